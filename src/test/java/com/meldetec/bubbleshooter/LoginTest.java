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
import com.google.android.gms.auth.a.a_2;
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

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static int points(String uid) {
        DocumentSnapshot document = FirebaseFirestore.d().a("bubbles").a(uid).a().getResult();
        return document.toObject(GameEvent.class).getPoint();
    }

    private void assertMainOpened() {
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    private String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    @Test
    public void registeringCreatesTheAccountAndItsDocumentWith100Points() {
        login.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class, request.intent).setup().get();
        type(register, R.id.et_username, "fay@example.com");
        type(register, R.id.et_password, "secret1");
        type(register, R.id.et_repeatpassword, "secret1");
        register.findViewById(R.id.button_register).performClick();
        ShadowActivity registered = shadowOf(register);
        assertEquals(Activity.RESULT_OK, registered.getResultCode());

        shadowOf(login).receiveResult(request.intent, registered.getResultCode(), registered.getResultIntent());
        TestSupport.idle(100);
        assertEquals("fay@example.com", FirebaseAuth.getInstance().b().c());
        assertEquals(100, points(FirebaseAuth.getInstance().b().f()));
        assertMainOpened();
    }

    @Test
    public void registeringATakenEmailOrAWeakPasswordFails() {
        FirebaseAuth.getInstance().a("gus@example.com", "secret1");
        FirebaseAuth.getInstance().c();
        login.new AuthHelper().registerWithEmail("gus@example.com", "secret2");
        TestSupport.idle(100);
        assertEquals("User with this email already exist.", ShadowToast.getTextOfLatestToast());

        login.new AuthHelper().registerWithEmail("hal@example.com", "123");
        TestSupport.idle(100);
        assertEquals("Register false", dialogTitle());
        assertNull(FirebaseAuth.getInstance().b());
    }

    @Test
    public void loginLoadsTheStoredPoints() {
        FirebaseAuth.getInstance().a("ivy@example.com", "secret1");
        Map<String, Object> document = new HashMap<>();
        document.put("point", 420);
        FirebaseFirestore.d().a("bubbles").a(FirebaseAuth.getInstance().b().f()).a(document);
        FirebaseAuth.getInstance().c();

        type(login, R.id.et_username, "ivy@example.com");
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
        type(login, R.id.et_username, "jo@example.com");
        login.findViewById(R.id.button_reset_password).performClick();
        TestSupport.idle(100);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("False", dialogTitle());

        FirebaseAuth.getInstance().a("jo@example.com", "secret1");
        FirebaseAuth.getInstance().c();
        login.findViewById(R.id.button_reset_password).performClick();
        TestSupport.idle(100);
        assertEquals("Password Recovery", dialogTitle());

        type(login, R.id.et_username, "not-an-email");
        login.findViewById(R.id.button_reset_password).performClick();
        assertEquals("Invalid email", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void googleSignInCreatesTheAccountOnFirstUse() {
        login.findViewById(R.id.sign_in_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(a_2.ACTION_SIGN_IN, request.intent.getAction());

        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(a_2.EXTRA_EMAIL, "kim@example.com"));
        TestSupport.idle(100);
        assertEquals("kim@example.com", FirebaseAuth.getInstance().b().c());
        assertEquals(100, points(FirebaseAuth.getInstance().b().f()));
        assertMainOpened();
    }

    @Test
    public void googleSignInGoesOnOnceAndKeepsThePointsWhenTheAccountQueryFails() throws Exception {
        FirebaseAuth auth = new FirebaseAuth() {
            @Override
            public Task<SignInMethodQueryResult> a(String email) {
                return Tasks.forException(new IOException("A network error has occurred."));
            }
        };
        TestSupport.field(FirebaseAuth.class, "instance").set(null, auth);
        auth.signInWithCredential(GoogleAuthProvider.getCredential(new GoogleSignInAccount("kim@example.com").q(), null));
        Map<String, Object> document = new HashMap<>();
        document.put("point", 420);
        FirebaseFirestore.d().a("bubbles").a(auth.b().f()).a(document);
        auth.c();

        login = Robolectric.setupActivity(ActivityLogin.class);
        login.findViewById(R.id.sign_in_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(a_2.EXTRA_EMAIL, "kim@example.com"));
        TestSupport.idle(100);
        assertEquals(420, points(FirebaseAuth.getInstance().b().f()));
        assertEquals(420, AppPreferences.getPoint());
        assertMainOpened();
        // Started before it: only the sign-in screen, no second MainActivity.
        assertEquals(a_2.ACTION_SIGN_IN, shadowOf(login).getNextStartedActivity().getAction());
    }

    @Test
    public void aSignedInPlayerSkipsTheLoginScreen() {
        FirebaseAuth.getInstance().a("lee@example.com", "secret1");
        login = Robolectric.setupActivity(ActivityLogin.class);
        assertMainOpened();
        assertNotNull(login);
    }
}
