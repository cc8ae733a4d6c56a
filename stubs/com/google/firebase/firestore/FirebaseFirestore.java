// Stand-in for Cloud Firestore, the game's server (none can be had here): collections of documents
// (field maps) kept in memory for the process.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private static boolean logging;

    private final Map<String, Map<String, Map<String, Object>>> collections = new LinkedHashMap<>();
    final List<Runnable> watchers = new ArrayList<>();

    /** The instance. */
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /** Turns logging on or off. */
    public static void setLoggingEnabled(boolean enabled) {
        // Only stored; nothing here logs, unlike the real call, which turns on debug logging.
        logging = enabled;
    }

    /** The collection with this name. */
    public CollectionReference collection(String name) {
        return new CollectionReference(this, name);
    }

    Map<String, Map<String, Object>> documents(String name) {
        Map<String, Map<String, Object>> docs = collections.get(name);
        if (docs == null) {
            docs = new LinkedHashMap<>();
            collections.put(name, docs);
        }
        return docs;
    }

    void changed() {
        for (Runnable watcher : new ArrayList<>(watchers)) {
            watcher.run();
        }
    }
}
