/*
 * Shows a two-column grid of the levels for one difficulty and opens the game activity for the
 * tapped level, while running a banner ad and an interstitial ad. onCreate reads the difficulty
 * argument. onCreateView uses it to pick the first level number and the range given to
 * LevelLoader. The click listener loads that difficulty's level bytes and sends them in an Intent
 * with the start level and the tapped position. onResume hands the adapter the application's
 * current progress store. The start and stop callbacks and the banner listener share adLoaded and
 * a handler, which retry the banner once a minute until it loads.
 */
package com.meldetec.bubbleshooter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldetec.bubbleshooter.bubble.LevelLoader;
import com.meldetec.bubbleshooter.data.ProgressStore;
import com.meldetec.bubbleshooter.util.AppUtils;
import com.meldetec.bubbleshooter.listeners.ValueListener;
import com.meldetec.bubbleshooter.adapters.LevelListAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Vector;

public class LevelSelectFragment extends Fragment {

    RecyclerView levelsView;
    LevelListAdapter adapter;
    /**
     * The loader is built for this difficulty's level range, and the click listener reuses it to
     * load the level bytes.
     */
    LevelLoader levelRange;

    Context context;

    ProgressStore progress;

    /**
     * This is the 1-based number of the tier's first level, given to the adapter and sent to the
     * game.
     */
    int startLevel;
    /**
     * It is set from the fragment arguments in onCreate, and stays 0 when there are none.
     */
    int difficulty;

