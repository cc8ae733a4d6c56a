// Stand-in for Google's ad SDK (no ads can be had here): a rewarded video that loads every request
// and, when shown, plays through to its reward at once.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Loads a video and tells the listener, on the main looper. */
    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    loaded = true;
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    /** Whether a video has loaded and not been shown yet. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the video: opened, started, rewarded and closed, in that order. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // All four run at once, on the caller's thread. The SDK sends them as the user watches.
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewarded(new RewardItem());
        listener.onRewardedVideoAdClosed();
    }

    /** Destroys the ad. */
    public void destroy(Context context) {
        listener = null;
        loaded = false;
    }
}
