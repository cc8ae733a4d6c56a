/*
 * Drives the leaderboard on the main screen under Robolectric. Each test resets static state,
 * starts MainActivity, and seeds player documents into the "bubbles" Firestore collection. It then
 * opens the leaderboard by clicking its label and checks the row order, the sync button's toast,
 * the redirect to login when no one is signed in, and the offline message. Clicks that post work
 * are followed by TestSupport.idle, so that work has run before the asserts.
 */
package com.meldetec.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldetec.bubbleshooter.util.AppPreferences;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Must come before the activity starts, so the activity finds an empty navigation history
        // and no singletons left over from an earlier test.
        TestSupport.newProcess();
        main = Robolectric.setupActivity(MainActivity.class);
        TestSupport.idle(100);
    }

    private static void player(String id, String name, int point) {
        Map<String, Object> document = new HashMap<>();
        document.put("name", name);
        document.put("email", name + "@example.com");
        document.put("photo", "default");
        document.put("point", point);
        FirebaseFirestore.getInstance().collection("bubbles").document(id).set(document);
    }

    private void openLeaderboard() {
        main.findViewById(R.id.textLeaderboard).performClick();
        TestSupport.idle(100);
    }

    /**
     * Reads one view's text from the row bound at an adapter position;
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, and that null
     * would throw here.
     */
    private String row(int position, int id) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void playersAreOrderedByPointsAndMySyncedPointsMoveMeUp() {
        player("a", "ann", 300);
        player("b", "bea", 700);
        // The current user is read right after this call, without waiting, and is expected to be
        // the new account, so its uid keys cid's document.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("cid@example.com", "secret1");
        player(FirebaseAuth.getInstance().getCurrentUser().getUid(), "cid", 100);
        openLeaderboard();
        // Rows are expected in descending points: bea 700, ann 300, cid 100.
        assertEquals("bea", row(0, R.id.restaurant_item_name));
        assertEquals("ann", row(1, R.id.restaurant_item_name));
        assertEquals("cid", row(2, R.id.restaurant_item_name));

        // The sync click is expected to copy the locally stored 900 into the signed-in player's
        // document, which lifts cid above bea's 700 to the top row.
        AppPreferences.setPoint(900);
        main.findViewById(R.id.textSyncPoint).performClick();
        TestSupport.idle(100);
        assertEquals("Successfully sync.", ShadowToast.getTextOfLatestToast());
        assertEquals("cid", row(0, R.id.restaurant_item_name));
        assertEquals("900", row(0, R.id.textPoint));
    }

    @Test
    public void syncWithoutAPlayerDocumentFails() {
        // Signs in a user who has no document in "bubbles", so the sync is expected to fail with
        // the write error.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dee@example.com", "secret1");
        openLeaderboard();
        main.findViewById(R.id.textSyncPoint).performClick();
        TestSupport.idle(100);
        assertEquals("Error writing document", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void syncSignedOutOpensTheLoginScreen() {
        // No account is created in this test, so the sync click is expected to start
        // ActivityLogin; this is checked without idling the looper.
        openLeaderboard();
        main.findViewById(R.id.textSyncPoint).performClick();
        assertEquals(ActivityLogin.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void syncWithoutNetworkSaysSo() {
        openLeaderboard();
        // The network is cleared only after the leaderboard has opened, so it is the sync click
        // that meets the missing connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.findViewById(R.id.textSyncPoint).performClick();
        assertEquals("Internet is not available.", ShadowToast.getTextOfLatestToast());
    }
}
