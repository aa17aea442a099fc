// Stand-in for android.arch.navigation 1.0 (package androidx.navigation, not served): only the members this app calls.
package androidx.navigation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/** Finds the NavController set on a view or on one of its ancestors. */
public final class Navigation {
    /** Weak both ways: the host fragment keeps its controller alive. */
    private static final WeakHashMap<View, WeakReference<NavController>> sControllers = new WeakHashMap<>();

    private Navigation() {
    }

    public static NavController findNavController(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        if (view == null) {
            throw new IllegalArgumentException("ID does not reference a View inside this Activity");
        }
        NavController navController = findViewNavController(view);
        if (navController == null) {
            throw new IllegalStateException("Activity " + activity + " does not have a NavController set on " + viewId);
        }
        return navController;
    }

    public static NavController findNavController(View view) {
        NavController navController = findViewNavController(view);
        if (navController == null) {
            throw new IllegalStateException("View " + view + " does not have a NavController set");
        }
        return navController;
    }

    public static View.OnClickListener createNavigateOnClickListener(final int resId, final Bundle args) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findNavController(view).navigate(resId, args);
            }
        };
    }

    /**
     * The library keeps the controller as a tag on the view; this stub puts it in the static weak
     * map, so a controller nothing else holds can be collected, and lookups then go on to the
     * ancestors.
     */
    public static void setViewNavController(View view, NavController controller) {
        sControllers.put(view, new WeakReference<>(controller));
    }

    private static NavController findViewNavController(View view) {
        while (view != null) {
            WeakReference<NavController> ref = sControllers.get(view);
            if (ref != null && ref.get() != null) {
                return ref.get();
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return null;
    }
}
