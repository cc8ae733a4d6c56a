// Stand-in for Cloud Firestore, the game's server (none can be had here): one change of a query's
// result, with the indexes that apply it to the previous result in order.
package com.google.firebase.firestore;

public class DocumentChange {
    public enum Type {ADDED, MODIFIED, REMOVED}

    private final Type type;
    private final DocumentSnapshot document;
    private final int oldIndex;
    private final int newIndex;

    DocumentChange(Type type, DocumentSnapshot document, int oldIndex, int newIndex) {
        this.type = type;
        this.document = document;
        this.oldIndex = oldIndex;
        this.newIndex = newIndex;
    }

    public Type getType() {
        return type;
    }

    public DocumentSnapshot getDocument() {
        return document;
    }

    public int getOldIndex() {
        return oldIndex;
    }

    public int getNewIndex() {
        return newIndex;
    }
}
