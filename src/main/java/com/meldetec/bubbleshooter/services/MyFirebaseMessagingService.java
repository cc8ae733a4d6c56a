/*
 * Routes incoming push messages by the kind of payload they carry. When a message has a
 * notification part, its body is sent as a local "pushNotification" broadcast and the default
 * sound is played. Otherwise a non-empty data map is turned into a JSONObject and shown as a
 * system notification whose tap intent opens MainActivity with the raw JSON. Errors while parsing
 * or showing are logged, not rethrown.
 */
package com.meldetec.bubbleshooter.services;

import android.content.Intent;
import android.util.Log;

import com.meldetec.bubbleshooter.MainActivity;
import com.meldetec.bubbleshooter.notification.NotificationHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

  private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

  private void handleDataMessage(JSONObject json) {

    Log.e(TAG, "handleDataMessage :: Pushed json: " + json.toString());

    try {

      long notificationTime = System.currentTimeMillis();
      // Each field falls back to an empty string when its key is absent or holds JSON null, so a
      // payload with only a title still yields a notification with an empty description.
      String title        = json.has("title") && !json.isNull("title") ? json.getString("title") : "";
      String description  = json.has("description") && !json.isNull("description") ? json.getString("description") : "";
      String imageUrl     = json.has("image") && !json.isNull("image") ? json.getString("image") : "";
      String redirectUrl  = json.has("url") && !json.isNull("url") ? json.getString("url") : "";

      String message = "type: general\ntitle: "+   title +
                       "\ndescription: "+     description +
                       "\nimage: "+    imageUrl +
                       "\nurl: "+      redirectUrl;

      Log.e(TAG, message);

      // The whole payload, image and url included, travels with the tap intent as the "message"
      // extra, since only the title and description reach the notification itself.
      Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
      resultIntent.putExtra("message", json.toString());

      NotificationHelper helper = new NotificationHelper(getApplicationContext());
      helper.showNotification(title,description, notificationTime, resultIntent);

    } catch (JSONException jse) {
      Log.e(TAG, "Json Exception: " + jse.getMessage());
    } catch (Exception e) {
      Log.e(TAG, "Exception: " + e.getMessage());
    }
  }

  /**
   * Broadcasting new message
   * */
  private void broadcastMessage(String message) {
    // notify app about new push notification
    Intent pushNotification = new Intent("pushNotification");
    pushNotification.putExtra("message", message);
    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

    NotificationHelper helper = new NotificationHelper(getApplicationContext());
    helper.playDefaultSound();
  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    Log.e(TAG, "From: " + remoteMessage.getFrom());

    if (remoteMessage == null) { return; }

    // Check if message contains a notification payload.
    if (remoteMessage.getNotification() != null) {
      Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
      broadcastMessage(remoteMessage.getNotification().getBody());
    }

    // Check if message contains a data payload.
    else if (remoteMessage.getData().size() > 0) {
      Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
      try {
        // Exceptions from building the JSONObject are logged here so that the service callback
        // does not throw.
        handleDataMessage(new JSONObject(remoteMessage.getData()));
      } catch (Exception e) {
        Log.e(TAG, "Exception: " + e.getMessage());
      }
    }

  }
}
