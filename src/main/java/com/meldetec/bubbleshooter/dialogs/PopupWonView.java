/*
 * A level-complete panel that shows the time and score as counters and reveals up to three stars,
 * each with a bounce and a sound. setGameState drives it: it turns the star count into a score of
 * 50 per star, adds that score to the stored point total at once, and then after half a second
 * starts the counters and the star animations. The close button dismisses the dialog holding the
 * panel and, on the game screen only, calls the ad callback, which must be set with setAdShow
 * before then.
 */
package com.meldetec.bubbleshooter.dialogs;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldetec.bubbleshooter.R;
import com.meldetec.bubbleshooter.listeners.AdCallback;
import com.meldetec.bubbleshooter.helpers.FontManager;
import com.meldetec.bubbleshooter.helpers.SoundPlayer;
import com.meldetec.bubbleshooter.util.AppPreferences;
import com.meldetec.bubbleshooter.util.TimerManager;

public class PopupWonView extends RelativeLayout {

    private TextView timeText;
    private TextView scoreText;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView cancelButton;
    AdCallback adShow;

    /**
     * Handler on the thread that built the view, used for the delayed start and for playing each
     * star sound in step with its animation.
     */
    private Handler handler;

    public PopupWonView(Activity activity, final Dialog dialog) {
        this(activity, dialog, null);
    }


    public PopupWonView(final Activity activity, final Dialog dialog, AttributeSet attrs) {
        super(activity, attrs);
        LayoutInflater.from(activity).
                inflate(R.layout.popup_won_view, this, true);

        timeText = (TextView) findViewById(R.id.time_bar_text);
        scoreText = (TextView) findViewById(R.id.score_bar_text);
        star1 = (ImageView) findViewById(R.id.star_1);
        star2 = (ImageView) findViewById(R.id.star_2);
        star3 = (ImageView) findViewById(R.id.star_3);
        cancelButton = (ImageView) findViewById(R.id.button_cancel);
        FontManager.applyFont(activity,
                new TextView[]{timeText, scoreText},
                FontManager.FontFace.GROBOLD
        );

        setBackgroundResource(R.drawable.level_complete);
        handler = new Handler();

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // Only the game screen shows an ad after the popup closes
                if (activity.getClass().getSimpleName().equalsIgnoreCase(("FrozenBubbleActivity")))
                    adShow.onShown();
            }
        });


    }

    /**
     * Stars beyond the count are hidden with GONE, while shown stars start fully transparent and
     * fade in 600 ms apart, so three stars appear at 0, 600 and 1200 ms. Counts outside 0 to 3
     * change nothing.
     */
    private void showStars(int num) {

        switch (num) {
            case 0:
                star1.setVisibility(View.GONE);
                star2.setVisibility(View.GONE);
                star3.setVisibility(View.GONE);
                break;
            case 1:
                star2.setVisibility(View.GONE);
                star3.setVisibility(View.GONE);

                star1.setAlpha(0f);
                animateStar(star1, 0);
                break;
            case 2:
                star3.setVisibility(View.GONE);

                star1.setVisibility(View.VISIBLE);
                star1.setAlpha(0f);
                animateStar(star1, 0);

                star2.setVisibility(View.VISIBLE);
                star2.setAlpha(0f);
                animateStar(star2, 600);

                break;

            case 3:
                star1.setVisibility(View.VISIBLE);
                star1.setAlpha(0f);
                animateStar(star1, 0);

                star2.setVisibility(View.VISIBLE);
                star2.setAlpha(0f);
                animateStar(star2, 600);

                star3.setVisibility(View.VISIBLE);
                star3.setAlpha(0f);
                animateStar(star3, 1200);
                break;
        }

    }

    /**
     * Example: a tick value of 600 gives percent 0.5, so with second 20 and score 150 the time
     * reads 0:10 and the score reads 150 - 75 = 75. The score shows the total minus its scaled
     * part, while the time shows the scaled part itself; onFinish sets the end values 0:00 and the
     * full score.
     */
    private void startCountdown(final int second, final int score) {

        TimerManager.getInstance().start(1200, 35, new TimerManager.TimerListener() {
            @Override
            public void onTick(long l) {
                float percent = (float) l / (float) 1200;

                int score_val = (int) (score * percent);
                int time_val = (int) (second * percent);


                // Splits whole seconds into minutes and zero-padded seconds, so 75 becomes 1:15.
                int mins = time_val / 60;
                int secs = time_val - mins * 60;
                timeText.setText(" " + String.format("%d", mins) + ":" + String.format("%02d", secs));
                scoreText.setText("" + (score - score_val));


            }

            @Override
            public void onFinish() {
                timeText.setText(" " + String.format("%d", 0) + ":" + String.format("%02d", 0));
                scoreText.setText("" + score);
            }
        });

    }

    /**
     * Alpha, scaleX and scaleY run together for 600 ms after the given delay. The duration set on
     * the AnimatorSet overrides the alpha animator's own 100 ms, so all three share the bounce.
     */
    private void animateStar(final View view, int delay) {

        ObjectAnimator scaleArg0 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        scaleArg0.setDuration(100);


        ObjectAnimator scaleArg1 = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
        ObjectAnimator scaleArg2 = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);
        AnimatorSet scale = new AnimatorSet();
        scale.playTogether(scaleArg0, scaleArg1, scaleArg2);

        BounceInterpolator bounceInterpolator = new BounceInterpolator();
        scale.setInterpolator(bounceInterpolator);

        scale.setStartDelay(delay);
        scale.setDuration(600);
        // A hardware layer makes the alpha and scale animation cheaper to redraw.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);


        scale.start();

        // Posting with the same delay plays the star sound as that star's animation starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundPlayer.playStarSound();
            }
        }, delay);
    }

    public void setAdShow(AdCallback adlistener) {
        adShow = adlistener;
    }


    public void setGameState(final int num) {

        // Time is fixed at 20 seconds and the score is 50 per star, so three stars give 150.
        final int second = 20;
        final int score = num * 50;

        timeText.setText(" " + String.format("%d", 0) + ":" + String.format("%02d", second));
        scoreText.setText("0");


        // The reward is saved before any animation runs, so closing the popup early does not lose
        // it.
        int point = AppPreferences.getPoint();
        point += score;

        AppPreferences.setPoint(point);

        // Counters and stars start 500 ms after this call, and the initial 0:20 and 0 texts show
        // in the meantime.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startCountdown(second, score);
                showStars(num);
            }
        }, 500);
    }
}
