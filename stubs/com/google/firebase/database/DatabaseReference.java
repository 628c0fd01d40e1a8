/*
 * Stand-in for com.google.firebase.database.DatabaseReference of the Firebase Android SDK. This is
 * not Google's code: it was written for this project from what the app calls. A reference is a
 * path into the in-memory tree of the stand-in FirebaseDatabase. setValue writes a value at the
 * path, making the branches on the way (at the root it empties the tree: a test's reset), push
 * makes a child with a new unique key, and getValue (which the real class does not have; there one
 * reads through a listener) reads back what is stored there: the value for a leaf, a Map of child
 * keys for a branch, null when nothing is there.
 */
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(database, path.length() == 0 ? key : path + "/" + key);
    }

    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        synchronized (database) {
            if (path.length() == 0) {
                database.root.clear();
                return;
            }
            String[] keys = path.split("/");
            Map<String, Object> node = database.root;
            for (int i = 0; i < keys.length - 1; i++) {
                Object next = node.get(keys[i]);
                if (next == null) {
                    next = new LinkedHashMap<String, Object>();
                    node.put(keys[i], next);
                }
                node = (Map<String, Object>) next;
            }
            node.put(keys[keys.length - 1], value);
        }
    }

    @SuppressWarnings("unchecked")
    public Object getValue() {
        synchronized (database) {
            Object node = database.root;
            for (String key : path.split("/")) {
                node = ((Map<String, Object>) node).get(key);
            }
            return node;
        }
    }
}
