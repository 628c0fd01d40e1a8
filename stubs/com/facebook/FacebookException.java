/*
 * Stand-in for com.facebook.FacebookException of the Facebook Android SDK. This is not Facebook's
 * code: it was written for this project from what the app calls. The stand-in sign-in never
 * raises it; it exists for FacebookCallback.onError.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
}
