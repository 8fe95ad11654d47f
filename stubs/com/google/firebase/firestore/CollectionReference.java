/*
 * Stand-in for com.google.firebase:firebase-firestore (CollectionReference), which the registry
 * does not serve. A collection of the in-memory FirebaseFirestore stand-in: its documents by id,
 * and a get() that lists them.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CollectionReference {

    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /** The document with this id in the collection (it need not exist yet). */
    public DocumentReference document(String documentPath) {
        String documentFullPath = path + "/" + FirebaseFirestore.normalize(documentPath);
        if (FirebaseFirestore.segments(documentFullPath) % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference: " + documentFullPath
                    + " (a document path has an even number of segments)");
        }
        return new DocumentReference(firestore, documentFullPath);
    }

    /** The documents directly in this collection, in id order (none for an unknown collection). */
    public Task<QuerySnapshot> get() {
        return Tasks.forResult(new QuerySnapshot(firestore.list(path)));
    }
}
