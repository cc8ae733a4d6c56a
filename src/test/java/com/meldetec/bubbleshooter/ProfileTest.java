/*
 * Checks the profile screen for a signed-in player. It shows the name taken from the part of the
 * email before the "@", the email itself and the locally stored points. The logout row asks for
 * confirmation: cancelling keeps the user, while confirming signs out, resets points to 100 and
 * returns to the menu.
 */
package com.meldetec.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.meldetec.bubbleshooter.util.AppPreferences;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        // No activity is started here, because the account must exist before MainActivity is
        // created.
        TestSupport.newProcess();
    }

    @Test
    public void theProfileShowsThePlayerAndSignsOutAfterAConfirmation() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("erin@example.com", "secret1");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TestSupport.idle(100);
        // Set after the activity starts but before the profile opens, so the profile is expected
        // to read the current value, 340.
        AppPreferences.setPoint(340);
        main.findViewById(R.id.imageProfile).performClick();
        TestSupport.idle(100);
        assertEquals("erin", ((TextView) main.findViewById(R.id.textName)).getText().toString());
        assertEquals("erin@example.com", ((TextView) main.findViewById(R.id.textEmail)).getText().toString());
        assertEquals("340", ((TextView) main.findViewById(R.id.textPoint)).getText().toString());

        main.findViewById(R.id.layoutLogout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the first confirmation must leave the player signed in.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());

        main.findViewById(R.id.layoutLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle(100);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(100, AppPreferences.getPoint());
        assertNotNull(main.findViewById(R.id.play_button));
    }
}
