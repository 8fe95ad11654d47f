/*
 * Stand-in for com.google.firebase:firebase-auth (FirebaseAuthUserCollisionException), which the
 * registry does not serve. The FirebaseAuth stand-in fails its Task with it for an e-mail that
 * already has an account.
 */
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends Exception {

    public FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
