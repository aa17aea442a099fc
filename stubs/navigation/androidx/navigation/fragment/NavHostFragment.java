// Stand-in for android.arch.navigation 1.0 (package androidx.navigation, not served): only the members this app calls.
package androidx.navigation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

/**
 * Hosts a navigation graph, named by the layout attribute app:navGraph, in a container of its own
 * (a FrameLayout with this fragment's id). With app:defaultNavHost="true" it becomes the primary
 * navigation fragment, so the activity's Back pops its destinations first.
 */
public class NavHostFragment extends Fragment {
    private static final String KEY_GRAPH_ID = "android-support-nav:fragment:graphId";
    private static final String KEY_NAV_CONTROLLER_STATE = "android-support-nav:fragment:navControllerState";
    private static final String KEY_DEFAULT_NAV_HOST = "android-support-nav:fragment:defaultHost";

    private NavController mNavController;
    private int mGraphId;
    private boolean mDefaultNavHost;

    /** The NavController of the nearest NavHostFragment holding this fragment. */
    public static NavController findNavController(Fragment fragment) {
        Fragment findFragment = fragment;
        while (findFragment != null) {
            if (findFragment instanceof NavHostFragment) {
                return ((NavHostFragment) findFragment).getNavController();
            }
            Fragment primaryNavFragment = findFragment.requireFragmentManager().getPrimaryNavigationFragment();
            if (primaryNavFragment instanceof NavHostFragment) {
                return ((NavHostFragment) primaryNavFragment).getNavController();
            }
            findFragment = findFragment.getParentFragment();
        }
        View view = fragment.getView();
        if (view != null) {
            return Navigation.findNavController(view);
        }
        throw new IllegalStateException("Fragment " + fragment + " does not have a NavController set");
    }

    public final NavController getNavController() {
        if (mNavController == null) {
            throw new IllegalStateException("NavController is not available before onCreate()");
        }
        return mNavController;
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("navGraph".equals(name)) {
                mGraphId = attrs.getAttributeResourceValue(i, 0);
            } else if ("defaultNavHost".equals(name)) {
                mDefaultNavHost = attrs.getAttributeBooleanValue(i, false);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mDefaultNavHost) {
            requireFragmentManager().beginTransaction().setPrimaryNavigationFragment(this).commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNavController = new NavController(requireContext(), getChildFragmentManager(), getId());
        Bundle navState = null;
        if (savedInstanceState != null) {
            navState = savedInstanceState.getBundle(KEY_NAV_CONTROLLER_STATE);
            if (!mDefaultNavHost && savedInstanceState.getBoolean(KEY_DEFAULT_NAV_HOST, false)) {
                mDefaultNavHost = true;
                requireFragmentManager().beginTransaction().setPrimaryNavigationFragment(this).commit();
            }
            if (mGraphId == 0) {
                mGraphId = savedInstanceState.getInt(KEY_GRAPH_ID);
            }
        }
        // The library also reads the graph id and start arguments from the fragment's arguments,
        // as set by NavHostFragment.create; this stub has no create, so the graph comes only from
        // the layout attribute or the saved state.
        if (mGraphId != 0) {
            if (navState != null) {
                mNavController.restoreState(mGraphId, navState);
            } else {
                mNavController.setGraph(mGraphId);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        // Destinations are put in the view with this fragment's id: this one.
        frameLayout.setId(getId());
        return frameLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Navigation.setViewNavController(view, mNavController);
        // Added in code, the view with this fragment's id is the parent.
        if (view.getParent() != null) {
            View parent = (View) view.getParent();
            if (parent.getId() == getId()) {
                Navigation.setViewNavController(parent, mNavController);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_GRAPH_ID, mGraphId);
        outState.putBundle(KEY_NAV_CONTROLLER_STATE, mNavController.saveState());
        if (mDefaultNavHost) {
            outState.putBoolean(KEY_DEFAULT_NAV_HOST, true);
        }
    }
}
