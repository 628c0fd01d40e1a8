/*
 * Stand-in for com.facebook.login.LoginResult of the Facebook Android SDK. This is not Facebook's
 * code: it was written for this project from what the app calls. It is what the stand-in
 * LoginButton hands to FacebookCallback.onSuccess; the app only logs it, so it carries nothing.
 */
package com.facebook.login;

public class LoginResult {
}
