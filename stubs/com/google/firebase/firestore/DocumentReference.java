/*
 * Stand-in for com.google.firebase:firebase-firestore (DocumentReference), which the registry
 * does not serve. A document of the in-memory FirebaseFirestore stand-in: set replaces its data,
 * update puts fields into it and fails when it does not exist, delete removes it (succeeding also
 * when it does not exist), get reads it.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /** The document as it is now; a missing document gives a snapshot whose getData() is null. */
    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(path.substring(path.lastIndexOf('/') + 1),
                firestore.read(path)));
    }

    /** Creates the document or replaces all of its fields with data. */
    public Task<Void> set(Map<String, Object> data) {
        firestore.write(path, data);
        return Tasks.forResult(null);
    }

    /** Puts the fields into the existing document; fails when there is no document. */
    public Task<Void> update(Map<String, Object> data) {
        if (!firestore.merge(path, data)) {
            return Tasks.forException(new Exception("NOT_FOUND: No document to update: " + path));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        firestore.remove(path);
        return Tasks.forResult(null);
    }
}
