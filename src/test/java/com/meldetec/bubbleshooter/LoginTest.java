/*
 * Exercises the sign-in flows of ActivityLogin and ActivityRegister under Robolectric: email
 * registration, login with a wrong and then a right password, password reset, Google sign-in, and
 * the skip to MainActivity for a player already signed in. Tests create accounts and "bubbles"
 * documents through the same FirebaseAuth and FirebaseFirestore singletons the screens use. They
 * then click buttons, idle the main looper, and check the current user, stored points, toasts,
 * dialog titles and the next started activity. setUp resets those singletons first so no account
 * carries over between tests.
 */
package com.meldetec.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.meldetec.bubbleshooter.model.GameEvent;
import com.meldetec.bubbleshooter.util.AppPreferences;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.SignInMethodQueryResult;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private ActivityLogin login;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        login = Robolectric.setupActivity(ActivityLogin.class);
        TestSupport.idle(100);
    }

    /**
     * Puts text straight into an EditText of the given activity; the cast fails if the id names
     * another kind of view.
     */
    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Calls getResult at once without waiting, so it works only when the get task has already
     * completed; the document is mapped to GameEvent and its point value returned.
     */
    private static int points(String uid) {
        DocumentSnapshot document = FirebaseFirestore.getInstance().collection("bubbles").document(uid).get().getResult();
        return document.toObject(GameEvent.class).getPoint();
    }

    /**
     * Takes the next started activity off the login screen's queue, so a second call checks the
     * activity started after that one.
     */
    private void assertMainOpened() {
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads the title of the most recently shown dialog; this throws if no dialog has been shown.
     */
    private String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    @Test
    public void registeringCreatesTheAccountAndItsDocumentWith100Points() {
        // The fab starts ActivityRegister for a result; the captured intent is used both to build
        // that screen and to route its result back.
        login.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class, request.intent).setup().get();
        type(register, R.id.et_username, "fay@example.com");
        type(register, R.id.et_password, "secret1");
        type(register, R.id.et_repeatpassword, "secret1");
        register.findViewById(R.id.button_register).performClick();
        ShadowActivity registered = shadowOf(register);
        assertEquals(Activity.RESULT_OK, registered.getResultCode());

        // Hands the register screen's result to the login screen as the framework would; login is
        // then expected to create the account and a document holding 100 points.
        shadowOf(login).receiveResult(request.intent, registered.getResultCode(), registered.getResultIntent());
        TestSupport.idle(100);
        assertEquals("fay@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals(100, points(FirebaseAuth.getInstance().getCurrentUser().getUid()));
        assertMainOpened();
    }

    @Test
    public void registeringATakenEmailOrAWeakPasswordFails() {
        // gus is created and then signed out, so registering the same email again finds it already
        // taken.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("gus@example.com", "secret1");
        FirebaseAuth.getInstance().signOut();
        login.new AuthHelper().registerWithEmail("gus@example.com", "secret2");
        TestSupport.idle(100);
        assertEquals("User with this email already exist.", ShadowToast.getTextOfLatestToast());

        // "123" is expected to be rejected as too weak, which shows "Register false" and leaves
        // nobody signed in.
        login.new AuthHelper().registerWithEmail("hal@example.com", "123");
        TestSupport.idle(100);
        assertEquals("Register false", dialogTitle());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void loginLoadsTheStoredPoints() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ivy@example.com", "secret1");
        // The document holds only a point value of 420; a successful login is expected to copy it
        // into AppPreferences.
        Map<String, Object> document = new HashMap<>();
        document.put("point", 420);
        FirebaseFirestore.getInstance().collection("bubbles").document(FirebaseAuth.getInstance().getCurrentUser().getUid()).set(document);
        FirebaseAuth.getInstance().signOut();

        type(login, R.id.et_username, "ivy@example.com");
        // The wrong password goes first and the same screen is reused for the right one, so the
        // second click also shows that login still works after a failure.
        type(login, R.id.et_password, "wrong-password");
        login.findViewById(R.id.button_login).performClick();
        TestSupport.idle(100);
        assertEquals("Login false", dialogTitle());

        type(login, R.id.et_password, "secret1");
        login.findViewById(R.id.button_login).performClick();
        TestSupport.idle(100);
        assertEquals(420, AppPreferences.getPoint());
        assertMainOpened();
    }

    @Test
    public void passwordResetIsSentOnlyToAKnownEmail() {
        // jo has no account yet, so the reset is expected to show exactly one dialog, titled
        // "False".
        type(login, R.id.et_username, "jo@example.com");
        login.findViewById(R.id.button_reset_password).performClick();
        TestSupport.idle(100);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("False", dialogTitle());

        // The email typed earlier is still in the field, so after jo is registered the same click
        // is expected to show "Password Recovery".
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("jo@example.com", "secret1");
        FirebaseAuth.getInstance().signOut();
        login.findViewById(R.id.button_reset_password).performClick();
        TestSupport.idle(100);
        assertEquals("Password Recovery", dialogTitle());

        // The toast is checked without idling, so it must come straight from the click.
        type(login, R.id.et_username, "not-an-email");
        login.findViewById(R.id.button_reset_password).performClick();
        assertEquals("Invalid email", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void googleSignInCreatesTheAccountOnFirstUse() {
        // The result of the sign-in screen carries the chosen email in Auth.EXTRA_EMAIL.
        login.findViewById(R.id.sign_in_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(Auth.ACTION_SIGN_IN, request.intent.getAction());

        // This email has no account, so the result is expected to create one with a 100-point
        // document.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(Auth.EXTRA_EMAIL, "kim@example.com"));
        TestSupport.idle(100);
        assertEquals("kim@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals(100, points(FirebaseAuth.getInstance().getCurrentUser().getUid()));
        assertMainOpened();
    }

    @Test
    public void googleSignInGoesOnOnceAndKeepsThePointsWhenTheAccountQueryFails() throws Exception {
        // Every email lookup on this instance fails with a network error, while the other calls
        // keep FirebaseAuth's own behavior.
        FirebaseAuth auth = new FirebaseAuth() {
            @Override
            public Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
                return Tasks.forException(new IOException("A network error has occurred."));
            }
        };
        // Installs the failing instance as the cached singleton by reflection; the next test's
        // setUp clears that field again.
        TestSupport.field(FirebaseAuth.class, "instance").set(null, auth);
        // kim signs in with a Google credential and gets a 420-point document before signing out,
        // so the account already exists when the lookup fails.
        auth.signInWithCredential(GoogleAuthProvider.getCredential(new GoogleSignInAccount("kim@example.com").getIdToken(), null));
        Map<String, Object> document = new HashMap<>();
        document.put("point", 420);
        FirebaseFirestore.getInstance().collection("bubbles").document(auth.getCurrentUser().getUid()).set(document);
        auth.signOut();

        // Built after the replacement, so this screen starts with the failing instance installed.
        login = Robolectric.setupActivity(ActivityLogin.class);
        login.findViewById(R.id.sign_in_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(Auth.EXTRA_EMAIL, "kim@example.com"));
        TestSupport.idle(100);
        // Even though the lookup failed, sign-in is expected to go on once and keep 420 points,
        // both in the document and in preferences, rather than resetting to 100.
        assertEquals(420, points(FirebaseAuth.getInstance().getCurrentUser().getUid()));
        assertEquals(420, AppPreferences.getPoint());
        assertMainOpened();
        // Started before it: only the sign-in screen, no second MainActivity.
        assertEquals(Auth.ACTION_SIGN_IN, shadowOf(login).getNextStartedActivity().getAction());
    }

    @Test
    public void aSignedInPlayerSkipsTheLoginScreen() {
        // The account is signed in before the screen is created, so creating it is expected to
        // start MainActivity at once.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("lee@example.com", "secret1");
        login = Robolectric.setupActivity(ActivityLogin.class);
        assertMainOpened();
        assertNotNull(login);
    }
}
