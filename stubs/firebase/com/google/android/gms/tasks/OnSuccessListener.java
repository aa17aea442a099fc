// Stand-in for Google Play services Tasks (com.google.android.gms.tasks, used by the Firebase stand-ins): only the members this app calls.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
