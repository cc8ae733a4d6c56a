// Stand-in for Google's ad SDK (no ads can be had here): a full-screen ad that loads every request
// and is used up when shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** Marks the ad loaded and tells the listener, on the main looper. */
    public void loadAd(AdRequest request) {
        // Loads without an ad unit ID, unlike the SDK, which then throws.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    /** Whether an ad has loaded and not been shown yet. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the ad; it must be loaded again before it can be shown once more. */
    public void show() {
        loaded = false;
    }
}
