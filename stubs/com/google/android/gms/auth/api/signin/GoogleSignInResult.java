// Stand-in for Google sign-in (no sign-in service can be had here): the outcome of a sign-in.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    /** The signed-in account, or null. */
    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    /** Whether an account came back. */
    public boolean isSuccess() {
        return account != null;
    }
}
