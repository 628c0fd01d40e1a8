/*
 * Stand-in for com.google.firebase.auth.FirebaseAuth of the Firebase Android SDK. This is not
 * Google's code: it was written for this project from what the app calls. The app never signs a
 * user in to Firebase, so there is nobody to sign out: signOut does nothing.
 */
package com.google.firebase.auth;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public void signOut() {
    }
}
