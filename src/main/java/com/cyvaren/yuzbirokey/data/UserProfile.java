/*
 * A mutable holder for the name, photo address and sign-in flag. The strings start empty, the flag
 * starts false, and the setters store values as given, without checks.
 */
package com.cyvaren.yuzbirokey.data;

/**
 * The signed-in player's name and photo address.
 */
public class UserProfile {
    private String name = "";
    private String photoUrl = "";
    private boolean loggedIn = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
