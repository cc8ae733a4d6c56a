// Stand-in for Cloud Firestore, the game's server (none can be had here): one document.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    /** Reads the document. */
    public Task<DocumentSnapshot> get() {
        Map<String, Object> data = firestore.documents(collection).get(id);
        return Tasks.forResult(new DocumentSnapshot(id, data == null ? null : new HashMap<>(data)));
    }

    /** Writes the whole document. */
    public Task<Void> set(Map<String, Object> data) {
        firestore.documents(collection).put(id, new HashMap<>(data));
        firestore.changed();
        return Tasks.forResult(null);
    }

    /** Changes one field; fails when the document does not exist. */
    public Task<Void> update(String field, Object value) {
        Map<String, Object> data = firestore.documents(collection).get(id);
        if (data == null) {
            return Tasks.forException(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + collection + "/" + id));
        }
        // A dotted name is stored as one key; the real update treats it as a nested path.
        data.put(field, value);
        firestore.changed();
        return Tasks.forResult(null);
    }
}
