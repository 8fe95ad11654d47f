/*
 * Stand-in for com.google.firebase:firebase-auth (FirebaseUser), which the registry does not serve.
 * An account of the in-memory FirebaseAuth stand-in: uid, e-mail and password, no photo.
 */
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {

    private final FirebaseAuth auth;
    final String uid;
    final String email;
    final String password;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String password) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    /** Accounts here have no photo: always null. */
    public Uri getPhotoUrl() {
        return null;
    }

    /** Deletes the account and signs it out; fails if it was already deleted. */
    public Task<Void> delete() {
        return auth.delete(this);
    }
}
