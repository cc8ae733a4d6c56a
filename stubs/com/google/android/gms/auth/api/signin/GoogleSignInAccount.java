// Stand-in for Google sign-in (no sign-in service can be had here): the account the user chose.
package com.google.android.gms.auth.api.signin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleSignInAccount {
    /** Starts every id token; the Firebase Auth stand-in reads the email that follows it. */
    public static final String ID_TOKEN_PREFIX = "google-id-token:";

    private final String email;

    public GoogleSignInAccount(String email) {
        this.email = email;
    }

    /** The email. */
    public String getEmail() {
        return email;
    }

    /** The account's id, the same for the same email. */
    public String getId() {
        return UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** The id token. */
    public String getIdToken() {
        // Given even without requestIdToken, unlike the real account.
        return ID_TOKEN_PREFIX + email;
    }
}
