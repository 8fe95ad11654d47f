/*
 * Stand-in for com.google.firebase:firebase-firestore (FirebaseFirestore), which the registry does
 * not serve. A small document store held in memory for the life of the process: each document is a
 * Map<String, Object> kept under its full path ("USUARIOS/<uid>", "USUARIOS/<uid>/FAVORITAS/<id>").
 * Paths are split on '/' and empty segments dropped, so "USUARIOS/<uid>/FAVORITAS/" names the same
 * collection as "USUARIOS/<uid>/FAVORITAS". Deleting a document leaves its sub-collections alone.
 * Every call answers with an already completed Task of the real play-services-tasks.
 */
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** Documents by full path, in path order (so a collection lists its documents by id). */
    private final Map<String, Map<String, Object>> documents = new TreeMap<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /** The collection at this slash-separated path (an odd number of segments). */
    public CollectionReference collection(String collectionPath) {
        String path = normalize(collectionPath);
        if (segments(path) % 2 == 0) {
            throw new IllegalArgumentException("Invalid collection reference: " + collectionPath
                    + " (a collection path has an odd number of segments)");
        }
        return new CollectionReference(this, path);
    }

    /** The path with empty segments dropped; throws on a path with none. */
    static String normalize(String path) {
        StringBuilder out = new StringBuilder();
        if (path != null) {
            for (String segment : path.split("/")) {
                if (!segment.isEmpty()) {
                    if (out.length() > 0) {
                        out.append('/');
                    }
                    out.append(segment);
                }
            }
        }
        if (out.length() == 0) {
            throw new IllegalArgumentException("Invalid path: '" + path + "'");
        }
        return out.toString();
    }

    static int segments(String normalizedPath) {
        return normalizedPath.split("/").length;
    }

    /** A copy of the document's data, or null when there is no document. */
    synchronized Map<String, Object> read(String documentPath) {
        Map<String, Object> data = documents.get(documentPath);
        return data == null ? null : new HashMap<>(data);
    }

    /** Creates or replaces the document. */
    synchronized void write(String documentPath, Map<String, Object> data) {
        documents.put(documentPath, new HashMap<>(data));
    }

    /** Puts the fields into the existing document; false when there is no document. */
    synchronized boolean merge(String documentPath, Map<String, Object> fields) {
        Map<String, Object> data = documents.get(documentPath);
        if (data == null) {
            return false;
        }
        data.putAll(fields);
        return true;
    }

    synchronized void remove(String documentPath) {
        documents.remove(documentPath);
    }

    /** The documents directly in the collection, in id order. */
    synchronized List<QueryDocumentSnapshot> list(String collectionPath) {
        String prefix = collectionPath + "/";
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
            String path = entry.getKey();
            if (path.startsWith(prefix) && path.indexOf('/', prefix.length()) < 0) {
                found.add(new QueryDocumentSnapshot(path.substring(prefix.length()),
                        new HashMap<>(entry.getValue())));
            }
        }
        return found;
    }
}
