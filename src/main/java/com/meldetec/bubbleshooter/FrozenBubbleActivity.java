/*
 * Runs one level. The caller's intent carries the level text as UTF-8 bytes, the zero-based index
 * of the level in that text, the number of its first level and the difficulty. A GameView reports
 * back through onWon and onLost, and the lifecycle methods pass pause, resume and state saving on
 * to it. A win is scored in stars and written per level, as the furthest level and per difficulty;
 * then a popup shows, and the activity finishes when the popup's ad callback runs.
 */
package com.meldetec.bubbleshooter;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.meldetec.bubbleshooter.bubble.GameView;
import com.meldetec.bubbleshooter.bubble.LevelLoader;
import com.meldetec.bubbleshooter.helpers.WonPopupHelper;
import com.meldetec.bubbleshooter.listeners.AdCallback;
import com.meldetec.bubbleshooter.util.AppPreferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.nio.charset.StandardCharsets;

/**
 * The game: plays one of the levels its caller hands over, then records the result of a win.
 */
public class FrozenBubbleActivity extends AppCompatActivity implements GameView.GameListener {

    /** Number of levels in the game; the saved level never moves past the last one. */
    private static final int LEVEL_COUNT = 99;

    private GameView gameView;
    private String level;
    private int levelNumber;
    private int difficulty;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String levels = new String(getIntent().getByteArrayExtra("levels"), StandardCharsets.UTF_8);
        int index = getIntent().getIntExtra("levelnumber", 0);
        level = LevelLoader.split(levels).get(index);
        // This is the number shown to the player: for the last level of difficulty 6, startlevel
        // 91 plus index 8 gives 99.
        levelNumber = getIntent().getIntExtra("startlevel", 1) + index;
        difficulty = Integer.parseInt(getIntent().getStringExtra("difficulty"));

        gameView = new GameView(this, this);
        // A recreated activity takes back the board, the queue and the shot count that
        // onSaveInstanceState saved, instead of starting the level again.
        if (savedInstanceState == null) {
            gameView.newGame(level);
        } else {
            gameView.restoreState(savedInstanceState);
        }
        setContentView(gameView);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_on_home));
        // Loaded up front so it may be ready by the time a win is shown; onShown shows it only if
        // it has loaded, and finishes the activity either way.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        gameView.pause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        gameView.saveState(outState);
    }

    @Override
    public void onWon(int shots) {
        // Counts the digit characters in the level text, which are its starting bubbles.
        int bubbles = level.replaceAll("[^0-9]", "").length();
        // With 10 bubbles, 1 to 5 shots give 3 stars, 6 to 10 give 2, and more give 1. The max
        // keeps a one-bubble level at 3 stars for a single shot.
        int stars = shots <= Math.max(1, bubbles / 2) ? 3 : shots <= bubbles ? 2 : 1;
        MyApplication.getProgressStore().setLevelResult(String.valueOf(levelNumber), stars);
        // The saved level is the zero-based index of the level that the menu's Play opens.
        SharedPreferences preferences = getSharedPreferences("bubbleShooter", MODE_PRIVATE);
        if (levelNumber > preferences.getInt("level", 0)) {
            // Winning level n stores n, which is the index of the next level. The cap holds it at
            // 98, the index of level 99.
            preferences.edit().putInt("level", Math.min(levelNumber, LEVEL_COUNT - 1)).apply();
        }
        AppPreferences.saveThemeScore(DifficultyFragment.THEME, difficulty, stars);

        WonPopupHelper popup = new WonPopupHelper();
        popup.setAdListener(new AdCallback() {
            @Override
            public void onShown() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                finish();
            }
        });
        popup.showWonPopupFromActivity(this, stars);
    }

    @Override
    public void onLost() {
        // Not cancelable, so the only way on is Play again, which restarts the same level text
        // with the shot count back at zero.
        new AlertDialog.Builder(this)
                .setTitle("Level lost")
                .setMessage("The bubbles reached the launcher.")
                .setCancelable(false)
                .setPositiveButton("Play again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gameView.newGame(level);
                    }
                })
                .show();
    }
}
