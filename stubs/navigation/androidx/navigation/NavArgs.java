// Stand-in for android.arch.navigation 1.0 (package androidx.navigation, not served): only the members this app calls.
package androidx.navigation;

/** Marker for the typed argument classes of destinations. */
public interface NavArgs {
}
