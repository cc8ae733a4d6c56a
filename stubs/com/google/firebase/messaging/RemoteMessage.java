// Stand-in for Firebase Cloud Messaging (no push server can be had here): one push message.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Notification notification;
    private final Map<String, String> data;

    /** A message from the sender, with an optional notification body (null for none) and data. */
    public RemoteMessage(String from, String notificationBody, Map<String, String> data) {
        this.from = from;
        this.notification = notificationBody == null ? null : new Notification(notificationBody);
        this.data = data == null ? new HashMap<String, String>() : data;
    }

    /** The sender. */
    public String getFrom() {
        return from;
    }

    /** The notification part, or null. */
    public Notification getNotification() {
        return notification;
    }

    /** The data part. */
    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        /** The body. */
        public String getBody() {
            return body;
        }
    }
}
