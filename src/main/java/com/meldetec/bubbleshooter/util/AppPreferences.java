/*
 * Wraps the app's default SharedPreferences with static getters and setters for points, the sound
 * and don't-rush-me switches, the first-open flag and a best score for each theme and difficulty
 * pair. Every call resolves the preferences through MyApplication.getAppContext(), so that context
 * must be set before any method runs. Setters write with commit(), which blocks until the value is
 * stored.
 */
package com.meldetec.bubbleshooter.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.meldetec.bubbleshooter.MyApplication;

public class AppPreferences {

    /**
     * Builds one key per pair; for example, theme 2 with difficulty 1 gives
     * "theme_2_difficulty_1".
     */
    private static String themeKeyFormat = "theme_%d_difficulty_%d";

    /**
     * Returns 0 when no score has been stored for the pair.
     */
    public static int getThemeScore(int theme, int difficulty) {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).getInt(
                String.format(themeKeyFormat, theme, difficulty),
                0);
    }

    public static void setPoint(int point) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).edit();
        editor.putInt("pref_key_point", point);
        editor.commit();
    }

    /**
     * Keeps only the best score: with 1200 stored, saving 900 writes nothing and saving 1500
     * replaces it, while an equal score is not rewritten.
     */
    public static void saveThemeScore(int theme, int difficulty, int score) {
        if (score > getThemeScore(theme, difficulty)) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).edit();
            editor.putInt(String.format(themeKeyFormat, theme, difficulty), score).commit();
            editor.apply();
        }
    }

    public static void setDontRushMeEnabled(boolean b) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).edit();
        editor.putBoolean("pref_key_dont_rush_me_enable", b);
        editor.commit();
    }

    /**
     * Defaults to true until setDontRushMeEnabled has been called.
     */
    public static boolean isDontRushMeEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).getBoolean("pref_key_dont_rush_me_enable", true);
    }

    public static void setFirstOpen(boolean b) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).edit();
        editor.putBoolean("KEY_FIRST_OPEN", b);
        editor.commit();
    }

    /**
     * Defaults to false while the key has never been written.
     */
    public static boolean isFirstOpen() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).getBoolean("KEY_FIRST_OPEN", false);
    }

    public static int getPoint() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).getInt("pref_key_point", 0);
    }

    public static void setSoundEnabled(boolean enable) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).edit();
        editor.putBoolean("pref_key_sound_enable", enable);
        editor.commit();
    }

    public static boolean isSoundEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).getBoolean("pref_key_sound_enable", true);
    }

    /**
     * Lets callers tell a stored value apart from the true default that isSoundEnabled returns.
     */
    public static boolean hasSoundEnabledSetting() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext()).contains("pref_key_sound_enable");
    }

}
