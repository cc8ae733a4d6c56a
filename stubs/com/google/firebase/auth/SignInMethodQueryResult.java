// Stand-in for Firebase Auth (no server can be had here): the ways an email can sign in.
package com.google.firebase.auth;

import java.util.List;

public class SignInMethodQueryResult {
    private final List<String> methods;

    SignInMethodQueryResult(List<String> methods) {
        this.methods = methods;
    }

    /** The sign-in methods; empty for an unknown email. */
    public List<String> getSignInMethods() {
        return methods;
    }
}
