/*
 * Resets the static state Robolectric keeps between tests and supplies small helpers. newProcess
 * clears the navigation history and nulls the cached FirebaseAuth, FirebaseFirestore and
 * SoundPlayer singletons. field opens private fields by reflection, idle advances the main
 * looper's clock, and tap sends a down and up pair. newProcess has to run in each test before any
 * activity starts.
 */
package com.meldetec.bubbleshooter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.meldetec.bubbleshooter.helpers.Navigator;
import com.meldetec.bubbleshooter.helpers.SoundPlayer;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** Gives each test a new process's state: Robolectric keeps static fields between tests. */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * The history list is cleared in place and each singleton field is set to null, so no object
     * from an earlier test is reached through them.
     */
    static void newProcess() throws Exception {
        ((List<?>) field(Navigator.class, "history").get(null)).clear();
        field(FirebaseAuth.class, "instance").set(null, null);
        field(FirebaseFirestore.class, "instance").set(null, null);
        field(SoundPlayer.class, "instance").set(null, null);
    }

    /**
     * getDeclaredField searches only the given class, not its superclasses, and throws
     * NoSuchFieldException for an unknown name.
     */
    static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static void idle(long millis) {
        // Advances the clock and runs every task due within that time; for example, idle(1200)
        // runs work posted with a 1200 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger put down and lifted at one point of the view. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The lift comes 50 ms after the press, at the same point.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
