/*
 * Loads each FontFace asset into a static Typeface cache keyed by the face's index, then applies a
 * cached typeface to arrays of text views. If loadFonts was not called first, the cache fills on
 * the first applyFont call, and later calls reuse the same Typeface objects.
 */
package com.meldetec.bubbleshooter.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.widget.TextView;

public class FontManager {
    public static enum FontFace {
        GROBOLD(0, "fonts/grobold.ttf");

        private String assetPath;
        private int index;

        private FontFace(int index, String assetPath) {
            this.index = index;
            this.assetPath = assetPath;
        }

        /**
         * Scans every constant in turn; an index that matches no face yields null.
         */
        public static String getAssetPath(int index) {
            for (FontFace fontFace : FontFace.values()) {
                if (fontFace.index == index) {
                    return fontFace.assetPath;
                }
            }
            return null;
        }

    }

    private static SparseArray<Typeface> fonts = new SparseArray<>();
    private static boolean fontsLoaded = false;

    public static void loadFonts(Context context) {
        // Walks indices 0 to count-1 and looks up each path by index, so face indices must run
        // contiguously from 0, as GROBOLD's 0 does.
        for (int i = 0; i < FontFace.values().length; i++) {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), FontFace.getAssetPath(i));
            fonts.put(i, tf);
        }
        fontsLoaded = true;
    }

    public static void applyFont(Context context, TextView[] views, FontFace fontFace) {
        applyFontStyle(context, views, fontFace, 0);
    }

    private static void applyFontStyle(Context context, TextView[] views, FontFace fontFace, int style) {
        if (!fontsLoaded) {
            FontManager.loadFonts(context);
        }

        Typeface currentFont = fonts.get(fontFace.index);

        for (int i = 0; i < views.length; i++) {
            if (views[i] == null) continue;
            views[i].setTypeface(currentFont, style);
        }
    }
}
