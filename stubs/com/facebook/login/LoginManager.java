/*
 * Stand-in for com.facebook.login.LoginManager of the Facebook Android SDK. This is not Facebook's
 * code: it was written for this project from what the app calls. logOut signs the user out: it
 * clears the current AccessToken and Profile.
 */
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.Profile;

public class LoginManager {

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
