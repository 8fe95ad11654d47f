/*
 * Stand-in for com.google.firebase:firebase-firestore (QueryDocumentSnapshot), which the registry
 * does not serve. A document found by a collection get() of the FirebaseFirestore stand-in; it
 * always exists, so getData() is never null.
 */
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        super(id, data);
    }
}
