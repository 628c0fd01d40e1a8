/*
 * Stand-in for com.facebook.CallbackManager of the Facebook Android SDK. This is not Facebook's
 * code: it was written for this project from what the app calls. The stand-in sign-in never leaves
 * the app for another activity, so there is no activity result for it to route: onActivityResult
 * takes nothing and returns false. LoginButton reports to its callback itself.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
