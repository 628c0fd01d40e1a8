/*
 * Stand-in for com.facebook.login.widget.LoginButton of the Facebook Android SDK. This is not
 * Facebook's code: it was written for this project from what the app calls. It is a plain Button
 * (usable in a layout). A tap opens no sign-in screen: if a current AccessToken is set (a test's
 * AccessToken.setCurrentAccessToken), the callback given to registerCallback gets onSuccess;
 * otherwise it gets onCancel. The callback runs at once, on the thread of the tap.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {

    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(String... permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (AccessToken.getCurrentAccessToken() != null) {
            callback.onSuccess(new LoginResult());
        } else {
            callback.onCancel();
        }
        return true;
    }
}
