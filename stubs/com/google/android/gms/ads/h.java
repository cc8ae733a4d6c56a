// Stand-in for Google's ad SDK (no ads can be had here): hands out the rewarded video ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.l.b_2;

public class h {
    public static b_2 a(Context context) {
        return new b_2();
    }
}
