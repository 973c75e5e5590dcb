// Stand-in for com.google.firebase.database.Query (see FirebaseDatabase): listeners are called on
// the main thread after the call that registered them returns.
package com.google.firebase.database;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * This stub has no orderBy, limit or equalTo methods, so a query is only its path, and its
 * removeEventListener takes only child listeners, whereas Firebase's also takes value listeners.
 */
public class Query {
    final FirebaseDatabase database;
    final List<String> path;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = Collections.unmodifiableList(path);
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        database.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(key(), database.read(path)));
            }
        });
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        final ChildRegistration registration = new ChildRegistration(listener);
        database.addChildRegistration(registration);
        database.post(new Runnable() {
            @Override
            public void run() {
                registration.sync();
            }
        });
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeChildRegistration(listener);
    }

    /** Tells its listener how the children differ from the ones it was last told of. */
    class ChildRegistration {
        final ChildEventListener listener;
        boolean active = true;
        private Map<String, Object> seen = new TreeMap<>();

        ChildRegistration(ChildEventListener listener) {
            this.listener = listener;
        }

        void sync() {
            Object node = database.read(path);
            Map<String, Object> now = node instanceof Map ? (Map<String, Object>) node : new TreeMap<String, Object>();
            Map<String, Object> before = seen;
            seen = now;
            for (Map.Entry<String, Object> entry : before.entrySet()) {
                if (active && !now.containsKey(entry.getKey())) {
                    listener.onChildRemoved(new DataSnapshot(entry.getKey(), entry.getValue()));
                }
            }
            String previous = null;
            for (Map.Entry<String, Object> entry : now.entrySet()) {
                DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
                if (active && !before.containsKey(entry.getKey())) {
                    listener.onChildAdded(snapshot, previous);
                } else if (active && !before.get(entry.getKey()).equals(entry.getValue())) {
                    listener.onChildChanged(snapshot, previous);
                }
                previous = entry.getKey();
            }
        }
    }
}
