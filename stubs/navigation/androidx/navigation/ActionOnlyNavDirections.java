// Stand-in for android.arch.navigation 1.0 (package androidx.navigation, not served): only the members this app calls.
package androidx.navigation;

import android.os.Bundle;

/** Directions made of an action id alone, with no arguments. */
public final class ActionOnlyNavDirections implements NavDirections {
    private final int mActionId;

    public ActionOnlyNavDirections(int actionId) {
        mActionId = actionId;
    }

    @Override
    public int getActionId() {
        return mActionId;
    }

    @Override
    public Bundle getArguments() {
        return new Bundle();
    }
}
