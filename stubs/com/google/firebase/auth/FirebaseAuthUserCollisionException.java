// Stand-in for Firebase Auth (no server can be had here): an account with this email exists.
package com.google.firebase.auth;

/**
 * Not a FirebaseAuthException here, unlike the real one.
 */
public class FirebaseAuthUserCollisionException extends Exception {
    public FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
