// Stand-in for android.arch.navigation 1.0 (package androidx.navigation, not served): only the members this app calls.
package androidx.navigation;

import android.os.Bundle;

/** An <action> of the graph: where it leads, its options and its default arguments. */
final class NavAction {
    final int destinationId;
    final NavOptions navOptions;
    final Bundle defaultArguments = new Bundle();

    NavAction(int destinationId, NavOptions navOptions) {
        this.destinationId = destinationId;
        this.navOptions = navOptions;
    }
}
