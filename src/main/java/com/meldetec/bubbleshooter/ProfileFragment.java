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

import com.meldetec.bubbleshooter.util.AppPreferences;
import com.meldetec.bubbleshooter.util.AppUtils;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.k;

public class ProfileFragment extends Fragment {

    private g interstitialAd;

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


    private void loadInterstitial() {
        if (interstitialAd.a()) {
            interstitialAd.b();
        }
    }

    @Override
    public void W() {
        super.W();
        if (!adLoaded) {
            handler.post(adLoadTask);
        }
    }

    @Override
    public void X() {
        super.X();
        handler.removeCallbacks(adLoadTask);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        AppUtils.defaultValue += 1;

        ImageView profileImage = (ImageView) view.findViewById(R.id.imageProfile);
        TextView textName = (TextView) view.findViewById(R.id.textName);
        TextView textEmail = (TextView) view.findViewById(R.id.textEmail);
        TextView textPoint = (TextView) view.findViewById(R.id.textPoint);

        k user = FirebaseAuth.getInstance().b();
        if (user != null) {
            if (user.b() != null && !user.b().isEmpty()) {
                textName.setText(user.b());
            } else {
                textName.setText(AppUtils.nameFromEmail(user.c()));
            }
            b.a.a.d imageRequest = b.a.a.h.a(g()).a(user.d());
            imageRequest.a_6(R.drawable.default_avata);
            imageRequest.b_5(R.drawable.default_avata);
            imageRequest.a(profileImage);
            textEmail.setText(user.c());
            textPoint.setText(AppPreferences.getPoint() + "");
        }

        view.findViewById(R.id.layoutLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                androidx.appcompat.app.c_2.a_2 alertDialog = new androidx.appcompat.app.c_2.a_2(
                        new a.a.o.d(g(), R.style.myDialog));
                alertDialog.b("Warning!!!");
                alertDialog.a(false);
                alertDialog.a("Please sync yor point. Your newly earned point could be lost.");
                alertDialog.b("SignOut", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        FirebaseAuth.getInstance().c();
                        AppPreferences.setPoint(100);
                        g().onBackPressed();
                    }
                });
                alertDialog.a("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.c();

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

    RelativeLayout adContainer;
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
