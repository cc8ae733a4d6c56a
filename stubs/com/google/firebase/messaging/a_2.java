// Stand-in for Firebase Cloud Messaging (no push server can be had here): topic subscriptions.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class a_2 {
    private static a_2 instance;
    final Set<String> topics = new LinkedHashSet<>();

    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** Subscribes this install to a topic. */
    public Task<Void> a(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }
}
