/*
 * When the messaging token is refreshed, fetches the new token, subscribes this install to the
 * "global" topic and announces the token to in-app receivers through a local broadcast.
 */
package com.meldetec.bubbleshooter.services;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        String token = FirebaseInstanceId.getInstance().getToken();

        Log.e("FCM token:", token);
        com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic("global");
        // Receivers registered for the "registrationComplete" action read the new token from the
        // "token" extra.
        Intent intent = new Intent("registrationComplete");
        intent.putExtra("token", token);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
