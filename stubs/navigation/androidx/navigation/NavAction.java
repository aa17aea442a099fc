// Stand-in for android.arch.navigation 1.0 (package androidx.navigation, not served): only the members this app calls.
package androidx.navigation;

import android.os.Bundle;

/** An <action> of the graph: where it leads and its default arguments. */
final class NavAction {
    final int destinationId;
    final Bundle defaultArguments = new Bundle();

    NavAction(int destinationId) {
        this.destinationId = destinationId;
    }
}
