// Stand-in for Cloud Firestore, the game's server (none can be had here): a collection.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String collection) {
        // Lists documents in insertion order here, not by id as the real one does.
        super(firestore, collection, null, Direction.ASCENDING, Long.MAX_VALUE);
    }

    /** The document with this id. */
    public DocumentReference document(String id) {
        return new DocumentReference(firestore, collection, id);
    }
}
