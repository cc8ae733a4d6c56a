// Stand-in for Cloud Firestore, the game's server (none can be had here): a collection's documents
// ordered by a field and limited, watched by snapshot listeners on the main looper.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction {ASCENDING, DESCENDING}

    final FirebaseFirestore firestore;
    final String collection;
    private final String orderField;
    private final Direction direction;
    private final long limit;

    Query(FirebaseFirestore firestore, String collection, String orderField, Direction direction, long limit) {
        this.firestore = firestore;
        this.collection = collection;
        this.orderField = orderField;
        this.direction = direction;
        this.limit = limit;
    }

    /** Orders by a field. */
    public Query orderBy(String field, Direction direction) {
        return new Query(firestore, collection, field, direction, limit);
    }

    /** Keeps the first documents only. */
    public Query limit(long limit) {
        return new Query(firestore, collection, orderField, direction, limit);
    }

    List<DocumentSnapshot> results() {
        List<DocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> doc : firestore.documents(collection).entrySet()) {
            result.add(new DocumentSnapshot(doc.getKey(), new HashMap<>(doc.getValue())));
        }
        // With no orderBy, documents keep the order they were first written in, whereas Firestore
        // orders them by document id. Ties under orderBy also keep that order through the stable
        // sort, where Firestore breaks them by id.
        if (orderField != null) {
            Comparator<DocumentSnapshot> order = new Comparator<DocumentSnapshot>() {
                @Override
                @SuppressWarnings("unchecked")
                public int compare(DocumentSnapshot x, DocumentSnapshot y) {
                    Object a = x.data.get(orderField);
                    Object b = y.data.get(orderField);
                    // A document without the ordered field stays in the result and sorts first
                    // (last when descending), whereas Firestore leaves such documents out of an
                    // orderBy query.
                    if (a == null || b == null) {
                        return a == null ? (b == null ? 0 : -1) : 1;
                    }
                    if (a instanceof Number && b instanceof Number) {
                        return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
                    }
                    return ((Comparable<Object>) a).compareTo(b);
                }
            };
            Collections.sort(result, direction == Direction.DESCENDING ? Collections.reverseOrder(order) : order);
        }
        return result.size() > limit ? new ArrayList<>(result.subList(0, (int) limit)) : result;
    }

    public ListenerRegistration addSnapshotListener(final EventListener<QuerySnapshot> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final List<DocumentSnapshot> shown = new ArrayList<>();
        final boolean[] first = {true};
        final Runnable update = new Runnable() {
            @Override
            public void run() {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        List<DocumentChange> changes = diff(shown, results());
                        if (!changes.isEmpty() || first[0]) {
                            first[0] = false;
                            // This stub never passes an error to the listener.
                            listener.onEvent(new QuerySnapshot(changes), null);
                        }
                    }
                });
            }
        };
        firestore.watchers.add(update);
        update.run();
        return new ListenerRegistration() {
            @Override
            public void remove() {
                firestore.watchers.remove(update);
                main.removeCallbacksAndMessages(null);
            }
        };
    }

    /**
     * Turns the shown result into the new one, change by change, and lists the changes so that
     * applying them in order, at their indexes, gives the new result. Leaves the new result in shown.
     */
    private static List<DocumentChange> diff(List<DocumentSnapshot> shown, List<DocumentSnapshot> now) {
        List<DocumentChange> changes = new ArrayList<>();
        List<String> nowIds = new ArrayList<>();
        for (DocumentSnapshot doc : now) {
            nowIds.add(doc.getId());
        }
        for (int i = 0; i < shown.size(); ) {
            if (!nowIds.contains(shown.get(i).getId())) {
                changes.add(new DocumentChange(DocumentChange.Type.REMOVED, shown.remove(i), i, -1));
            } else {
                i++;
            }
        }
        for (int i = 0; i < now.size(); i++) {
            DocumentSnapshot doc = now.get(i);
            int old = indexOf(shown, doc.getId());
            if (old < 0) {
                shown.add(i, doc);
                changes.add(new DocumentChange(DocumentChange.Type.ADDED, doc, -1, i));
            } else if (old != i || !shown.get(old).data.equals(doc.data)) {
                shown.remove(old);
                shown.add(i, doc);
                changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, doc, old, i));
            }
        }
        return changes;
    }

    private static int indexOf(List<DocumentSnapshot> docs, String id) {
        for (int i = 0; i < docs.size(); i++) {
            if (docs.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
