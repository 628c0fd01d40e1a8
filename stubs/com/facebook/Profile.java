/*
 * Stand-in for com.facebook.Profile of the Facebook Android SDK. This is not Facebook's code: it
 * was written for this project from what the app calls. It holds the signed-in user's id, first and
 * last name; the middle name, full name and link it is made with are not kept, as nothing reads
 * them. There is no current profile until a test calls setCurrentProfile; LoginManager.logOut
 * clears it again. The "me" request (GraphRequest.newMeRequest) answers from the current profile.
 */
package com.facebook;

import android.net.Uri;

public class Profile {

    private static Profile currentProfile;

    private final String id;
    private final String firstName;
    private final String lastName;

    public Profile(String id, String firstName, String middleName, String lastName, String name,
                   Uri linkUri) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /** The address of the user's picture at the given size, as the Graph API names it. */
    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("https://graph.facebook.com/" + id + "/picture").buildUpon()
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .build();
    }

    public static synchronized Profile getCurrentProfile() {
        return currentProfile;
    }

    public static synchronized void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }
}
