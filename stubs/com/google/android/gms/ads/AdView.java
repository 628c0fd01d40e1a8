/*
 * Stand-in for com.google.android.gms.ads.AdView of the Google Mobile Ads SDK. This is not Google's
 * code: it was written for this project from what the app calls. It is an empty FrameLayout
 * (usable in a layout). No ad ever loads: loadAd posts to the main looper a call of the listener's
 * onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL), to whichever listener is set by the time it runs.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
