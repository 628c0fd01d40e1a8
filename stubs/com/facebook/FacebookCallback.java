/*
 * Stand-in for com.facebook.FacebookCallback of the Facebook Android SDK. This is not Facebook's
 * code: it was written for this project from what the app calls. It is the listener the
 * stand-in LoginButton reports a sign-in to: onSuccess or onCancel.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
