/*
 * Feeds messages and token refreshes to the app's two messaging services and checks what each
 * passes on. A notification message becomes a local "pushNotification" broadcast, and a data
 * message becomes a posted notification whose content intent opens MainActivity. A token refresh
 * becomes a "registrationComplete" broadcast carrying the token. Each test builds its own service
 * through Robolectric, and the listener list belongs to the test instance.
 */
package com.meldetec.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.meldetec.bubbleshooter.services.MyFirebaseInstanceIDService;
import com.meldetec.bubbleshooter.services.MyFirebaseMessagingService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The application context is used both for LocalBroadcastManager and for looking up the
     * notification service.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Intent> received = new ArrayList<>();

    /**
     * Registers a receiver for one action that appends every matching intent to received, in
     * arrival order.
     */
    private void listen(String action) {
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
    }

    @Test
    public void aNotificationMessageIsBroadcastLocally() {
        listen("pushNotification");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("sender", "New levels!", null));
        // LocalBroadcastManager delivers through a main-looper handler, so the looper must run
        // before received holds the intent.
        TestSupport.idle(10);
        assertEquals("New levels!", received.get(0).getStringExtra("message"));
    }

    @Test
    public void aDataMessagePostsANotificationThatOpensTheGame() {
        // A message with only data, a title and a description, and no notification body.
        Map<String, String> data = new HashMap<>();
        data.put("title", "Bubbles");
        data.put("description", "Come back and play");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("sender", null, data));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 100 is the id the notification is expected to be posted under; a different id would make
        // this lookup return null.
        Notification notification = shadowOf(manager).getNotification(100);
        assertEquals("Bubbles", shadowOf(notification).getContentTitle().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void aTokenRefreshBroadcastsTheToken() {
        listen("registrationComplete");
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        TestSupport.idle(10);
        // The broadcast token is expected to equal what FirebaseInstanceId currently returns.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), received.get(0).getStringExtra("token"));
    }
}
