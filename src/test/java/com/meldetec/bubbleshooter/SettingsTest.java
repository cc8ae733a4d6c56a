/*
 * Taps options on SettingsActivity's list by their position and checks what each one changes. The
 * first option silences SoundPlayer's star sound. The second makes the launcher in
 * FrozenBubbleActivity fire with no touch. The positions follow the order of the settings screen,
 * so reordering that screen breaks these tests.
 */
package com.meldetec.bubbleshooter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.preference.PreferenceActivity;

import com.meldetec.bubbleshooter.bubble.LevelLoader;
import com.meldetec.bubbleshooter.helpers.SoundPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
    }

    /** Taps the option at this position of the settings screen. */
    private void toggle(int position) {
        // A new settings screen is built for each tap and idled so its list is populated before
        // the click.
        PreferenceActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TestSupport.idle(100);
        shadowOf(settings.getListView()).performItemClick(position);
    }

    @Test
    public void soundSwitchedOffSilencesTheStarSound() throws Exception {
        // Reaches SoundPlayer's private SoundPool by reflection so Robolectric's shadow can record
        // which sounds were played.
        ShadowSoundPool pool = shadowOf((SoundPool) TestSupport.field(SoundPlayer.class, "soundPool")
                .get(SoundPlayer.getInstance()));
        SoundPlayer.playStarSound();
        assertTrue(pool.wasResourcePlayed(R.raw.star));
        // Clears the record so that only the play after toggling counts.
        pool.clearPlayed();

        toggle(0);
        SoundPlayer.playStarSound();
        assertFalse(pool.wasResourcePlayed(R.raw.star));
    }

    @Test
    public void dontRushMeSwitchedOffMakesTheLauncherFireByItself() {
        toggle(1);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Intent game = new Intent(main, FrozenBubbleActivity.class)
                .putExtra("levels", new LevelLoader().loadLevels(main))
                .putExtra("levelnumber", 0)
                .putExtra("difficulty", "-1");
        Robolectric.buildActivity(FrozenBubbleActivity.class, game).setup();
        // No dialog may appear within the first 4000 ms, but one is expected by 7000 ms in total
        // without any touch, showing that the launcher fired by itself.
        TestSupport.idle(4000);
        assertTrue(ShadowDialog.getLatestDialog() == null);
        TestSupport.idle(3000);
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
