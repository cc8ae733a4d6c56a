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
import com.meldetec.bubbleshooter.models.LeaderboardItem;
import com.meldetec.bubbleshooter.util.AppPreferences;
import com.meldetec.bubbleshooter.util.AppUtils;
import com.meldetec.bubbleshooter.util.LoadingOverlay;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.k;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.j;

public class LeaderboardFragment extends Fragment {

    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    private g interstitialAd;
    private com.google.firebase.firestore.i firestore;
    private Query pointsQuery;
    private RestaurantAdapter leaderboardAdapter;
    LoadingOverlay progressDialog;

    private void loadInterstitial() {
        if (interstitialAd.a()) {
            interstitialAd.b();
        }
    }

    @Override
    public void W() {
        super.W();
        if (leaderboardAdapter != null) {
            leaderboardAdapter.startListening();
        }
        if (!adLoaded) {
            handler.post(adLoadTask);
        }

    }

    @Override
    public void X() {
        super.X();
        if (leaderboardAdapter != null) {
            leaderboardAdapter.stopListening();
        }

        handler.removeCallbacks(adLoadTask);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leaderboard, container, false);

        AppUtils.defaultValue += 1;
        progressDialog = new LoadingOverlay(g());
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // Lookup the recyclerview in fragment layout
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        swipeRefresh.setOnRefreshListener(
            new SwipeRefreshLayout.j() {
                @Override
                public void a() {
                    swipeRefresh.setRefreshing(false);
                }
            });


        AppUtils.isNetworkAvailable(g());
        com.google.firebase.firestore.i.a(true);

        // Get the Cloud Firestore instance
        firestore = com.google.firebase.firestore.i.d();
        pointsQuery = firestore.a("bubbles").a("point",
            Query.Direction.DESCENDING).a(500L);
        leaderboardAdapter = new RestaurantAdapter(g(), pointsQuery) {
            @Override
            protected void onError(j e) {

            }

            @Override
            protected void onDataChanged() {
                if (b() == 0) {
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

        };


        // Attach the adapter to the RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(g()));
        recyclerView.setAdapter(leaderboardAdapter);
        leaderboardAdapter.setClickListener(new ResultListener() {
            @Override
            public void onResult(LeaderboardItem item) {

            }
        });


        TextView textPosition = (TextView) view.findViewById(R.id.textPosition);
        TextView textPoint = (TextView) view.findViewById(R.id.textPoint);

        textPosition.setVisibility(View.GONE);
        textPoint.setText(AppPreferences.getPoint() + "");

        view.findViewById(R.id.textSyncPoint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppUtils.isNetworkAvailable(g())) {
                    if (FirebaseAuth.getInstance().b() != null) {

                        syncPoints();
                    } else {
                        Intent intent = new Intent(g(), ActivityLogin.class);
                        a(intent);
                    }
                } else {
                    AppUtils.showMessage(g(), "Internet is not available.");
                }

            }
        });

        adContainer = (RelativeLayout) view.findViewById(R.id.layout_ad);
        adView = (AdView) view.findViewById(R.id.adView);
        adView.setAdListener(adListener);
// Request an ad
        c_2 adRequest = new c_2.a_2().a();
// Start loading the ad in the background.
        adView.a(adRequest);


        interstitialAd = new g(g());
        interstitialAd.a(a(R.string.interstitial_ad_unit_id_on_home));
        interstitialAd.a(adListener);

        c_2 interstitialAdRequest = new c_2.a_2().a();

// Start loading the ad in the background.
        interstitialAd.a(interstitialAdRequest);

        return view;
    }

    void syncPoints() {

        k user = FirebaseAuth.getInstance().b();
        if (user != null) {
            String email = user.c();
            String userName = email.substring(0, email.indexOf("@"));

            progressDialog.show();
            com.google.firebase.firestore.i db = com.google.firebase.firestore.i.d();
            b.b.b.a.g.f<Void> task = db.a("bubbles").a(user.f())
                .a("point", AppPreferences.getPoint());

            task.a(new b.b.b.a.g.d<Void>() {
                @Override
                public void a(Void aVoid) {
                    progressDialog.dismiss();
                    AppUtils.showMessage(g(), "Successfully sync.");

                }
            });


            task.a(new b.b.b.a.g.c_2() {
                @Override
                public void a(Exception e) {
                    progressDialog.dismiss();
                    AppUtils.showMessage(g(), "Error writing document");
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
            adView.a(new c_2.a_2().a());
        }
    };


    private boolean adLoaded = false;
    private AdView adView;

    /** * If the ad is loaded we do not need to reload it  and set adloaded boolean  **/
    com.google.android.gms.ads.a_2 adListener = new com.google.android.gms.ads.a_2() {
        /** * Code to be executed when an ad finishes loading. **/
        @Override
        public void e() {
            adLoaded = true;
            adContainer.setVisibility(View.VISIBLE);
            if (AppUtils.defaultValue % 15 == 0) {
                loadInterstitial();
            }
        }


        /** *. Code to be executed when an ad request fails. **/
        @Override
        public void a(int errorCode) {
            if (!adLoaded) {
                adContainer.setVisibility(View.GONE);
                handler.removeCallbacks(adLoadTask);
                handler.postDelayed(adLoadTask, 60000);
            }
        }
    };
}
