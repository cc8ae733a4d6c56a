// Stand-in for Cloud Firestore, the game's server (none can be had here): a snapshot listener.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
