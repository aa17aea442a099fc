/*
 * Builds the NavDirections for the navigation graph's global actions. Each factory stores its
 * arguments in a map under the graph's argument names. NavController.navigate then reads
 * getActionId for the action to follow and getArguments for the Bundle the destination receives.
 * actionCart carries no arguments, so it is a plain ActionOnlyNavDirections.
 */
package es.selrorix.feriazaragoza;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

/**
 * The graph-wide (global) actions of nav_graph, reachable from every destination. Every
 * *Directions class forwards to these factories.
 */
public class NavGraphDirections {
  private NavGraphDirections() {
  }

  @NonNull
  public static ActionExhibitorDetail actionExhibitorDetail(int exhibitorId) {
    return new ActionExhibitorDetail(exhibitorId);
  }

  @NonNull
  public static ActionActivityDetail actionActivityDetail(int activityId) {
    return new ActionActivityDetail(activityId);
  }

  @NonNull
  public static NavDirections actionCart() {
    return new ActionOnlyNavDirections(R.id.action_cart);
  }

  /**
   * lastNavigationDestination is the destination or action id to open after signing in, and
   * lastNavigationDestinationArgs its arguments as a Gson JSON string.
   */
  @NonNull
  public static ActionSignIn actionSignIn(int lastNavigationDestination,
      @NonNull String lastNavigationDestinationArgs) {
    return new ActionSignIn(lastNavigationDestination, lastNavigationDestinationArgs);
  }

  /**
   * actionExhibitorDetail(7), for example, gives action id R.id.action_exhibitorDetail and a
   * Bundle holding exhibitor_id = 7.
   */
  public static class ActionExhibitorDetail implements NavDirections {
    /**
     * Raw map from argument name to boxed value, filled only by the constructor, so every key is
     * present when getArguments runs.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionExhibitorDetail(int exhibitorId) {
      this.arguments.put("exhibitor_id", exhibitorId);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on each call, so changing a returned Bundle never touches the stored
      // arguments.
      Bundle __result = new Bundle();
      if (arguments.containsKey("exhibitor_id")) {
        // The cast unboxes the stored Integer. The key must match the name the destination's
        // argument is declared with.
        int exhibitorId = (int) arguments.get("exhibitor_id");
        __result.putInt("exhibitor_id", exhibitorId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_exhibitorDetail;
    }
  }

  public static class ActionActivityDetail implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionActivityDetail(int activityId) {
      // Same shape as ActionExhibitorDetail, with the id stored under activity_id.
      this.arguments.put("activity_id", activityId);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("activity_id")) {
        int activityId = (int) arguments.get("activity_id");
        __result.putInt("activity_id", activityId);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_activityDetail;
    }
  }

  public static class ActionSignIn implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSignIn(int lastNavigationDestination,
        @NonNull String lastNavigationDestinationArgs) {
      // The args string is stored as given, so it must already be the Gson JSON that the sign-in
      // destination parses.
      this.arguments.put("last_navigation_destination", lastNavigationDestination);
      this.arguments.put("last_navigation_destination_args", lastNavigationDestinationArgs);
    }

    /**
     * Both keys are always written, as SignInFragmentArgs.fromBundle requires.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("last_navigation_destination")) {
        int lastNavigationDestination = (int) arguments.get("last_navigation_destination");
        __result.putInt("last_navigation_destination", lastNavigationDestination);
      }
      if (arguments.containsKey("last_navigation_destination_args")) {
        String lastNavigationDestinationArgs = (String) arguments.get("last_navigation_destination_args");
        __result.putString("last_navigation_destination_args", lastNavigationDestinationArgs);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_signIn;
    }
  }
}
