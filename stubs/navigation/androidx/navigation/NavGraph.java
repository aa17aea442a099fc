// Stand-in for android.arch.navigation 1.0 (package androidx.navigation, not served): only the members this app calls.
package androidx.navigation;

import android.util.SparseArray;

/** The <navigation> root: its destinations, its start destination and its global actions. */
public class NavGraph extends NavDestination {
    private final SparseArray<NavDestination> mNodes = new SparseArray<>();
    private final int mStartDestination;

    NavGraph(int id, int startDestination) {
        super(id, null, null, false);
        mStartDestination = startDestination;
    }

    public int getStartDestination() {
        return mStartDestination;
    }

    void addDestination(NavDestination destination) {
        destination.mParent = this;
        // A destination with id 0 is stored here without complaint; the library's NavGraph rejects
        // it with an IllegalArgumentException.
        mNodes.put(destination.getId(), destination);
    }

    NavDestination findNode(int id) {
        return mNodes.get(id);
    }
}
