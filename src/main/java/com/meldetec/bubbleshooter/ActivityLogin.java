/*
 * Runs the sign-in screen: email and password login, registration handed off to ActivityRegister,
 * password reset, and Google sign-in carried into Firebase Auth, alongside a banner and an
 * interstitial ad. A sign-in ends in openMainWithPoints, which copies the user's points from the
 * Firestore "bubbles" document into AppPreferences, or in AuthHelper.createUserDocument, which
 * writes a new document with 100 points; each then starts MainActivity and finishes. The
 * auth-state listener, attached from onStart to onStop, keeps currentUser up to date for
 * createUserDocument. On its first call it leaves this screen if a user is already signed in.
 */
package com.meldetec.bubbleshooter;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.meldetec.bubbleshooter.model.GameEvent;
import com.meldetec.bubbleshooter.util.AppPreferences;
import com.meldetec.bubbleshooter.util.AppUtils;
import com.meldetec.bubbleshooter.util.DelayConstants;
import com.meldetec.bubbleshooter.util.LoadingOverlay;
import com.meldetec.bubbleshooter.util.StringDefaults;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.SignInMethodQueryResult;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityLogin extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = ActivityLogin.class.getSimpleName();
    private SignInButton googleSignInButton;
    private GoogleApiClient googleApiClient;
    FloatingActionButton fab;
    /**
     * Case-insensitive email check: a local part of letters, digits and ._%+-, an @, a domain of
     * letters, digits, dots and hyphens, then a dot and 2 to 6 letters; the ^ and $ anchors make
     * find() match the whole string, so a 7-letter ending or a trailing space fails.
     */
    private final Pattern emailPattern = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
    private EditText etUsername;
    private EditText etPassword;
    private LoadingOverlay loadingOverlay;
    private AuthHelper authHelper;
    private FirebaseAuth firebaseAuth;
    private FirebaseAuth.AuthStateListener authStateListener;
    private FirebaseUser currentUser;
    /**
     * Lets only the first auth-state callback open MainActivity by itself; later sign-ins reach
     * MainActivity through openMainWithPoints or createUserDocument instead.
     */
    private boolean openMainOnSignIn;
    /**
     * Set by checkGoogleAccount before the Firebase credential sign-in; firebaseAuthWithGoogle
     * reads it to choose between writing a new points document and loading the existing one.
     */
    private boolean googleAccountExists = false;
    /** Interstitial Ad **/
    private InterstitialAd interstitialAd;
    /**
     * Banner Ad
     **/
    RelativeLayout adLayout;
    private AdView adView;
    /**
     * Retrying loading Ad
     **/
    private final Handler adRetryHandler = new Handler();
    /**
     * A single Runnable instance, so removeCallbacks in onStop and in the failure listener cancels
     * exactly the retry that was posted.
     */
    private final Runnable adRetryTask = new LoginAdRetryTask();
    /**
     * Becomes true on the first banner load and is not reset in this class, so from then on
     * onStart and the failure listener schedule no more retries.
     */
    private boolean adLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Shared counter of auth-screen creations that the ad listeners test with % 15.
        AppUtils.screenCount++;
        fab = findViewById(R.id.fab);
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);

        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast(this, "no internet");
            finish();
        }
        //Loading manager
        loadingOverlay = new LoadingOverlay(this);
        // Must be true before onStart attaches the listener, so the first auth-state callback can
        // go straight to MainActivity.
        openMainOnSignIn = true;
        //Firebase config for login and register
        setupFirebaseAuth();
        // Google sign-in configuration
        googleSignInButton = findViewById(R.id.sign_in_button);
        googleSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGoogleSignIn();
            }
        });
        // requestIdToken with the web client ID makes the returned account carry the ID token that
        // firebaseAuthWithGoogle turns into a Firebase credential; requestEmail supplies the
        // address that checkGoogleAccount queries.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(this);
        // With auto-manage the client connects and disconnects with this activity's lifecycle, and
        // connection failures go to onConnectionFailed on this same object.
        apiClientBuilder.enableAutoManage(this, this);
        apiClientBuilder.addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, gso);
        googleApiClient = apiClientBuilder.build();
        /** Init banner ad */
        adLayout = findViewById(R.id.layout_ad);
        adView = findViewById(R.id.adView);
        adView.setAdListener(adListener);
        AdRequest adRequest = new AdRequest.Builder().build();
        // First banner request; if it fails, adListener hides the banner area and schedules
        // LoginAdRetryTask.
        adView.loadAd(adRequest);

        /** Init interstitial ad */
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_on_home));
        interstitialAd.setAdListener(interstitialListener);
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        // Loaded now but shown only when a listener finds screenCount divisible by 15 and the ad
        // ready.
        interstitialAd.loadAd(interstitialAdRequest);
    }

    /**
     * Asks Firebase which sign-in methods exist for the Google account's email, records in
     * googleAccountExists whether any do, then continues with the credential sign-in; the overlay
     * shown here is hidden by firebaseAuthWithGoogle's listeners.
     */
    private boolean checkGoogleAccount(GoogleSignInAccount acct) {
        loadingOverlay.show();
        FirebaseAuth authInstance = FirebaseAuth.getInstance();
        final boolean[] result = new boolean[1];
        Task<SignInMethodQueryResult> data = authInstance.fetchSignInMethodsForEmail(acct.getEmail());
        data.addOnCompleteListener(new OnCompleteListener<SignInMethodQueryResult>() {
            @Override
            public void onComplete(Task<SignInMethodQueryResult> task) {
                // A failed query has no result; the failure listener below goes on with sign-in.
                if (!task.isSuccessful()) {
                    return;
                }
                // A non-empty list means the email is already registered under some method, such
                // as email and password, so the user counts as existing and their points are
                // loaded rather than written over.
                result[0] = !task.getResult().getSignInMethods().isEmpty();
                if (result[0]) {
                    googleAccountExists = true;
                }
                firebaseAuthWithGoogle(acct);
            }
        });
        // On a failed query the account may exist, so sign-in still continues and goes on through
        // openMainWithPoints, which writes a fresh document with 100 points only where none exists.
        data.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                result[0] = false;
                googleAccountExists = true;
                firebaseAuthWithGoogle(acct);
            }
        });

        return result[0];
    }

    /**
     * Called by clickLogin with the typed password, and by clickResetPassword with ";" as the
     * password, which is non-empty, so for a reset only the email format decides.
     */
    private boolean isValidCredentials(String email, String password) {
        Matcher matcher = emailPattern.matcher(email);
        if (password.length() > 0 || password.equals(";")) {
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sign in to Firebase with the Google account
     *
     * @param acct info user
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // Only the ID token is passed; the access-token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        Task<AuthResult> data = firebaseAuth.signInWithCredential(credential);
        data.addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                loadingOverlay.hide();
                if (!task.isSuccessful()) {
                    AppUtils.showToast(ActivityLogin.this, "Authentication failed");
                } else {
                    // A new account gets a fresh document with 100 points; an existing one, or one
                    // whose lookup failed, goes through openMainWithPoints, which still creates
                    // the document if it is missing.
                    if (!googleAccountExists) {
                        googleAccountExists = false;
                        new AuthHelper().createUserDocument();
                    } else {
                        openMainWithPoints();
                    }
                }
                // Runs after success and failure alike; it signs out only the Google client, while
                // the Firebase user stays signed in.
                signOutGoogle();
            }
        });
        data.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                loadingOverlay.hide();
            }
        });
    }

    private void startGoogleSignIn() {
        Intent signInIntent = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        // 9001 is the request code that onActivityResult matches to read the Google sign-in
        // result.
        startActivityForResult(signInIntent, 9001);
    }

    private void setupFirebaseAuth() {
        firebaseAuth = FirebaseAuth.getInstance();
        authHelper = new AuthHelper();

        // Each call refreshes currentUser, which createUserDocument relies on; openMainOnSignIn is
        // cleared after the first call whether or not a user was signed in, so only that call can
        // open MainActivity.
        authStateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth auth) {
                currentUser = auth.getCurrentUser();
                if (currentUser != null) {
                    if (openMainOnSignIn) {
                        startActivity(new Intent(ActivityLogin.this, MainActivity.class));
                        finish();
                    }
                }
                openMainOnSignIn = false;
            }
        };
    }

    private void showInterstitialIfReady() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Firebase calls a newly added listener once with the current state, which is how a user
        // who is already signed in skips this screen.
        firebaseAuth.addAuthStateListener(authStateListener);
        if (!adLoaded) {
            // Requests the banner again straight away when the screen returns while no banner has
            // loaded.
            adRetryHandler.post(adRetryTask);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (authStateListener != null) {
            firebaseAuth.removeAuthStateListener(authStateListener);
        }
        // Drops any pending banner retry so no ad request runs while the screen is stopped.
        adRetryHandler.removeCallbacks(adRetryTask);
    }

    private void signOutGoogle() {
        com.google.android.gms.auth.api.Auth.GoogleSignInApi.signOut(googleApiClient);
    }

    /**
     * Get result from register or Google sign-in
     *
     * @param requestCode process register or login google
     * @param resultCode  success : -1
     * @param data        registration credentials or Google sign-in result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // DelayConstants.DEFAULT_DELAY serves as the request code for ActivityRegister, which sets
        // RESULT_OK only after its fields pass validation.
        if (requestCode == DelayConstants.DEFAULT_DELAY && resultCode == RESULT_OK) {
            authHelper.registerWithEmail(data.getStringExtra(ActivityRegister.EXTRA_USERNAME), data.getStringExtra(ActivityRegister.EXTRA_PASSWORD));
        } else if (requestCode == 9001) {
            GoogleSignInResult result = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                // The account carries the ID token and email requested in onCreate;
                // checkGoogleAccount continues the sign-in from here.
                checkGoogleAccount(result.getSignInAccount());
            } else {
                Log.e(TAG, "Google Sign In failed.");
            }
        }
    }

    public void clickRegisterLayout(View view) {
        // Check if we're running on Android 5.0 or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clearing this window's enter and exit transitions leaves the shared fab as the only
            // animated element.
            getWindow().setExitTransition(null);
            getWindow().setEnterTransition(null);

            // The fab goes across as the shared element under its own transition name;
            // ActivityRegister's shared-element enter transition then hides and reveals its card.
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, fab, fab.getTransitionName());
            startActivityForResult(new Intent(this, ActivityRegister.class), DelayConstants.DEFAULT_DELAY, options.toBundle());
        } else {
            startActivityForResult(new Intent(this, ActivityRegister.class), DelayConstants.DEFAULT_DELAY);
        }
    }

    public void clickResetPassword(View v) {
        String email = etUsername.getText().toString();
        if (isValidCredentials(email, ";")) {
            authHelper.sendPasswordReset(email);
        } else {
            Toast.makeText(this, "Invalid email", Toast.LENGTH_SHORT).show();
        }
    }

    public void clickLogin(View v) {
        String email = etUsername.getText().toString();
        String pass = etPassword.getText().toString();
        // Only a well-formed email and a non-empty password reach Firebase; other rejections come
        // back through signInWithEmail's dialog.
        if (isValidCredentials(email, pass)) {
            authHelper.signInWithEmail(email, pass);
        } else {
            Toast.makeText(this, "Invalid email or empty password", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Open main when process finished
     */
    void openMainWithPoints() {
        // Called only after a successful sign-in, so a current user is expected; the points
        // document is keyed by that user's UID in the "bubbles" collection.
        FirebaseUser mCurrentUser = FirebaseAuth.getInstance().getCurrentUser();
        loadingOverlay.show();
        Task<DocumentSnapshot> data = FirebaseFirestore.getInstance().collection("bubbles").document(mCurrentUser.getUid()).get();
        data.addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                loadingOverlay.hide();
                int point;
                if (documentSnapshot.exists()) {
                    GameEvent gameEvent = documentSnapshot.toObject(GameEvent.class);
                    // If the document exists but cannot be mapped to GameEvent, AppPreferences
                    // keeps whatever point value it had and MainActivity still opens below.
                    if (gameEvent != null) {
                        point = gameEvent.getPoint();
                        AppPreferences.setPoint(point);
                    }
                } else {
                    // createUserDocument starts MainActivity and finishes once its write succeeds.
                    new AuthHelper().createUserDocument();
                    // Matches the 100 points that createUserDocument writes, so the preferences
                    // agree with the new document before it is saved.
                    point = 100;
                    AppPreferences.setPoint(point);
                    return;
                }

                startActivity(new Intent(ActivityLogin.this, MainActivity.class));
                finish();
            }
        });
        data.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                loadingOverlay.hide();
                AppUtils.showToast(ActivityLogin.this, "Could not load your points");
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED, null);
        finish();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Connection failures of the auto-managed Google client end up here; a toast is shown and
        // the screen stays open.
        AppUtils.showToast(this, "Google Play Services error.");
    }

    /**
     * Groups the email-based Firebase calls and the points-document write; as an inner class it
     * uses the activity's firebaseAuth, loadingOverlay and currentUser, and it keeps no fields of
     * its own, so the separate instances created in this class behave alike.
     */
    class AuthHelper {
        /**
         * On success Firebase also signs the new user in, and createUserDocument writes the
         * 100-point document and opens MainActivity; a collision means the email already has an
         * account, and other failures get a generic dialog.
         */
        void registerWithEmail(String email, String password) {
            loadingOverlay.show();
            Task<AuthResult> data = firebaseAuth.createUserWithEmailAndPassword(email, password);
            // Passing the activity scopes the listener to it, so the callback is dropped if the
            // activity stops first.
            data.addOnCompleteListener(ActivityLogin.this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(Task<AuthResult> task) {
                    loadingOverlay.hide();
                    if (!task.isSuccessful()) {
                        String output;
                        if (task.getException() instanceof FirebaseAuthUserCollisionException) {
                            output = "User with this email already exist.";
                            Toast.makeText(ActivityLogin.this, output, Toast.LENGTH_SHORT).show();
                        } else {
                            new AppUtils().showDialog(ActivityLogin.this, "Register false", "Email exist or weak password!");
                        }
                    } else {
                        createUserDocument();
                        String output = "Register and Login success";
                        Toast.makeText(ActivityLogin.this, output, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            data.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    loadingOverlay.hide();
                }
            });
        }

        /**
         * Existing accounts go through openMainWithPoints, which loads their points or creates the
         * document if it is missing.
         */
        void signInWithEmail(String email, String password) {
            loadingOverlay.show();
            Task<AuthResult> data = firebaseAuth.signInWithEmailAndPassword(email, password);
            data.addOnCompleteListener(ActivityLogin.this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(Task<AuthResult> task) {
                    loadingOverlay.hide();
                    if (!task.isSuccessful()) {
                        new AppUtils().showDialog(ActivityLogin.this, "Login false", "Email not exist or wrong password!");
                    } else {
                        openMainWithPoints();
                    }
                }
            });
            data.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    loadingOverlay.hide();
                }
            });
        }

        /**
         * No overlay here; success and failure each show a dialog naming the email.
         */
        void sendPasswordReset(final String email) {
            Task<Void> data = firebaseAuth.sendPasswordResetEmail(email);
            data.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        new AppUtils().showDialog(ActivityLogin.this, "Password Recovery", "Sent email to " + email);
                    }
                }
            });
            data.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    new AppUtils().showDialog(ActivityLogin.this, "False", "False to sent email to " + email);
                }
            });
        }

        /**
         * Writes name, email, photo and 100 points to the currentUser's UID document in "bubbles",
         * then opens MainActivity and finishes; set() replaces any fields already stored in that
         * document.
         */
        void createUserDocument() {
            String email = currentUser.getEmail();
            // The name is the part of the email before its first "@", so a local part "ann" gives
            // the name "ann".
            String name = currentUser.getEmail().substring(0, currentUser.getEmail().indexOf("@"));
            String uid = currentUser.getUid();
            // StringDefaults.DEFAULT_VALUE is stored when the account has no photo URL.
            String photo = StringDefaults.DEFAULT_VALUE;
            if (currentUser.getPhotoUrl() != null) {
                photo = currentUser.getPhotoUrl().toString();
            }

            Map<String, Object> map = new HashMap<>();
            map.put("name", name);
            map.put("email", email);
            map.put("photo", photo);
            map.put("point", 100);

            loadingOverlay.show();
            FirebaseFirestore.getInstance()
                    .collection("bubbles")
                    .document(uid)
                    .set(map)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            loadingOverlay.hide();
                            startActivity(new Intent(ActivityLogin.this, MainActivity.class));
                            finish();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            loadingOverlay.hide();
                            // After a failed write the user stays on this screen, though already
                            // signed in to Firebase.
                            AppUtils.showToast(ActivityLogin.this, "Could not save your points");
                        }
                    });
        }
    }

    /**
     * Listener for the banner ad
     **/
    AdListener adListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Once any banner has loaded, later failures leave the layout and the retry schedule
            // alone.
            if (!adLoaded) {
                adLayout.setVisibility(View.GONE);
                adRetryHandler.removeCallbacks(adRetryTask);
                // Another banner load after 60 s; removing the callback first keeps only one retry
                // pending, and while the screen is stopped onStart posts it instead.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    adRetryHandler.postDelayed(adRetryTask, 60000);
                }
            }
        }

        @Override
        public void onAdLoaded() {
            adLoaded = true;
            // Shows the banner area again after an earlier failure hid it.
            adLayout.setVisibility(View.VISIBLE);
            // screenCount goes up by one on each onCreate of either auth screen, so the
            // interstitial is shown only on every 15th screen creation, and only if it has loaded.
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
            // Covers an interstitial that finishes loading after the banner did, so whichever of
            // the two loads last can show it.
            if (AppUtils.screenCount % 15 == 0) {
                showInterstitialIfReady();
            }
        }
    };

    /**
     * Banner Ad
     **/
    private class LoginAdRetryTask implements Runnable {
        /**
         * Makes a fresh banner request; posted from onStart, and 60 s after a failure from
         * adListener.
         */
        public void run() {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }
}