    //Ads
    RelativeLayout adContainer;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    private final Handler handler = new Handler();
    private final Runnable adReloadTask = new AdReloadTask();
    /**
     * This becomes true on the first banner load and is never cleared, which ends both the failure
     * retries and the reload in onStart.
     */
    private boolean adLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_level, container, false);
        bindViews(root);

        MyApplication application = (MyApplication) getActivity().getApplication();

        // Each tier maps to a first level and a count. For difficulty 4, startLevel is 61 and the
        // loader gets 60 (the zero-based first level) and 75 (60 + 15). Any other value, including
        // 0, falls to the last tier, which starts at 91 with nine levels.
        if (difficulty == 1) {
            startLevel = 1;
            levelRange = new LevelLoader(getActivity(), startLevel - 1, startLevel + 20 - 1); //20
        } else if (difficulty == 2) {
            startLevel = 21;
            levelRange = new LevelLoader(getActivity(), startLevel - 1, startLevel + 20 - 1); //20
        } else if (difficulty == 3) {
            startLevel = 41;
            levelRange = new LevelLoader(getActivity(), startLevel - 1, startLevel + 20 - 1); //20
        } else if (difficulty == 4) {
            startLevel = 61;
            levelRange = new LevelLoader(getActivity(), startLevel - 1, startLevel + 15 - 1); //15
        } else if (difficulty == 5) {
            startLevel = 76;
            levelRange = new LevelLoader(getActivity(), startLevel - 1, startLevel + 15 - 1); //15
        }else {
            startLevel = 91;
            levelRange = new LevelLoader(getActivity(), startLevel - 1, startLevel + 9 - 1); //9
        }

        // reads the saved level; the value is not used
        context.getSharedPreferences("bubbleShooter", Context.MODE_PRIVATE).getInt("level", 0);

        Vector levelList = levelRange.getLevels();
        progress = application.getProgressStore();

        GridLayoutManager manager = new GridLayoutManager(context, 2);

        levelsView.setHasFixedSize(true);
        levelsView.setLayoutManager(manager);

        adapter = new LevelListAdapter(context, levelList, progress, startLevel);
        levelsView.setAdapter(adapter);
        levelsView.setItemAnimator(new DefaultItemAnimator());

        // The position the adapter reports is passed on unchanged as levelnumber.
        adapter.setLevelClickListener(new ValueListener() {
            @Override
            public void onValue(int position) {
                byte[] level = null;

                // Only difficulties 1 to 6 load bytes; for any other value, level stays null and
                // the levels extra carries null.
                if (difficulty == 1) {
                    level = levelRange.loadDifficulty1Levels(getActivity());
                } else if (difficulty == 2) {
                    level = levelRange.loadDifficulty2Levels(getActivity());
                } else if (difficulty == 3) {
                    level = levelRange.loadDifficulty3Levels(getActivity());
                } else if (difficulty == 4) {
                    level = levelRange.loadDifficulty4Levels(getActivity());
                } else if(difficulty == 5) {
                    level = levelRange.loadDifficulty5Levels(getActivity());
                }else if(difficulty == 6){
                    level = levelRange.loadDifficulty6Levels(getActivity());
                }

                Intent intent = new Intent(context, FrozenBubbleActivity.class);
                intent.putExtra("startlevel", startLevel);
                intent.putExtra("levelnumber", position);
                // The difficulty is sent as a String, the same form that onCreate parses from its
                // arguments.
                intent.putExtra("difficulty", Integer.toString(difficulty));
                intent.putExtra("levels", level);

                startActivity(intent);
                // The ad listeners show the interstitial whenever this count is a multiple of
                // 15, including 0, so that happens before any launch and after launches 15, 30 and
                // so on.
                AppUtils.screenCount++;
            }
        });

        adContainer = (RelativeLayout) root.findViewById(R.id.layout_ad);

        bannerAd = (AdView) root.findViewById(R.id.adView);
        // The listener is attached before loadAd so that its callbacks, which also decide on the
        // interstitial, cover this first request.
        bannerAd.setAdListener(adListener);

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);

        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_on_home));
        interstitialAd.setAdListener(interstitialListener);
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        // The interstitial is requested once per view creation, and showInterstitialAd shows it
        // only after this load finishes.
        interstitialAd.loadAd(interstitialRequest);

        return root;
    }

    private void bindViews(View root) {
        // The context is set here because onCreateView reads it afterwards for the preferences,
        // the layout manager and the adapter.
        context = getActivity();
        levelsView = root.findViewById(R.id.rvLevels);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = this.getArguments();
        if (extras != null) {
            // This runs before onCreateView, which branches on difficulty, and a non-numeric
            // argument makes parseInt throw NumberFormatException.
            difficulty = Integer.parseInt(extras.getString("difficulty"));
        }

    }

    @Override
    public void onResume() {
        // This relies on the adapter that onCreateView created, since onCreateView runs before
        // onResume, and it swaps in the store the application holds now.
        MyApplication application = (MyApplication) getActivity().getApplication();
        ProgressStore newProgress = application.getProgressStore();
        this.adapter.setProgressStore(newProgress);

        super.onResume();
    }

    //====================ADS============================================
    private class AdReloadTask implements Runnable {

        @Override
        public void run() {
            // A fresh request is built on each run.
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAd.loadAd(adRequest);
        }
    }

    AdListener adListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int error) {
            // Retries only until the banner has loaded, because adLoaded is never reset. Removing
            // the pending task first keeps at most one retry queued, 60 000 ms ahead; while the
            // screen is stopped onStart posts it instead.
            if (!adLoaded) {
                adContainer.setVisibility(View.GONE);
                handler.removeCallbacks(adReloadTask);
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    handler.postDelayed(adReloadTask, 1000 * 60);
                }
            }
        }

        @Override
        public void onAdLoaded() {
            adLoaded = true;
            adContainer.setVisibility(View.VISIBLE);
            if (AppUtils.screenCount % 15 == 0) {
                showInterstitialAd();
            }
        }
    };

    AdListener interstitialListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            if (AppUtils.screenCount % 15 == 0) {
                showInterstitialAd();
            }
        }
    };

    /**
     * Both listeners call this method, and it does nothing until the interstitial has finished
     * loading.
     */
    private void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The task is posted with no delay, so on the first start it follows the request already
        // made in onCreateView.
        if (!adLoaded) {
            handler.post(adReloadTask);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // This drops any pending retry so that no banner request runs while the screen is stopped.
        handler.removeCallbacks(adReloadTask);
    }
}
