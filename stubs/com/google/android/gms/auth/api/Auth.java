// Stand-in for Google sign-in (no sign-in service can be had here): the sign-in API and its entry
// points. The sign-in screen is the caller's part: it answers the ACTION_SIGN_IN intent with a
// result intent that carries the chosen account's email under EXTRA_EMAIL.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class Auth {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.stub.SIGN_IN";
    public static final String EXTRA_EMAIL = "email";

    /** The Google sign-in API, to add to a GoogleApiClient. */
    public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";

    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {
        /** The intent that asks the user for an account. */
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(ACTION_SIGN_IN);
        }

        /** Reads the sign-in screen's result; it fails when no account came back. */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
            return new GoogleSignInResult(email == null ? null : new GoogleSignInAccount(email));
        }

        /** Signs the client out. */
        public void signOut(GoogleApiClient client) {
            // Only sets a flag here; the real call returns a PendingResult.
            client.signedOut = true;
        }
    }
}
