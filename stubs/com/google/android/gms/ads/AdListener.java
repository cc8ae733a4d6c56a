// Stand-in for Google's ad SDK (no ads can be had here): the callbacks the app's screens override.
package com.google.android.gms.ads;

/**
 * Lacks the SDK's onAdOpened and onAdClosed.
 */
public abstract class AdListener {
    /** Called when an ad request fails. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** Called when an ad has loaded. */
    public void onAdLoaded() {
    }
}
