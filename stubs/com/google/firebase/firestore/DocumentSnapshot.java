/*
 * Stand-in for com.google.firebase:firebase-firestore (DocumentSnapshot), which the registry does
 * not serve. A read of one document of the in-memory FirebaseFirestore stand-in: its id and a copy
 * of its data (null when the document does not exist).
 */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    /** The document's id: the last segment of its path. */
    public String getId() {
        return id;
    }

    /** The document's fields, or null when the document does not exist. */
    public Map<String, Object> getData() {
        return data;
    }

    /** One field as text, or null when the document or the field is missing. */
    public String getString(String field) {
        final Object value = data == null ? null : data.get(field);
        return value == null ? null : value.toString();
    }
}
