// Stand-in for Firebase Instance ID (no push server can be had here): this install's token.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    /** The instance. */
    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** This install's token. */
    public String getToken() {
        // Never null here, unlike the real one.
        return token;
    }
}
