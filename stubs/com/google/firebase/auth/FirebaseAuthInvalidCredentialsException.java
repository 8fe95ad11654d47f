/*
 * Stand-in for com.google.firebase:firebase-auth (FirebaseAuthInvalidCredentialsException), which
 * the registry does not serve. The FirebaseAuth stand-in fails its Task with it for a malformed
 * e-mail or a wrong password.
 */
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends Exception {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
