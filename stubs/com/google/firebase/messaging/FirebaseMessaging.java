// Stand-in for Firebase Cloud Messaging (no push server can be had here): topic subscriptions.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    final Set<String> topics = new LinkedHashSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** Subscribes this install to a topic. */
    public Task<Void> subscribeToTopic(String topic) {
        // Accepts any name, unlike the real name check.
        topics.add(topic);
        return Tasks.forResult(null);
    }
}
