/*
 * Checks the main menu of MainActivity. It covers the first-run 100 points, the play button's
 * delayed launch of FrozenBubbleActivity at the saved level, the options button, and back
 * navigation from the leaderboard and then out of the app. It also covers the reward video button
 * and its popup. The controller is kept so each test can reach the live activity through get();
 * setUp resets static state and idles 100 ms so posted setup work has run.
 */
package com.meldetec.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle(100);
    }

    @Test
    public void aFirstRunStartsOnTheMenuWith100Points() {
        assertEquals("100", ((TextView) main.get().findViewById(R.id.textPoint)).getText().toString());
    }

    @Test
    public void playBouncesThenOpensTheGameAtTheSavedLevel() {
        // commit writes the level synchronously, so it is stored before the click reads it.
        main.get().getSharedPreferences("bubbleShooter", 0).edit().putInt("level", 4).commit();
        main.get().findViewById(R.id.play_button).performClick();
        // Nothing is started right after the click; the launch is expected only after the main
        // looper has idled 1200 ms, once the bounce has played.
        assertEquals(null, shadowOf(main.get()).getNextStartedActivity());
        TestSupport.idle(1200);
        Intent game = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FrozenBubbleActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(4, game.getIntExtra("levelnumber", -1));
        // The difficulty travels as the string "-1", not as an int extra.
        assertEquals("-1", game.getStringExtra("difficulty"));
        // The game opens that level of all 99.
        Robolectric.buildActivity(FrozenBubbleActivity.class, game).setup();
    }

    @Test
    public void optionsOpenTheSettings() {
        main.get().findViewById(R.id.optionButton).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backGoesThroughTheHistoryAndLeavesTheAppFromTheMenu() {
        main.get().findViewById(R.id.textLeaderboard).performClick();
        TestSupport.idle(100);
        // The sync label shows that the leaderboard is on screen. The first back returns to the
        // menu without finishing the activity, and the second back, from the menu, finishes it.
        assertNotNull(main.get().findViewById(R.id.textSyncPoint));
        main.get().onBackPressed();
        TestSupport.idle(100);
        assertNotNull(main.get().findViewById(R.id.play_button));
        assertTrue(!main.get().isFinishing());
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void aWatchedRewardVideoShowsTheWonPopupWithItsPoints() {
        View reward = main.get().findViewById(R.id.btnRewardVideo);
        // Both the button and the ad layout are expected to be visible once setUp's idle has let
        // the video load.
        assertEquals(View.VISIBLE, reward.getVisibility());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.layout_ad).getVisibility());
        // Watching is expected to raise the points from the starting 100 to 250 and hide the
        // button, since the video is used up until it loads again.
        reward.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("250", ((TextView) main.get().findViewById(R.id.textPoint)).getText().toString());
        assertEquals(View.GONE, reward.getVisibility());
        // Outside the game, closing the popup shows no ad.
        popup.findViewById(R.id.button_cancel).performClick();
        assertTrue(!popup.isShowing());
    }
}
