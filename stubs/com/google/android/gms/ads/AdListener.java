/*
 * Stand-in for com.google.android.gms.ads.AdListener of the Google Mobile Ads SDK. This is not
 * Google's code: it was written for this project from what the app calls. Every method does
 * nothing; the stand-in AdView and InterstitialAd only ever call onAdFailedToLoad, as no ad loads.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
