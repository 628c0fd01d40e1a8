/*
 * Stand-in for com.google.android.gms.ads.AdRequest of the Google Mobile Ads SDK. This is not
 * Google's code: it was written for this project from what the app calls. A request carries
 * nothing; no ad is ever served for it, and a load reports ERROR_CODE_NO_FILL.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
