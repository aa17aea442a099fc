// Stand-in for android.arch.navigation 1.0 (package androidx.navigation, not served): only the members this app calls.
package androidx.navigation;

import android.os.Bundle;
import android.util.SparseArray;

/**
 * One node of the graph: a fragment or activity destination (its class name and label), with the
 * default values of its arguments and its own actions.
 */
public class NavDestination {
    private final int mId;
    private final CharSequence mLabel;
    private final String mClassName;
    private final boolean mActivity;
    final Bundle mDefaultArguments = new Bundle();
    final SparseArray<NavAction> mActions = new SparseArray<>();
    NavGraph mParent;

    /**
     * The library builds destinations through a Navigator; this stub's constructor takes the id,
     * label, class name and activity flag directly.
     */
    NavDestination(int id, CharSequence label, String className, boolean activity) {
        mId = id;
        mLabel = label;
        mClassName = className;
        mActivity = activity;
    }

    public int getId() {
        return mId;
    }

    public CharSequence getLabel() {
        return mLabel;
    }

    String getClassName() {
        return mClassName;
    }

    boolean isActivity() {
        return mActivity;
    }

    /** The action with this id, looked up here first and then in the graph (global actions). */
    NavAction getAction(int id) {
        NavAction action = mActions.get(id);
        if (action == null && mParent != null) {
            action = mParent.getAction(id);
        }
        return action;
    }
}
