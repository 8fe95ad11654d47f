/*
 * Stand-in for com.google.firebase:firebase-auth (AuthResult), which the registry does not serve.
 * The result type of the FirebaseAuth stand-in's sign-in Tasks; the app reads nothing from it.
 */
package com.google.firebase.auth;

public interface AuthResult {
}
