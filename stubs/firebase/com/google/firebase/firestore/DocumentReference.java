// Stand-in for Cloud Firestore (a hosted service): only the members this app calls, over an in-memory document store, empty at start.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore mFirestore;
    private final String mPath;

    DocumentReference(FirebaseFirestore firestore, String path) {
        mFirestore = firestore;
        mPath = path;
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return mFirestore.listen(mPath, listener);
    }

    /** Stores the document (replacing it), e.g. from a test; listeners hear of it. */
    public Task<Void> set(Map<String, Object> data) {
        mFirestore.put(mPath, data);
        // Done at once here; in Firestore the task completes when the server accepts the write.
        return Tasks.forResult(null);
    }

    /** Removes the document; listeners hear of it. */
    public Task<Void> delete() {
        mFirestore.put(mPath, null);
        return Tasks.forResult(null);
    }
}
