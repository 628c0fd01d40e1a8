/*
 * Stand-in for com.google.firebase.database.FirebaseDatabase of the Firebase Android SDK. This is
 * not Google's code: it was written for this project from what the app calls. There is no server:
 * the one database of the process keeps its tree in memory, and what is written through a
 * DatabaseReference can be read back with DatabaseReference.getValue.
 */
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** The root of the tree: keys to values, a branch being a Map of the same kind. */
    final Map<String, Object> root = new LinkedHashMap<String, Object>();
    private long pushCount = 0;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** A new key for push: never given before in this process, and later keys sort after it. */
    synchronized String nextPushKey() {
        pushCount++;
        return String.format("-%019d", pushCount);
    }
}
