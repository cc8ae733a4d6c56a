// Stand-in for Firebase Auth (no server can be had here): the result of a sign-in.
package com.google.firebase.auth;

/**
 * No getUser() here, unlike the real class.
 */
public class AuthResult {
    final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }
}
