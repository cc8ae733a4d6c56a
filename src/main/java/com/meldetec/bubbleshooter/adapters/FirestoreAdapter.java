/*
 * Keeps a RecyclerView in step with the live results of a Firestore query. Once startListening
 * registers this adapter as the query's snapshot listener, each snapshot's document changes are
 * applied one by one to a local list of snapshots, each with the matching fine-grained notify
 * call, and onDataChanged runs after the batch. Subclasses supply error handling and that
 * post-batch hook, and read rows through getSnapshot. stopListening detaches the listener and
 * empties the list.
 */
package com.meldetec.bubbleshooter.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

/**
 * Adapter to display a Firestore {@link Query} in a {@link RecyclerView}.
 */
public abstract class FirestoreAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements EventListener<QuerySnapshot> {

    /**
     * Mirror of the query results in display order; positions here must match the adapter
     * positions RecyclerView has been notified about.
     */
    private ArrayList<DocumentSnapshot> items = new ArrayList<DocumentSnapshot>();
    private Query query;

    /**
     * Non-null only while a listener is attached, and it is also the guard that stops
     * startListening from registering twice.
     */
    private ListenerRegistration listenerRegistration;

    public FirestoreAdapter(Query query) {
        this.query = query;
    }

    /**
     * Start listening to the query.
     */
    public void startListening() {
        // Does nothing with a null query or when already listening, so repeated calls are
        // harmless.
        if (query != null && listenerRegistration == null) {
            listenerRegistration = query.addSnapshotListener(this);
        }
    }

    /**
     * Stop listening to the query.
     */
    public void stopListening() {
        if (listenerRegistration != null) {
            listenerRegistration.remove();
            listenerRegistration = null;
        }

        // Rows are cleared even when no listener was attached, so the list always shows empty
        // after stopping.
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onEvent(QuerySnapshot documentSnapshots, FirebaseFirestoreException e) {
        // Handle errors
        if (e != null) {
            // On error the batch is abandoned and onDataChanged is not called.
            onError(e);
            return;
        }

        // Dispatch the event
        for (DocumentChange change : documentSnapshots.getDocumentChanges()) {
            // Changes are applied in the order given, because each change's indices assume the
            // earlier changes in the same snapshot are already applied.
            switch (change.getType()) {
                case ADDED:
                    onDocumentAdded(change);
                    break;
                case MODIFIED:
                    onDocumentModified(change);
                    break;
                case REMOVED:
                    onDocumentRemoved(change);
                    break;
            }
        }
        onDataChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected void onDocumentAdded(DocumentChange change) {
        // The new index is where the document sits after this change, so inserting there keeps
        // items in the query's order.
        items.add(change.getNewIndex(), change.getDocument());
        notifyItemInserted(change.getNewIndex());
    }

    protected void onDocumentModified(DocumentChange change) {
        if (change.getOldIndex() == change.getNewIndex()) {
            // Item changed but remained in same position
            items.set(change.getOldIndex(), change.getDocument());
            notifyItemChanged(change.getOldIndex());
        } else {
            // Item changed and changed position
            items.remove(change.getOldIndex());
            items.add(change.getNewIndex(), change.getDocument());
            notifyItemMoved(change.getOldIndex(), change.getNewIndex());
            notifyItemChanged(change.getNewIndex());
        }
    }

    protected void onDocumentRemoved(DocumentChange change) {
        items.remove(change.getOldIndex());
        notifyItemRemoved(change.getOldIndex());
    }

    protected DocumentSnapshot getSnapshot(int index) {
        return items.get(index);
    }

    protected abstract void onError(FirebaseFirestoreException e);

    protected abstract void onDataChanged();

}
