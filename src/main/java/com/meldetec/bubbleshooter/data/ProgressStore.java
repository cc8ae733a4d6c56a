package com.meldetec.bubbleshooter.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each level's best result in stars (0 to 3), keyed by the level number as a string, kept across
 * runs.
 */
public class ProgressStore {
    private final SharedPreferences preferences;

    public ProgressStore(Context context) {
        // This is its own file, apart from "bubbleShooter", where the saved level lives.
        preferences = context.getSharedPreferences("progress", Context.MODE_PRIVATE);
    }

    /** Returns 0 for a level that was never won. */
    public int getLevelResult(String level) {
        return preferences.getInt(level, 0);
    }

    /** Keeps the better of the stored and the new result. */
    public void setLevelResult(String level, int stars) {
        // An equal or lower result never overwrites the stored one. apply writes in the
        // background.
        if (stars > getLevelResult(level)) {
            preferences.edit().putInt(level, stars).apply();
        }
    }
}
