// Stand-in for Google's ad SDK (no ads can be had here): rewarded video callbacks.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    /** The video was opened. */
    void onRewardedVideoAdOpened();

    /** The video started playing. */
    void onRewardedVideoStarted();

    /** The video has loaded. */
    void onRewardedVideoAdLoaded();

    /** The user earned the reward. */
    void onRewarded(RewardItem rewardItem);

    /** Loading failed. */
    void onRewardedVideoAdFailedToLoad(int errorCode);

    /** The user left the app. */
    void onRewardedVideoAdLeftApplication();

    /** The video was closed. */
    void onRewardedVideoAdClosed();
}
