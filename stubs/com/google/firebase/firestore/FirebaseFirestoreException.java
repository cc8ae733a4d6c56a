// Stand-in for Cloud Firestore, the game's server (none can be had here): a failed request.
package com.google.firebase.firestore;

/**
 * Carries no getCode() here, unlike the real class.
 */
public class FirebaseFirestoreException extends Exception {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
