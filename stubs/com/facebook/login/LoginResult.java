/*
 * Stand-in for com.facebook.login.LoginResult of the Facebook Android SDK. This is not Facebook's
 * code: it was written for this project from what the app calls. It is what the stand-in
 * LoginButton hands to FacebookCallback.onSuccess: the token of the user who signed in.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
