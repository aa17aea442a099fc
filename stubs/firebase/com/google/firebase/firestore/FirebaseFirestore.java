// Stand-in for Cloud Firestore (a hosted service): only the members this app calls, over an in-memory document store, empty at start.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The document store: documents by path ("collection/document"), each a map of fields, and the
 * snapshot listeners of each path. Listeners are called on the main thread, once when added and
 * again after every set or delete of their document.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore sInstance;

    private final Map<String, Map<String, Object>> mDocuments = new HashMap<>();
    private final Map<String, List<EventListener<DocumentSnapshot>>> mListeners = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        // Needs no FirebaseApp here; Firestore throws IllegalStateException while the default app
        // is uninitialised.
        if (sInstance == null) {
            sInstance = new FirebaseFirestore();
        }
        return sInstance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized void put(String path, Map<String, Object> data) {
        if (data == null) {
            mDocuments.remove(path);
        } else {
            mDocuments.put(path, new HashMap<>(data));
        }
        List<EventListener<DocumentSnapshot>> listeners = mListeners.get(path);
        if (listeners != null) {
            for (EventListener<DocumentSnapshot> listener : new ArrayList<>(listeners)) {
                deliver(path, listener);
            }
        }
    }

    synchronized ListenerRegistration listen(final String path, final EventListener<DocumentSnapshot> listener) {
        List<EventListener<DocumentSnapshot>> listeners = mListeners.get(path);
        if (listeners == null) {
            listeners = new ArrayList<>();
            mListeners.put(path, listeners);
        }
        listeners.add(listener);
        deliver(path, listener);
        return new ListenerRegistration() {
            @Override
            public void remove() {
                synchronized (FirebaseFirestore.this) {
                    mListeners.get(path).remove(listener);
                }
            }
        };
    }

    private synchronized boolean isListening(String path, EventListener<DocumentSnapshot> listener) {
        List<EventListener<DocumentSnapshot>> listeners = mListeners.get(path);
        return listeners != null && listeners.contains(listener);
    }

    /** Posts the document as it is now; a listener removed meanwhile gets nothing. */
    private void deliver(final String path, final EventListener<DocumentSnapshot> listener) {
        Map<String, Object> data = mDocuments.get(path);
        final DocumentSnapshot snapshot = new DocumentSnapshot(data == null ? null : new HashMap<>(data));
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isListening(path, listener)) {
                    // The error is always null here; Firestore can pass a
                    // FirebaseFirestoreException, for example on denied access, with a null
                    // snapshot.
                    listener.onEvent(snapshot, null);
                }
            }
        });
    }
}
