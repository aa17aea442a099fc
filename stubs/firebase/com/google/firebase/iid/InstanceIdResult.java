// Stand-in for Firebase Instance ID (a hosted service): only the members this app calls.
package com.google.firebase.iid;

public final class InstanceIdResult {
    private final String mToken;

    InstanceIdResult(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
