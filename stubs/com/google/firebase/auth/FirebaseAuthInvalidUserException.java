/*
 * Stand-in for com.google.firebase:firebase-auth (FirebaseAuthInvalidUserException), which the
 * registry does not serve. The FirebaseAuth stand-in fails its Task with it for an e-mail with no
 * account (sign-in, password reset, deleting a deleted account).
 */
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends Exception {

    public FirebaseAuthInvalidUserException(String message) {
        super(message);
    }
}
