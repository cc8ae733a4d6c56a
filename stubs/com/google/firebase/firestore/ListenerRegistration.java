// Stand-in for Cloud Firestore, the game's server (none can be had here): stops a snapshot listener.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
