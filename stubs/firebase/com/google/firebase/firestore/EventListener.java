// Stand-in for Cloud Firestore (a hosted service): only the members this app calls, over an in-memory document store, empty at start.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
