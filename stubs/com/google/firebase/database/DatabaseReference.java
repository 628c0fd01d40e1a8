/*
 * Stand-in for com.google.firebase.database.DatabaseReference of the Firebase Android SDK. This is
 * not Google's code: it was written for this project from what the app calls. A reference is a
 * path into the in-memory tree of the stand-in FirebaseDatabase. setValue writes at the path
 * (null removes it), push makes a child with a new unique key, and getValue (which the real class
 * does not have; there one reads through a listener) reads back a copy of what is stored there:
 * a String or other value for a leaf, a Map of child keys for a branch, null when nothing is there.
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

    public DatabaseReference child(String pathString) {
        String joined = path;
        for (String key : pathString.split("/")) {
            if (key.length() > 0) {
                joined = joined.length() == 0 ? key : joined + "/" + key;
            }
        }
        return new DatabaseReference(database, joined);
    }

    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    /** The last key of the path; null for the root. */
    public String getKey() {
        if (path.length() == 0) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        synchronized (database) {
            if (path.length() == 0) {
                database.root.clear();
                if (value instanceof Map) {
                    database.root.putAll(copy((Map<String, Object>) value));
                }
                return;
            }
            String[] keys = path.split("/");
            Map<String, Object> node = database.root;
            for (int i = 0; i < keys.length - 1; i++) {
                Object next = node.get(keys[i]);
                if (!(next instanceof Map)) {
                    if (value == null) {
                        return;
                    }
                    next = new LinkedHashMap<String, Object>();
                    node.put(keys[i], next);
                }
                node = (Map<String, Object>) next;
            }
            String last = keys[keys.length - 1];
            if (value == null) {
                node.remove(last);
            } else if (value instanceof Map) {
                node.put(last, copy((Map<String, Object>) value));
            } else {
                node.put(last, value);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public Object getValue() {
        synchronized (database) {
            Object node = database.root;
            if (path.length() > 0) {
                for (String key : path.split("/")) {
                    if (!(node instanceof Map)) {
                        return null;
                    }
                    node = ((Map<String, Object>) node).get(key);
                }
            }
            if (node instanceof Map) {
                Map<String, Object> map = copy((Map<String, Object>) node);
                return map.isEmpty() ? null : map;
            }
            return node;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> copy(Map<String, Object> map) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                value = copy((Map<String, Object>) value);
                if (((Map<String, Object>) value).isEmpty()) {
                    value = null;
                }
            }
            if (value != null) {
                result.put(entry.getKey(), value);
            }
        }
        return result;
    }
}
