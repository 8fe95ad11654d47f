/*
 * Stand-in for com.google.firebase:firebase-auth (FirebaseAuthWeakPasswordException), which the
 * registry does not serve. The FirebaseAuth stand-in fails its Task with it for a password under 6
 * characters.
 */
package com.google.firebase.auth;

public class FirebaseAuthWeakPasswordException extends Exception {

    public FirebaseAuthWeakPasswordException(String message) {
        super(message);
    }
}
