/*
 * Stand-in for com.facebook.AccessToken of the Facebook Android SDK. This is not Facebook's code:
 * it was written for this project from what the app calls, so that the app builds and runs without
 * the SDK. Only whether there is a current token counts: nobody is signed in (the current token is
 * null) until a test calls setCurrentAccessToken; LoginManager.logOut clears it again. The values a
 * token is made with are not kept, as nothing reads them.
 */
package com.facebook;

public class AccessToken {

    private static AccessToken currentAccessToken;

    public AccessToken(String token, String applicationId, String userId) {
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
