/*
 * Robolectric tests that play the game through its screens. openLevel goes from the menu through a
 * difficulty to a tap on the level grid and returns the intent started for FrozenBubbleActivity.
 * play builds the game from that intent, and shootUp taps the top of the board and waits. The
 * tests check stored results, the win popup, the loss dialog and replay, a recreate, and the last
 * difficulty's range.
 */
package com.meldetec.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.meldetec.bubbleshooter.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle(100);
    }

    /** Menu, Levels, a difficulty, then a tap on the level at this position of the grid. */
    private Intent openLevel(int difficulty, int position) {
        main.get().findViewById(R.id.startButton).performClick();
        TestSupport.idle(100);
        ViewGroup container = main.get().findViewById(R.id.fragment_container);
        // The fragment's root is DifficultyFragment's ScrollView, whose only child is the list of
        // difficulty rows.
        ViewGroup difficulties = (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        difficulties.getChildAt(difficulty - 1).performClick();
        TestSupport.idle(100);
        RecyclerView levels = main.get().findViewById(R.id.rvLevels);
        // A RecyclerView binds only the rows on screen, so the target row is scrolled into view
        // before its holder is looked up.
        levels.scrollToPosition(position);
        TestSupport.idle(100);
        levels.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layoutLevel).performClick();
        Intent game = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FrozenBubbleActivity.class.getName(), game.getComponent().getClassName());
        return game;
    }

    private FrozenBubbleActivity play(Intent game) {
        return Robolectric.buildActivity(FrozenBubbleActivity.class, game).setup().get();
    }

    private void shootUp(FrozenBubbleActivity game) {
        View board = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // The top centre aims close to straight up. 2000 ms covers the roughly 35 ticks of 20 ms a
        // shot needs to climb from 390 to 44, and stays under the 5000 ms auto fire.
        TestSupport.tap(board, board.getWidth() / 2f, 1);
        TestSupport.idle(2000);
    }

    @Test
    public void aLevelWonFromTheGridShowsThePopupAndItsStarsInTheGrid() {
        // A single shot always earns 3 stars, because the limit for 3 stars is at least 1 whatever
        // the bubble count.
        FrozenBubbleActivity game = play(openLevel(1, 0));
        shootUp(game);

        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull(popup);
        assertEquals(250, AppPreferences.getPoint());
        TestSupport.idle(3000);
        assertEquals("150", ((TextView) popup.findViewById(R.id.score_bar_text)).getText().toString());
        assertEquals(" 0:00", ((TextView) popup.findViewById(R.id.time_bar_text)).getText().toString());
        popup.findViewById(R.id.button_cancel).performClick();
        assertTrue(game.isFinishing());

        main.pause().resume();
        TestSupport.idle(100);
        RecyclerView levels = main.get().findViewById(R.id.rvLevels);
        ImageButton thirdStar = levels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_star_rate3);
        assertEquals(R.drawable.star, shadowOf(thirdStar.getDrawable()).getCreatedFromResId());
        assertEquals(1, new com.meldetec.bubbleshooter.util.AppUtils().getLevelNumber());
        assertEquals(3, AppPreferences.getThemeScore(DifficultyFragment.THEME, 1));
    }

    @Test
    public void theBoardComingDownToTheLauncherLosesAndTheLevelCanBePlayedAgain() {
        FrozenBubbleActivity game = play(openLevel(1, 1));
        // The eighth shot is the first to advance the compressor, and on this level it ends in the
        // loss dialog.
        for (int shot = 0; shot < 8; shot++) {
            shootUp(game);
        }
        AlertDialog lost = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(lost.isShowing());
        lost.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shootUp(game);
        // No loss dialog is showing after the replay's first shot.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, new com.meldetec.bubbleshooter.util.AppUtils().getLevelNumber());
    }

    @Test
    public void theGameSurvivesAConfigurationChange() {
        ActivityController<FrozenBubbleActivity> game =
                Robolectric.buildActivity(FrozenBubbleActivity.class, openLevel(1, 1)).setup();
        for (int shot = 0; shot < 3; shot++) {
            shootUp(game.get());
        }
        // Recreating runs onSaveInstanceState and restoreState, so the first three shots stay
        // counted and the eighth shot overall brings the loss.
        game.recreate();
        for (int shot = 0; shot < 4; shot++) {
            shootUp(game.get());
        }
        assertEquals(null, ShadowDialog.getLatestDialog());
        shootUp(game.get());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theLastDifficultyListsLevels91To99() {
        // Difficulty 6 holds the nine levels 91 to 99; position 8 starts level 99, which is
        // startlevel 91 plus index 8.
        Intent game = openLevel(6, 8);
        RecyclerView levels = main.get().findViewById(R.id.rvLevels);
        assertEquals(9, levels.getAdapter().getItemCount());
        assertEquals(91, game.getIntExtra("startlevel", 0));
        assertEquals(8, game.getIntExtra("levelnumber", 0));
        play(game);
    }
}
