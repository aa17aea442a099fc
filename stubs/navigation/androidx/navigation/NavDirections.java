// Stand-in for android.arch.navigation 1.0 (package androidx.navigation, not served): only the members this app calls.
package androidx.navigation;

import android.os.Bundle;

/** An action id plus the arguments to navigate with. */
public interface NavDirections {
    int getActionId();

    Bundle getArguments();
}
