// Stand-in for Google Play services Tasks (com.google.android.gms.tasks, used by the Firebase stand-ins): only the members this app calls.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result);
    }
}
