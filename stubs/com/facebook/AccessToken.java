/*
 * Stand-in for com.facebook.AccessToken of the Facebook Android SDK. This is not Facebook's code:
 * it was written for this project from what the app calls, so that the app builds and runs without
 * the SDK. It holds a token string and the user it belongs to. Nobody is signed in (the current
 * token is null) until a test calls setCurrentAccessToken; LoginManager.logOut clears it again.
 */
package com.facebook;

public class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String applicationId;
    private final String userId;

    public AccessToken(String token, String applicationId, String userId) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
