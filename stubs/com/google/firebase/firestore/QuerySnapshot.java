// Stand-in for Cloud Firestore, the game's server (none can be had here): a query's result.
package com.google.firebase.firestore;

import java.util.List;

/**
 * Holds only the changes; the real snapshot also lists all documents.
 */
public class QuerySnapshot {
    private final List<DocumentChange> changes;

    QuerySnapshot(List<DocumentChange> changes) {
        this.changes = changes;
    }

    public List<DocumentChange> getDocumentChanges() {
        return changes;
    }
}
