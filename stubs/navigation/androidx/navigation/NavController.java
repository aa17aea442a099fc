// Stand-in for android.arch.navigation 1.0 (package androidx.navigation, not served): only the members this app calls.
package androidx.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the back stack of destinations of one graph and shows them in the host's container.
 * Fragment destinations replace each other in the host's child FragmentManager, every one but the
 * first on that FragmentManager's back stack, so the activity's Back (which the host, as primary
 * navigation fragment, passes to its child FragmentManager) pops them; this controller follows
 * those pops. Activity destinations are started with the arguments as extras and are not kept.
 */
public class NavController {
    private static final String TAG = "NavController";
    private static final String KEY_IDS = "android-support-nav:controller:backStackIds";
    private static final String KEY_ARGS = "android-support-nav:controller:backStackArgs";
    private static final String KEY_NAMES = "android-support-nav:controller:backStackNames";
    private static final String KEY_NEXT = "android-support-nav:controller:nextEntry";

    public interface OnDestinationChangedListener {
        void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments);
    }

    private static final class Entry {
        final NavDestination destination;
        final Bundle arguments;
        /** Name of its FragmentManager back stack entry; null for the first one. */
        final String name;

        Entry(NavDestination destination, Bundle arguments, String name) {
            this.destination = destination;
            this.arguments = arguments;
            this.name = name;
        }
    }

    private final Context mContext;
    private final FragmentManager mFragmentManager;
    private final int mContainerId;
    private final ArrayList<Entry> mBackStack = new ArrayList<>();
    private final CopyOnWriteArrayList<OnDestinationChangedListener> mListeners = new CopyOnWriteArrayList<>();
    private NavGraph mGraph;
    private int mNextEntry;
    /** Set while transactions of this controller wait to run in the FragmentManager. */
    private boolean mPendingFragmentOperation;

    public NavController(Context context, FragmentManager fragmentManager, int containerId) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (mPendingFragmentOperation) {
                    mPendingFragmentOperation = !isBackStackEqual();
                    return;
                }
                // A pop this controller did not ask for: Back through the activity.
                boolean popped = false;
                while (namedEntries().size() > mFragmentManager.getBackStackEntryCount()
                        && mBackStack.get(mBackStack.size() - 1).name != null) {
                    mBackStack.remove(mBackStack.size() - 1);
                    popped = true;
                }
                if (popped) {
                    dispatchOnDestinationChanged();
                }
            }
        });
    }

    /** Inflates the graph and shows its start destination. */
    public void setGraph(int graphResId) {
        mGraph = NavInflater.inflate(mContext, graphResId);
        mBackStack.clear();
        NavDestination start = mGraph.findNode(mGraph.getStartDestination());
        if (start == null) {
            throw new IllegalArgumentException("Start destination of the graph is not one of its destinations");
        }
        // Always shows the start destination; the Navigation library first checks the activity's
        // intent for a deep link and shows that destination instead.
        navigate(start, null, null);
    }

    public NavGraph getGraph() {
        if (mGraph == null) {
            throw new IllegalStateException("You must call setGraph() before calling getGraph()");
        }
        return mGraph;
    }

    public NavDestination getCurrentDestination() {
        return mBackStack.isEmpty() ? null : mBackStack.get(mBackStack.size() - 1).destination;
    }

    public void addOnDestinationChangedListener(OnDestinationChangedListener listener) {
        mListeners.add(listener);
        if (!mBackStack.isEmpty()) {
            Entry top = mBackStack.get(mBackStack.size() - 1);
            listener.onDestinationChanged(this, top.destination, top.arguments);
        }
    }

    public void removeOnDestinationChangedListener(OnDestinationChangedListener listener) {
        mListeners.remove(listener);
    }

    public void navigate(int resId) {
        navigate(resId, null);
    }

    public void navigate(int resId, Bundle args) {
        navigate(resId, args, null);
    }

    /**
     * resId is an action of the current destination, a global action, or a destination id. The
     * action's default arguments are overlaid by args.
     */
    public void navigate(int resId, Bundle args, NavOptions navOptions) {
        NavDestination current = mBackStack.isEmpty() ? mGraph : getCurrentDestination();
        if (current == null) {
            throw new IllegalStateException("no current navigation node");
        }
        int destId = resId;
        Bundle combinedArgs = null;
        NavAction action = current.getAction(resId);
        if (action != null) {
            destId = action.destinationId;
            if (!action.defaultArguments.isEmpty()) {
                combinedArgs = new Bundle(action.defaultArguments);
            }
        }
        if (args != null) {
            if (combinedArgs == null) {
                combinedArgs = new Bundle();
            }
            combinedArgs.putAll(args);
        }
        if (destId == 0 && navOptions != null && navOptions.getPopUpTo() != -1) {
            popBackStack(navOptions.getPopUpTo(), navOptions.isPopUpToInclusive());
            return;
        }
        NavDestination node = mGraph.findNode(destId);
        if (node == null) {
            throw new IllegalArgumentException("navigation destination " + name(destId)
                    + (action != null ? " referenced from action " + name(resId) : "")
                    + " is unknown to this NavController");
        }
        navigate(node, combinedArgs, navOptions);
    }

    public void navigate(NavDirections directions) {
        navigate(directions.getActionId(), directions.getArguments());
    }

    public void navigate(NavDirections directions, NavOptions navOptions) {
        navigate(directions.getActionId(), directions.getArguments(), navOptions);
    }

    /** Pops the current destination; false when it is the only one. */
    public boolean navigateUp() {
        // With only one destination this just returns false; the Navigation library, when that
        // destination is not its graph's start, starts the parent destination in a new task and
        // finishes the activity.
        return popBackStack();
    }

    /** Pops the current destination; false when it is the only one. */
    public boolean popBackStack() {
        if (mBackStack.size() <= 1) {
            return false;
        }
        return popBackStack(getCurrentDestination().getId(), true);
    }

    /** Pops the destinations above the top-most destinationId, and that one too when inclusive. */
    public boolean popBackStack(int destinationId, boolean inclusive) {
        boolean popped = popBackStackInternal(destinationId, inclusive);
        if (popped) {
            dispatchOnDestinationChanged();
        }
        return popped;
    }

    private boolean popBackStackInternal(int destinationId, boolean inclusive) {
        int index = -1;
        for (int i = mBackStack.size() - 1; i >= 0; i--) {
            if (mBackStack.get(i).destination.getId() == destinationId) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            Log.i(TAG, "Ignoring popBackStack to destination " + name(destinationId)
                    + " as it was not found on the current back stack");
            return false;
        }
        int firstPopped = inclusive ? index : index + 1;
        if (firstPopped >= mBackStack.size()) {
            return false;
        }
        if (mFragmentManager.isStateSaved()) {
            Log.i(TAG, "Ignoring popBackStack() call: FragmentManager has already saved its state");
            return false;
        }
        for (int i = firstPopped; i < mBackStack.size(); i++) {
            String name = mBackStack.get(i).name;
            if (name != null) {
                mFragmentManager.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                mPendingFragmentOperation = true;
                break;
            }
        }
        while (mBackStack.size() > firstPopped) {
            mBackStack.remove(mBackStack.size() - 1);
        }
        return true;
    }

    /**
     * Always adds a new entry; the Navigation library, with launchSingleTop set and the same
     * destination on top, replaces that top entry instead.
     */
    private void navigate(NavDestination node, Bundle args, NavOptions navOptions) {
        if (navOptions != null && navOptions.getPopUpTo() != -1) {
            popBackStackInternal(navOptions.getPopUpTo(), navOptions.isPopUpToInclusive());
        }
        Bundle finalArgs = new Bundle(node.mDefaultArguments);
        if (args != null) {
            finalArgs.putAll(args);
        }
        if (node.isActivity()) {
            Intent intent = new Intent().setClassName(mContext, node.getClassName());
            intent.putExtras(finalArgs);
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
            if (navOptions != null && mContext instanceof Activity
                    && (navOptions.getEnterAnim() != -1 || navOptions.getExitAnim() != -1)) {
                ((Activity) mContext).overridePendingTransition(Math.max(navOptions.getEnterAnim(), 0),
                        Math.max(navOptions.getExitAnim(), 0));
            }
            // The popUpTo above may have changed the current destination.
            if (navOptions != null && navOptions.getPopUpTo() != -1) {
                dispatchOnDestinationChanged();
            }
            return;
        }
        if (mFragmentManager.isStateSaved()) {
            Log.i(TAG, "Ignoring navigate() call: FragmentManager has already saved its state");
            return;
        }
        Fragment fragment = Fragment.instantiate(mContext, node.getClassName(), finalArgs);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (navOptions != null) {
            ft.setCustomAnimations(Math.max(navOptions.getEnterAnim(), 0), Math.max(navOptions.getExitAnim(), 0),
                    Math.max(navOptions.getPopEnterAnim(), 0), Math.max(navOptions.getPopExitAnim(), 0));
        }
        ft.replace(mContainerId, fragment);
        ft.setPrimaryNavigationFragment(fragment);
        String name = null;
        if (!mBackStack.isEmpty()) {
            name = "nav-" + (++mNextEntry) + "-" + node.getId();
            ft.addToBackStack(name);
            mPendingFragmentOperation = true;
        }
        ft.setReorderingAllowed(true);
        ft.commit();
        mBackStack.add(new Entry(node, finalArgs, name));
        dispatchOnDestinationChanged();
    }

    private List<String> namedEntries() {
        ArrayList<String> names = new ArrayList<>();
        for (Entry entry : mBackStack) {
            if (entry.name != null) {
                names.add(entry.name);
            }
        }
        return names;
    }

    private boolean isBackStackEqual() {
        List<String> names = namedEntries();
        if (names.size() != mFragmentManager.getBackStackEntryCount()) {
            return false;
        }
        for (int i = 0; i < names.size(); i++) {
            if (!names.get(i).equals(mFragmentManager.getBackStackEntryAt(i).getName())) {
                return false;
            }
        }
        return true;
    }

    private void dispatchOnDestinationChanged() {
        if (mBackStack.isEmpty()) {
            return;
        }
        Entry top = mBackStack.get(mBackStack.size() - 1);
        for (OnDestinationChangedListener listener : mListeners) {
            listener.onDestinationChanged(this, top.destination, top.arguments);
        }
    }

    private String name(int id) {
        try {
            return mContext.getResources().getResourceName(id);
        } catch (RuntimeException e) {
            return Integer.toString(id);
        }
    }

    /** The back stack, for the host's saved state. */
    public Bundle saveState() {
        int[] ids = new int[mBackStack.size()];
        ArrayList<Bundle> args = new ArrayList<>();
        String[] names = new String[mBackStack.size()];
        for (int i = 0; i < mBackStack.size(); i++) {
            ids[i] = mBackStack.get(i).destination.getId();
            args.add(mBackStack.get(i).arguments);
            names[i] = mBackStack.get(i).name;
        }
        Bundle state = new Bundle();
        state.putIntArray(KEY_IDS, ids);
        state.putParcelableArrayList(KEY_ARGS, args);
        state.putStringArray(KEY_NAMES, names);
        state.putInt(KEY_NEXT, mNextEntry);
        return state;
    }

    /**
     * Inflates the graph and takes back the saved back stack; the FragmentManager restores the
     * fragments themselves.
     */
    public void restoreState(int graphResId, Bundle state) {
        mGraph = NavInflater.inflate(mContext, graphResId);
        mBackStack.clear();
        int[] ids = state.getIntArray(KEY_IDS);
        ArrayList<Bundle> args = state.getParcelableArrayList(KEY_ARGS);
        String[] names = state.getStringArray(KEY_NAMES);
        for (int i = 0; i < ids.length; i++) {
            NavDestination node = mGraph.findNode(ids[i]);
            if (node != null) {
                mBackStack.add(new Entry(node, args.get(i), names[i]));
            }
        }
        mNextEntry = state.getInt(KEY_NEXT);
    }
}
