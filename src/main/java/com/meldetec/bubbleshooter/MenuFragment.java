/*
 * Main menu screen: it shows the player's points and avatar, starts a level after a bounce
 * animation, and navigates to difficulty, settings, leaderboard, profile or login. The navigating
 * flag gates the start and option buttons so that each resume allows one navigation. A rewarded
 * video is reloaded on every resume, and its button appears once it loads. Closing the video after
 * a reward shows the won popup and refreshes the points. The play button records an intent in
 * startLevel and restarts the bounce, and the level activity launches only when that animation
 * ends. A banner ad hides its container when it fails before any load succeeds.
 */
package com.meldetec.bubbleshooter;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meldetec.bubbleshooter.bubble.LevelLoader;
import com.meldetec.bubbleshooter.helpers.FontManager;
import com.meldetec.bubbleshooter.helpers.Navigator;
import com.meldetec.bubbleshooter.helpers.SoundPlayer;
import com.meldetec.bubbleshooter.helpers.WonPopupHelper;
import com.meldetec.bubbleshooter.util.AppPreferences;
import com.meldetec.bubbleshooter.util.AppUtils;
import com.meldetec.bubbleshooter.util.DampedSineInterpolator;
import com.meldetec.bubbleshooter.util.LoadingOverlay;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class MenuFragment extends Fragment {
    /**
     * True from creation until the first onResume, again from each onPause, and after a guarded
     * tap; while true, start and option taps are ignored.
     */
    private boolean navigating;
    private View startButton;
    private View optionButton;
    Button btnRewardVideo;
    TextView textPoint;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the rewarded video instance tied to this activity.
        if (rewardAd != null)
            rewardAd.destroy(getActivity());

    }

    @Override
    public void onPause() {
        super.onPause();
        // Blocks start and option taps while the screen is leaving the foreground.
        navigating = true;

    }

    @Override
    public void onResume() {
        super.onResume();
        navigating = false;

        // Refreshed on each resume so points earned elsewhere, such as in a level, show on return.
        textPoint.setText(String.valueOf(AppPreferences.getPoint()));
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {

            // A missing or failing photo URL falls back to the default avatar; signed-out users
            // get the add-profile icon instead.
            com.bumptech.glide.RequestBuilder imageRequest = com.bumptech.glide.Glide.with(getActivity()).load(user.getPhotoUrl());
            imageRequest.placeholder(R.drawable.ic_default_avata);
            imageRequest.error(R.drawable.ic_default_avata);
            imageRequest.into(profileImage);

        } else {
            profileImage.setImageResource(R.drawable.ic_add_profile);

        }
        // Requests a rewarded video on every resume, so a new one is fetched after each viewing.
        loadRewardAd();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    Context context;
    private com.google.android.gms.ads.reward.RewardedVideoAd rewardAd;
    /**
     * Set only by onRewarded and cleared in onRewardedVideoAdClosed, so the popup appears only for
     * a video that paid out.
     */
    private boolean rewardLoaded;
    Button play_button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Kept for building intents inside listeners and the animation callback.
        context = getActivity();
        AppUtils.screenCount += 1;
        new LoadingOverlay(getActivity());

        profileImage = (ImageView) view.findViewById(R.id.imageProfile);
        textPoint = (TextView) view.findViewById(R.id.textPoint);
        play_button = (Button) view.findViewById(R.id.play_button);
        /** *###########. bubble menu **/
        navigating = true;
        this.startButton = view.findViewById(R.id.startButton);
        this.optionButton = view.findViewById(R.id.optionButton);
        final View viewBackgroundObj = view.findViewById(R.id.mainMenuBackground);

        if (this.startButton != null) {
            this.startButton.setOnClickListener(this.playClickListener);
        }

        if (this.optionButton != null) {
            this.optionButton.setOnClickListener(this.settingsClickListener);
        }

        //check shared preferences
        if (!AppPreferences.isFirstOpen()) {
            AppPreferences.setFirstOpen(true);
            AppPreferences.setPoint(100);
        }

        /** ******##. AD view  *******/
        btnRewardVideo = view.findViewById(R.id.btnRewardVideo);
        TextView textLeaderboard = view.findViewById(R.id.textLeaderboard);
        TextView textTitle = view.findViewById(R.id.mainMenuTitle);
        FontManager.applyFont(getActivity(), new TextView[]{textTitle, textLeaderboard},
                FontManager.FontFace.GROBOLD);
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Stays hidden until onRewardedVideoAdLoaded makes it visible.
        btnRewardVideo.setVisibility(View.GONE);
        btnRewardVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardAd();
            }
        });

        // Plays the opening bounce: (19 + 1) / 10 = 2.0 s. startLevel is false here, so no level
        // starts.
        animateStartButton(19);

        play_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marks the level to start, then restarts the bounce with X = 10 (1.1 s); the
                // launch happens in that animation's end callback.
                startLevel = true;

                animateStartButton(10);
                AppUtils.screenCount += 1;
            }
        });


        textLeaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.getInstance().navigateTo(Navigator.Screen.LEADERBOARD);
                AppUtils.screenCount += 1;
            }
        });
        final ImageView imageProfile = (ImageView) view.findViewById(R.id.imageProfile);
        imageProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-in users open the profile screen; everyone else is sent to login.
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    Navigator.getInstance().navigateTo(Navigator.Screen.PROFILE);
                } else {
                    Intent intent = new Intent(getActivity(), ActivityLogin.class);
                    startActivity(intent);
                }
            }
        });

        // The rewarded instance is bound to the activity and released in onDestroy.
        rewardAd = com.google.android.gms.ads.MobileAds.getRewardedVideoAdInstance(getActivity());
        rewardAd.setRewardedVideoAdListener(rewardListener);
        layoutAdRoot = (RelativeLayout) view.findViewById(R.id.layout_ad);

        AdView adView = (AdView) view.findViewById(R.id.adView);
        adView.setAdListener(bannerListener);
        adView.loadAd(new AdRequest.Builder().build());

        return view;
    }

    private void loadRewardAd() {

        // getString requires the fragment to be attached, so loading is skipped otherwise.
        if (isAdded()) {
            AdRequest.Builder builder = new AdRequest.Builder();

            builder.addKeyword("game");

            AdRequest request = builder.build();
            rewardAd.loadAd(getString(R.string.reward_video_ad_unit_id), request);

        }
    }

    private void showRewardAd() {
        // A tap before the video has loaded does nothing.
        if (rewardAd.isLoaded()) {
            rewardAd.show();
        }
    }

    com.google.android.gms.ads.reward.RewardedVideoAdListener rewardListener = new com.google.android.gms.ads.reward.RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewardedVideoAdLoaded() {
            btnRewardVideo.setVisibility(View.VISIBLE);
        }

        @Override
        public void onRewarded(com.google.android.gms.ads.reward.RewardItem rewardItem) {
            rewardLoaded = true;
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {

            // Retries at once with no delay, as long as the fragment is attached.
            if (isAdded()) {
                loadRewardAd();
            }
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {

        }

        @Override
        public void onRewardedVideoAdClosed() {

            // Consumes the reward flag so a second close cannot show the popup again.
            if (rewardLoaded) {
                rewardLoaded = false;
                WonPopupHelper control = new WonPopupHelper();
                // Shows the won popup with the value 3 from the activity context.
                control.showWonPopupFromContext(getActivity(), 3);

                //remove reward view after get point.
                btnRewardVideo.setVisibility(View.GONE);
                // Re-reads stored points so the menu matches the total after the popup.
                textPoint.setText(String.valueOf(AppPreferences.getPoint()));
            }
        }
    };

    /**
     * Bounces the play button for (X + 1) / 10 seconds and, if startLevel is set when it ends,
     * launches the game. The listener is attached right after startAnimation but still receives
     * the end, because the animation advances on later frames.
     */
    void animateStartButton(double X) {
        Animation myAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
        double intensity = X + 1;
        // Use bounce interpolator
        double interval = intensity / 10;
        // Example: X = 10 gives intensity 11, interval 1.1 and a duration of 1100 ms.
        long duration = (long) (interval * 1000);
        myAnimation.setDuration(duration);
        myAnimation.setInterpolator(new DampedSineInterpolator(0.2, 20));

        play_button.startAnimation(myAnimation);
        SoundPlayer.getInstance();

        myAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {

                // Cleared first so a later animation, such as the next call, cannot launch the
                // level twice.
                if (startLevel) {
                    startLevel = false;

                    LevelLoader levelLoader = new LevelLoader();
                    byte[] levels = levelLoader.loadLevels(getActivity());

                    Intent i = new Intent(context, FrozenBubbleActivity.class);

                    // The level number comes from AppUtils, the difficulty is passed as the string
                    // "-1", and the raw bytes from LevelLoader are passed as "levels".
                    i.putExtra("levelnumber", new AppUtils().getLevelNumber());
                    i.putExtra("difficulty", java.lang.Integer.toString(-1));
                    i.putExtra("levels", levels);
                    startActivity(i);

                }
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
            }
        });
    }

    ImageView profileImage;

    private View.OnClickListener settingsClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            // Opens settings once; navigating stays true until the next onResume.
            if (!MenuFragment.this.navigating) {
                Intent i = new Intent(context, SettingsActivity.class);
                startActivity(i);
                navigating = true;
                AppUtils.screenCount += 1;
            }
        }
    };

    boolean startLevel = false;
    private View.OnClickListener playClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            // Goes to the difficulty screen once per resume; later taps are ignored until onResume
            // clears the flag.
            if (!MenuFragment.this.navigating) {

                Navigator.getInstance().navigateTo(Navigator.Screen.DIFFICULTY);
                navigating = true;
                AppUtils.screenCount += 1;


            }

        }
    };
    RelativeLayout layoutAdRoot;

    /**##. Ad Listener **/
    private AdListener bannerListener;

    /**
     * Builds the banner listener; layoutAdRoot is assigned in onCreateView before the banner load
     * starts.
     */
    public MenuFragment() {
        bannerListener = new AdListener() {
            /**##. Code to be executed when an ad finishes loading. **/
            @Override
            public void onAdLoaded() {
                adLoaded = true;
                layoutAdRoot.setVisibility(View.VISIBLE);
            }

            /**##. Code to be executed when an ad request fails. **/
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Only before any banner has loaded: hides the ad area and reschedules adRetryTask
                // one minute (60000 ms) later, replacing any pending post.
                if (!MenuFragment.this.adLoaded) {
                    layoutAdRoot.setVisibility(View.GONE);
                    handler.removeCallbacks(adRetryTask);
                    handler.postDelayed(adRetryTask, 60000);
                }
            }
        };
    }


    /**##. If the ad is loaded we do not need to reload it  and set adloaded boolean  **/
    private boolean adLoaded = false;
    private final Handler handler = new Handler();
    private final Runnable adRetryTask = new Runnable() {
        @Override
        public void run() {

        }
    };
}
