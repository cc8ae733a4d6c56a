/*
 * Profile screen for the signed-in user: it shows name, email, avatar and locally stored points,
 * and offers a sign-out guarded by a confirmation dialog. Signing out resets local points to 100
 * and leaves the screen. A banner ad is retried every minute until one loads, but only while the
 * fragment is started. onStart posts an immediate attempt, onStop cancels any pending one, and the
 * failure listener checks the lifecycle before rescheduling. A separately loaded interstitial is
 * shown when AppUtils.screenCount is a multiple of 15.
 */
package com.meldetec.bubbleshooter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.meldetec.bubbleshooter.util.AppPreferences;
import com.meldetec.bubbleshooter.util.AppUtils;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class ProfileFragment extends Fragment {

    private InterstitialAd interstitialAd;

    /**
     * adLoadTask uses adView, which onCreateView assigns; onStart runs after onCreateView, so the
     * field is set before the first post.
     */
    private final Handler handler = new Handler();
    /** ad retry task runnable has to be running periodically while we dont have ads **/
    private final Runnable adLoadTask = new Runnable() {
        @Override
        public void run() {
            adView.loadAd(new AdRequest.Builder().build());
        }
    };

    private boolean adLoaded = false;
    private AdView adView;


    /**
     * Called from both ad listeners; it shows nothing until the interstitial has loaded.
     */
    private void showInterstitialIfReady() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts a banner attempt right away while no ad has loaded, which covers retries skipped
        // while stopped.
        if (!adLoaded) {
            handler.post(adLoadTask);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // No retry runs while stopped; onStart takes over on return.
        handler.removeCallbacks(adLoadTask);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        // Counts this screen toward the every-15th interstitial check.
        AppUtils.screenCount += 1;

        ImageView profileImage = (ImageView) view.findViewById(R.id.imageProfile);
        TextView textName = (TextView) view.findViewById(R.id.textName);
        TextView textEmail = (TextView) view.findViewById(R.id.textEmail);
        TextView textPoint = (TextView) view.findViewById(R.id.textPoint);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Signed-out users get no fields filled, so the views keep their layout defaults.
        if (user != null) {
            // A null or empty display name falls back to a username derived from the email.
            if (user.getDisplayName() != null && !user.getDisplayName().isEmpty()) {
                textName.setText(user.getDisplayName());
            } else {
                textName.setText(AppUtils.extractUsername(user.getEmail()));
            }
            com.bumptech.glide.RequestBuilder imageRequest = com.bumptech.glide.Glide.with(getActivity()).load(user.getPhotoUrl());
            imageRequest.placeholder(R.drawable.default_avata);
            imageRequest.error(R.drawable.default_avata);
            imageRequest.into(profileImage);
            textEmail.setText(user.getEmail());
            textPoint.setText(AppPreferences.getPoint() + "");
        }

        view.findViewById(R.id.layoutLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(
                        new androidx.appcompat.view.ContextThemeWrapper(getActivity(), R.style.myDialog));
                alertDialog.setTitle("Warning!!!");
                alertDialog.setCancelable(false);
                // The dialog cannot be dismissed outside its buttons, so the user must pick
                // sign-out or cancel.
                alertDialog.setMessage("Please sync yor point. Your newly earned point could be lost.");
                alertDialog.setPositiveButton("SignOut", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // After sign-out the local total is reset to 100, so points not yet synced
                        // are gone, which is what the dialog warns about; then the screen is
                        // popped.
                        FirebaseAuth.getInstance().signOut();
                        AppPreferences.setPoint(100);
                        getActivity().onBackPressed();
                    }
                });
                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();

            }
        });

        adContainer = (RelativeLayout) view.findViewById(R.id.layout_ad);
        adView = (AdView) view.findViewById(R.id.adView);
        adView.setAdListener(adListener);
// Request an ad
        AdRequest adRequest = new AdRequest.Builder().build();
// Start loading the ad in the background.
        adView.loadAd(adRequest);


        // Uses its own interstitialListener, so its loads do not touch adLoaded or the banner
        // container.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_on_home));
        interstitialAd.setAdListener(interstitialListener);

        AdRequest interstitialAdRequest = new AdRequest.Builder().build();

// Start loading the ad in the background.
        interstitialAd.loadAd(interstitialAdRequest);
        return view;
    }

    RelativeLayout adContainer;
    /** * If the ad is loaded we do not need to reload it  and set adloaded boolean  **/
    AdListener adListener = new AdListener() {
        /** * Code to be executed when an ad finishes loading. **/
        @Override
        public void onAdLoaded() {
            // Marks success so later failures stop rescheduling and onStart stops posting.
            adLoaded = true;
            adContainer.setVisibility(View.VISIBLE);
            // Example: the banner loading while screenCount is 45 offers the interstitial, and at
            // 46 it does not.
            if (AppUtils.screenCount % 15 == 0) {
                showInterstitialIfReady();
            }
        }

        /** *. Code to be executed when an ad request fails. **/
        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Failures after a successful load are ignored.
            if (!adLoaded) {
                adContainer.setVisibility(View.GONE);
                handler.removeCallbacks(adLoadTask);
                // while the screen is stopped onStart posts the retry instead
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    handler.postDelayed(adLoadTask, 60000);
                }
            }
        }
    };

    /** * Shows the interstitial on every 15th screen once it has loaded **/
    AdListener interstitialListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            // Either this load or the banner load can trigger the show; whichever finishes while
            // screenCount is a multiple of 15 shows it if it is ready.
            if (AppUtils.screenCount % 15 == 0) {
                showInterstitialIfReady();
            }
        }
    };
}
