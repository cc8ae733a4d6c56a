/*
 * Pairs an integer type code with the bitmap that draws it.
 */
package com.meldetec.bubbleshooter.bubble;

import android.graphics.Bitmap;

public class BubbleType {
    public int type;
    public Bitmap image;

    public BubbleType(int type) {
        this.type = type;
    }
}
