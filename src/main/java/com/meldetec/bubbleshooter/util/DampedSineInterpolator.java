/*
 * Maps animation progress t to 1 − e^(−t/decay)·cos(frequency·t), which starts at 0 and, for a
 * positive decay, oscillates around 1 with swings that shrink as t grows; a larger frequency gives
 * more swings.
 */
package com.meldetec.bubbleshooter.util;

import android.view.animation.Interpolator;

public class DampedSineInterpolator implements Interpolator {
    double decay = 1.0;
    double frequency = 10.0;

    public DampedSineInterpolator(double dec, double freq) {
        decay = dec;
        frequency = freq;
    }

    @Override
    public float getInterpolation(float t) {
        double dc;
        if (decay > 0.0)
            dc = 1.0;
        else
            if (decay < 0.0)
                dc = -1.0;
        else
            dc = 0.0;

        return (float)((-1.0*Math.pow(Math.E, -t/decay)*Math.cos(frequency*t)) + 1.0);
    }
}
