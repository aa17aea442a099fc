// Stand-in for Cloud Firestore (a hosted service): only the members this app calls, over an in-memory document store, empty at start.
package com.google.firebase.firestore;

import java.util.Map;

/** A document as it was when read: its fields, or none when it does not exist. */
public class DocumentSnapshot {
    private final Map<String, Object> mData;

    DocumentSnapshot(Map<String, Object> data) {
        mData = data;
    }

    public boolean exists() {
        return mData != null;
    }

    public String getString(String field) {
        Object value = mData == null ? null : mData.get(field);
        // A non-String value gives null here; Firestore throws instead.
        return value instanceof String ? (String) value : null;
    }

    public Boolean getBoolean(String field) {
        Object value = mData == null ? null : mData.get(field);
        return value instanceof Boolean ? (Boolean) value : null;
    }
}
