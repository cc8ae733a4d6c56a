// Stand-in for Firebase Auth (no server can be had here): a credential from another provider.
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
