// Stand-in for Cloud Firestore (a hosted service): only the members this app calls, over an in-memory document store, empty at start.
package com.google.firebase.firestore;

public class CollectionReference {
    private final FirebaseFirestore mFirestore;
    private final String mPath;

    CollectionReference(FirebaseFirestore firestore, String path) {
        mFirestore = firestore;
        mPath = path;
    }

    public DocumentReference document(String documentPath) {
        // Unchecked here; Firestore rejects a null or empty path.
        return new DocumentReference(mFirestore, mPath + "/" + documentPath);
    }
}
