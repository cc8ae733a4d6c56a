/*
 * Plays the star sound through a SoundPool that is created on first use, with two streams on the
 * music stream, loading the sound from the application context. playStarSound reads the sound
 * option on every call, so while sound is off the pool is never created.
 */
package com.meldetec.bubbleshooter.helpers;

import android.media.AudioManager;
import android.media.SoundPool;

import com.meldetec.bubbleshooter.MyApplication;
import com.meldetec.bubbleshooter.R;
import com.meldetec.bubbleshooter.util.AppPreferences;

/**
 * Plays the game's short sounds, and none while sound is switched off in the options.
 */
public class SoundPlayer {
    private static SoundPlayer instance;

    private final SoundPool soundPool;
    private final int starSound;

    private SoundPlayer() {
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        starSound = soundPool.load(MyApplication.getAppContext(), R.raw.star, 1);
    }

    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public static void playStarSound() {
        if (AppPreferences.isSoundEnabled()) {
            SoundPlayer player = getInstance();
            player.soundPool.play(player.starSound, 1f, 1f, 1, 0, 1f);
        }
    }
}
