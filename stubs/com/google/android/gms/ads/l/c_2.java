// Stand-in for Google's ad SDK (no ads can be had here): rewarded video callbacks.
package com.google.android.gms.ads.l;

public interface c_2 {
    /** The video was opened. */
    void D();

    /** The video started playing. */
    void E();

    /** The video has loaded. */
    void X();

    /** The user earned the reward. */
    void a(a_2 rewardItem);

    /** Loading failed. */
    void d(int errorCode);

    /** The user left the app. */
    void r();

    /** The video was closed. */
    void y();
}
