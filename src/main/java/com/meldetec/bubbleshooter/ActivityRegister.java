/*
 * Shows the registration form that ActivityLogin opens for a result, with the same banner and
 * interstitial scheme as that screen. On Android 5.0 and later the fab arrives through a
 * shared-element transition, after which the form card grows out in a circular reveal. Leaving by
 * the fab or the back button runs the reveal in reverse before finishing. A valid form goes back
 * to the caller as RESULT_OK with email and password extras, and ActivityLogin creates the
 * account.
 */
package com.meldetec.bubbleshooter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Lifecycle;

import com.meldetec.bubbleshooter.util.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityRegister extends AppCompatActivity {
    /**
     * Intent extra keys and the action value put on the result; ActivityLogin reads the username
     * and password keys.
     */
    public static String EXTRA_ACTION = "action";
    public static String EXTRA_USERNAME = "username";
    public static String EXTRA_PASSWORD = "password";
    public static String ACTION_REGISTER = "register";
    FloatingActionButton fab;
    CardView cardView;
    /**
     * Same pattern as ActivityLogin's, so an email accepted here also passes the login check.
     */
    private final Pattern emailPattern = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
    private EditText etUsername;
    private EditText etPassword;
    private EditText etRepeatPassword;

    /**
     * Show Interstitial Ad
     **/
    private InterstitialAd interstitialAd;

    /**
     * Show Banner Ad
     **/
    RelativeLayout adLayout;
    private AdView adView;

    /**
     * Retrying loading Ad
     **/
    private final Handler adRetryHandler = new Handler();
    private final Runnable adRetryTask = new RegisterAdRetryTask();
    private boolean adLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Counts this screen too, so opening the register form moves the interstitial counter
        // shared with ActivityLogin.
        AppUtils.screenCount++;
        fab = findViewById(R.id.fab);
        cardView = findViewById(R.id.cv_add);
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        etRepeatPassword = findViewById(R.id.et_repeatpassword);

        // The transition APIs exist only from Android 5.0; below that the card is not hidden and
        // revealed on entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setupSharedElementTransition();
        }
        // The fab serves as a close button, running the same closing animation as the back button.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateCloseAndFinish();
            }
        });

        adLayout = findViewById(R.id.layout_ad);
        adView = findViewById(R.id.adView);
        adView.setAdListener(adListener);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //Interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_on_home));
        interstitialAd.setAdListener(interstitialListener);
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialAdRequest);
    }

    /**
     * Valid when the password is non-empty, the repeat equals it exactly and the email matches
     * emailPattern; a password "abc" with a repeat of "abc " fails because of the trailing space.
     */
    private boolean isValidRegistration(String email, String pass, String repeatpass) {
        Matcher matcher = emailPattern.matcher(email);
        if (pass.length() > 0 && repeatpass.equals(pass)) {
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests the banner again at once when the screen returns while none has loaded.
        if (!adLoaded) {
            adRetryHandler.post(adRetryTask);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        adRetryHandler.removeCallbacks(adRetryTask);
    }

    /**
     * On success the extras go back to ActivityLogin, whose onActivityResult passes them to
     * registerWithEmail.
     */
    public void clickRegister(View view) {
        String s_email = etUsername.getText().toString();
        String s_pass = etPassword.getText().toString();
        String s_repeatpass = etRepeatPassword.getText().toString();

        if (isValidRegistration(s_email, s_pass, s_repeatpass)) {
            Intent result = new Intent();
            result.putExtra(EXTRA_USERNAME, s_email);
            result.putExtra(EXTRA_PASSWORD, s_pass);
            result.putExtra(EXTRA_ACTION, ACTION_REGISTER);
            // ActivityLogin reads EXTRA_USERNAME and EXTRA_PASSWORD only when it gets RESULT_OK.
            setResult(RESULT_OK, result);
            finish();
        } else {
            Toast.makeText(this, "Invalid email or not match password", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hooks the fab's shared-element enter transition: the card stays hidden while the fab moves
     * and is revealed when the move ends.
     */
    private void setupSharedElementTransition() {
        Transition transition = TransitionInflater.from(this)
                .inflateTransition(R.transition.fabtransition);
        getWindow().setSharedElementEnterTransition(transition);
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                cardView.setVisibility(View.GONE);
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // Removing the listener makes the reveal run once per transition instance.
                transition.removeListener(this);
                revealCardView();
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        });
    }

    public void revealCardView() {
        // The circle is centred on the top middle of the card and grows from half the fab's width
        // to the card's height; for a 600 px tall card and a 112 px fab it widens from 56 to 600
        // px over 500 ms.
        Animator reveal = ViewAnimationUtils.createCircularReveal(cardView,
                cardView.getWidth() / 2,
                0,
                fab.getWidth() / 2,
                cardView.getHeight());
        reveal.setDuration(500);
        reveal.setInterpolator(new AccelerateInterpolator());
        reveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                cardView.setVisibility(View.VISIBLE);
                super.onAnimationStart(animation);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        reveal.start();
    }

    /**
     * The reverse of revealCardView: the circle shrinks from the card's height to half the fab's
     * width, then the card is hidden, the fab gets the sign-up icon and the activity closes.
     */
    public void animateCloseAndFinish() {
        Animator anim = ViewAnimationUtils.createCircularReveal(cardView,
                cardView.getWidth() / 2,
                0,
                cardView.getHeight(),
                fab.getWidth() / 2);
        anim.setDuration(500);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                cardView.setVisibility(View.INVISIBLE);
                super.onAnimationEnd(animation);
                fab.setImageResource(R.drawable.ic_signup);
                // Calls the superclass back handling directly, since this class's onBackPressed
                // would only start the animation again.
                ActivityRegister.super.onBackPressed();
            }

        });
        anim.start();
    }

    @Override
    public void onBackPressed() {
        // The close itself happens when the animation ends.
        animateCloseAndFinish();
    }

    private void showInterstitialIfReady() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Listener for the banner ad
     **/
    AdListener adListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Retries only while no banner has loaded; any pending retry is cancelled first, so at
            // most one waits its 60 s.
            if (!adLoaded) {
                adLayout.setVisibility(View.GONE);
                adRetryHandler.removeCallbacks(adRetryTask);
                // while the screen is stopped onStart posts the retry instead
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    adRetryHandler.postDelayed(adRetryTask, 60000);
                }
            }
        }

        @Override
        public void onAdLoaded() {
            adLoaded = true;
            adLayout.setVisibility(View.VISIBLE);
            // With screenCount 30 the interstitial is shown and with 31 it is not, and in both
            // cases it must already be loaded.
            if (AppUtils.screenCount % 15 == 0) {
                showInterstitialIfReady();
            }
        }
    };

    /**
     * Listener for the interstitial ad: shown on every 15th screen once it has loaded
     **/
    AdListener interstitialListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            // Handles an interstitial that loads after the banner, so either order can show it.
            if (AppUtils.screenCount % 15 == 0) {
                showInterstitialIfReady();
            }
        }
    };

    /**
     * Show Banner ad
     **/
    private class RegisterAdRetryTask implements Runnable {
        /**
         * Fresh banner request, posted from onStart or 60 s after a failed load.
         */
        public void run() {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }
}
