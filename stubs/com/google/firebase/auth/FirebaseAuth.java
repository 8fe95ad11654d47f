/*
 * Stand-in for com.google.firebase:firebase-auth (FirebaseAuth), which the registry does not serve.
 * A plain e-mail/password sign-in service held in memory for the life of the process: a map from
 * e-mail (case-insensitive) to account, each account with a generated uid; one account at a time
 * is signed in. Every call answers with an already completed Task of the real play-services-tasks,
 * so the listeners the app adds run on the main thread. Refusals fail the Task with:
 * FirebaseAuthInvalidCredentialsException for a malformed e-mail or a wrong password,
 * FirebaseAuthWeakPasswordException for a password under 6 characters,
 * FirebaseAuthUserCollisionException for an e-mail already registered,
 * FirebaseAuthInvalidUserException for an e-mail with no account (sign-in, password reset).
 * A password reset only answers; no mail is sent.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** local@domain, each domain label starting and ending with a letter or digit, a TLD of letters. */
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@([A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z]{2,}$");

    private static final int MIN_PASSWORD = 6;

    /** Accounts by lower-cased e-mail. */
    private final Map<String, FirebaseUser> accounts = new HashMap<>();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Creates the account and signs it in. */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (!isEmail(email)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The email address is badly formatted."));
        }
        if (password == null || password.length() < MIN_PASSWORD) {
            return Tasks.forException(new FirebaseAuthWeakPasswordException(
                    "The password must be " + MIN_PASSWORD + " characters long or more."));
        }
        String key = key(email);
        if (accounts.containsKey(key)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException(
                    "The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(this, UUID.randomUUID().toString().replace("-", ""),
                key, password);
        accounts.put(key, user);
        currentUser = user;
        return Tasks.forResult(new AuthResult() { });
    }

    /** Signs the account in when the password matches. */
    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!isEmail(email)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The email address is badly formatted."));
        }
        FirebaseUser user = accounts.get(key(email));
        if (user == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException(
                    "There is no user record corresponding to this identifier."));
        }
        if (!user.password.equals(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The password is invalid."));
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult() { });
    }

    /** Succeeds for a registered e-mail. */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!isEmail(email)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The email address is badly formatted."));
        }
        if (!accounts.containsKey(key(email))) {
            return Tasks.forException(new FirebaseAuthInvalidUserException(
                    "There is no user record corresponding to this identifier."));
        }
        return Tasks.forResult(null);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** The signed-in account, or null. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The signed-in account's uid, or null. */
    public synchronized String getUid() {
        return currentUser == null ? null : currentUser.uid;
    }

    /** Removes the account (FirebaseUser.delete); signs it out if it is the signed-in one. */
    synchronized Task<Void> delete(FirebaseUser user) {
        if (accounts.get(user.email) != user) {
            return Tasks.forException(new FirebaseAuthInvalidUserException(
                    "There is no user record corresponding to this identifier."));
        }
        accounts.remove(user.email);
        if (currentUser == user) {
            currentUser = null;
        }
        return Tasks.forResult(null);
    }

    private static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }
}
