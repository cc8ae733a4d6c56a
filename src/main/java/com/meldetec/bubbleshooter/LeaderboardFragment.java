/*
 * Displays a live leaderboard of the 500 highest "point" documents in the Firestore "bubbles"
 * collection, and lets a signed-in player upload their locally stored points. onCreateView builds
 * the adapter, the sync button and both ads. onStart and onStop then bracket the adapter's
 * listening and the banner retry task. A banner and an interstitial share one AdListener, and that
 * listener's shared adLoaded flag decides whether failed loads are retried. The interstitial is
 * shown only when AppUtils.screenCount is a multiple of 15.
 */
package com.meldetec.bubbleshooter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldetec.bubbleshooter.adapters.RestaurantAdapter;
import com.meldetec.bubbleshooter.listeners.ResultListener;
import com.meldetec.bubbleshooter.model.GameEvent;
import com.meldetec.bubbleshooter.util.AppPreferences;
import com.meldetec.bubbleshooter.util.AppUtils;
import com.meldetec.bubbleshooter.util.LoadingOverlay;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;

public class LeaderboardFragment extends Fragment {

    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    private InterstitialAd interstitialAd;
    private FirebaseFirestore firestore;
    private Query pointsQuery;
    private RestaurantAdapter leaderboardAdapter;
    LoadingOverlay progressDialog;

    /**
     * Shows nothing until the interstitial has finished loading, so calls made before then are
     * silently dropped.
     */
    private void showInterstitialIfReady() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is created in onCreateView, which runs before onStart, so the check only
        // matters if that step did not complete. stopListening in onStop pairs with this call and
        // limits listening to the started period.
        if (leaderboardAdapter != null) {
            leaderboardAdapter.startListening();
        }
        // Posts an immediate banner request whenever no ad has loaded yet, which also covers the
        // case where onStop cancelled a pending delayed retry.
        if (!adLoaded) {
            handler.post(adLoadTask);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (leaderboardAdapter != null) {
            leaderboardAdapter.stopListening();
        }

        // Drops any pending retry so no request runs while stopped; onStart posts a new one if
        // still needed.
        handler.removeCallbacks(adLoadTask);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leaderboard, container, false);

        // Every created screen advances the shared counter that the listener tests against
        // multiples of 15.
        AppUtils.screenCount += 1;
        progressDialog = new LoadingOverlay(getActivity());
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // Lookup the recyclerview in fragment layout
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        swipeRefresh.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh only clears the spinner; the list content comes from the
                    // adapter's query, not from this gesture.
                    swipeRefresh.setRefreshing(false);
                }
            });


        AppUtils.isNetworkAvailable(getActivity());
        FirebaseFirestore.setLoggingEnabled(true);

        // Get the Cloud Firestore instance
        firestore = FirebaseFirestore.getInstance();
        // Highest points first, capped at 500 rows, so a player ranked below 500 does not appear
        // in the list.
        pointsQuery = firestore.collection("bubbles").orderBy("point",
            Query.Direction.DESCENDING).limit(500L);
        leaderboardAdapter = new RestaurantAdapter(getActivity(), pointsQuery) {
            @Override
            protected void onError(FirebaseFirestoreException e) {

            }

            @Override
            protected void onDataChanged() {
                // Hides the list while the query yields no rows and shows it again once any
                // arrive.
                if (getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

        };


        // Attach the adapter to the RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(leaderboardAdapter);
        leaderboardAdapter.setClickListener(new ResultListener() {
            @Override
            public void onResult(GameEvent item) {

            }
        });


        TextView textPosition = (TextView) view.findViewById(R.id.textPosition);
        TextView textPoint = (TextView) view.findViewById(R.id.textPoint);

        // The rank is hidden and the score shown is the local stored value, not the server copy.
        textPosition.setVisibility(View.GONE);
        textPoint.setText(AppPreferences.getPoint() + "");

        view.findViewById(R.id.textSyncPoint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Network is checked before sign-in, so an offline user gets the toast even when
                // signed out; a signed-out online user is sent to the login screen instead of
                // syncing.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    if (FirebaseAuth.getInstance().getCurrentUser() != null) {

                        syncPoints();
                    } else {
                        Intent intent = new Intent(getActivity(), ActivityLogin.class);
                        startActivity(intent);
                    }
                } else {
                    AppUtils.showToast(getActivity(), "Internet is not available.");
                }

            }
        });

        // Both fields must be set before any load, because the listener and the retry task read
        // them.
        adContainer = (RelativeLayout) view.findViewById(R.id.layout_ad);
        adView = (AdView) view.findViewById(R.id.adView);
        adView.setAdListener(adListener);
// Request an ad
        AdRequest adRequest = new AdRequest.Builder().build();
// Start loading the ad in the background.
        adView.loadAd(adRequest);


        // The interstitial reports to the same adListener as the banner. Either ad finishing its
        // load sets adLoaded and shows adContainer, and either failing before that hides it and
        // schedules a banner retry.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_on_home));
        interstitialAd.setAdListener(adListener);

        AdRequest interstitialAdRequest = new AdRequest.Builder().build();

// Start loading the ad in the background.
        interstitialAd.loadAd(interstitialAdRequest);

        return view;
    }

    /**
     * Writes the local point total into the signed-in user's document, keyed by uid, while the
     * loading overlay is up. Success and failure are reported by toast.
     */
    void syncPoints() {

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            String email = user.getEmail();
            String userName = email.substring(0, email.indexOf("@"));

            progressDialog.show();
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            // Firestore update only modifies an existing document; if no document exists for this
            // uid the task fails and the failure listener runs.
            Task<Void> task = db.collection("bubbles").document(user.getUid())
                .update("point", AppPreferences.getPoint());

            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // The overlay is hidden on both outcomes, so it never stays up after the write
                    // settles.
                    progressDialog.hide();
                    AppUtils.showToast(getActivity(), "Successfully sync.");

                }
            });


            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    progressDialog.hide();
                    AppUtils.showToast(getActivity(), "Error writing document");
                }
            });

        }
    }

    RelativeLayout adContainer;

    private final Handler handler = new Handler();
    /** ad retry task runnable has to be running periodically while we dont have ads **/
    private final Runnable adLoadTask = new Runnable() {
        @Override
        public void run() {
            // Each run issues one fresh banner request; any further repeat comes only from
            // onAdFailedToLoad rescheduling this task.
            adView.loadAd(new AdRequest.Builder().build());
        }
    };


    private boolean adLoaded = false;
    private AdView adView;

    /** * If the ad is loaded we do not need to reload it  and set adloaded boolean  **/
    AdListener adListener = new AdListener() {
        /** * Code to be executed when an ad finishes loading. **/
        @Override
        public void onAdLoaded() {
            adLoaded = true;
            adContainer.setVisibility(View.VISIBLE);
            // Example: with screenCount at 30 the interstitial is offered, and at 31 it is not.
            if (AppUtils.screenCount % 15 == 0) {
                showInterstitialIfReady();
            }
        }


        /** *. Code to be executed when an ad request fails. **/
        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Once any ad has loaded, later failures leave the container visible and schedule
            // nothing.
            if (!adLoaded) {
                adContainer.setVisibility(View.GONE);
                // Removing before posting keeps at most one retry pending; the delay is 60000 ms,
                // one minute.
                handler.removeCallbacks(adLoadTask);
                handler.postDelayed(adLoadTask, 60000);
            }
        }
    };
}
