// Stand-in for Firebase Auth (no server can be had here): a signed-up user.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    final String uid;
    final String email;
    String password;

    FirebaseUser(String uid, String email, String password) {
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    /** The display name; accounts made here have none. */
    public String getDisplayName() {
        return null;
    }

    /** The email. */
    public String getEmail() {
        return email;
    }

    /** The photo; accounts made here have none. */
    public Uri getPhotoUrl() {
        return null;
    }

    /** The user id. */
    public String getUid() {
        return uid;
    }
}
