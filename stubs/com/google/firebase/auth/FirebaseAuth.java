// Stand-in for Firebase Auth (no server can be had here): accounts kept in memory for the process.
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    /**
     * Accounts live only in this process's memory, whereas Firebase keeps them on its server and
     * keeps the signed-in user across restarts.
     */
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final Map<String, String> methods = new HashMap<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** The signed-in user, or null. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Registers a listener and tells it the current state at once. */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /** The sign-in methods of an email. */
    public Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
        List<String> list = methods.containsKey(email)
                ? Collections.singletonList(methods.get(email)) : Collections.<String>emptyList();
        return Tasks.forResult(new SignInMethodQueryResult(list));
    }

    /** Creates an account with email and password and signs it in. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (users.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("The email address is already in use."));
        }
        if (password.length() < 6) {
            // Firebase reports a short password as FirebaseAuthWeakPasswordException, but this
            // stub gives a plain Exception, so callers cannot tell it apart by type.
            return Tasks.forException(new Exception("The password must be 6 characters long or more."));
        }
        return Tasks.forResult(new AuthResult(signIn(create(email, password, "password"))));
    }

    /** Signs in with email and password. */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = users.get(email);
        if (user == null || user.password == null || !user.password.equals(password)) {
            return Tasks.forException(new Exception("There is no user with this email and password."));
        }
        return Tasks.forResult(new AuthResult(signIn(user)));
    }

    /** Signs in with a Google credential, creating the account on first use. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        // Only the prefix is checked, and the email is read straight from the token, whereas
        // Firebase verifies the Google id token with its server.
        if (credential.idToken == null || !credential.idToken.startsWith(GoogleSignInAccount.ID_TOKEN_PREFIX)) {
            return Tasks.forException(new Exception("The credential is malformed."));
        }
        String email = credential.idToken.substring(GoogleSignInAccount.ID_TOKEN_PREFIX.length());
        FirebaseUser user = users.get(email);
        if (user == null) {
            user = create(email, null, "google.com");
        }
        return Tasks.forResult(new AuthResult(signIn(user)));
    }

    /** Sends a password reset email. */
    public Task<Void> sendPasswordResetEmail(String email) {
        if (!users.containsKey(email)) {
            return Tasks.forException(new Exception("There is no user with this email."));
        }
        // This stub sends no email and only checks that the address is known.
        return Tasks.forResult(null);
    }

    /** Signs out. */
    public void signOut() {
        signIn(null);
    }

    private FirebaseUser create(String email, String password, String method) {
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString(), email, password);
        users.put(email, user);
        methods.put(email, method);
        return user;
    }

    private FirebaseUser signIn(FirebaseUser user) {
        currentUser = user;
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            listener.onAuthStateChanged(this);
        }
        return user;
    }
}
