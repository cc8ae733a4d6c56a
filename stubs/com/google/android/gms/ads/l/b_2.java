// Stand-in for Google's ad SDK (no ads can be had here): a rewarded video that loads every request
// and, when shown, plays through to its reward at once.
package com.google.android.gms.ads.l;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class b_2 {
    private c_2 listener;
    private boolean loaded;

    public void a(c_2 listener) {
        this.listener = listener;
    }

    /** Loads a video and tells the listener, on the main looper. */
    public void a(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    loaded = true;
                    listener.X();
                }
            }
        });
    }

    /** Whether a video has loaded and not been shown yet. */
    public boolean Z() {
        return loaded;
    }

    /** Shows the video: opened, started, rewarded and closed, in that order. */
    public void e() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.D();
        listener.E();
        listener.a(new a_2());
        listener.y();
    }

    /** Destroys the ad. */
    public void a(Context context) {
        listener = null;
        loaded = false;
    }
}
