/*
 * Static factories for the navigation actions offered from the activity detail screen. Each one
 * only forwards its arguments unchanged to the matching NavGraphDirections method.
 */
package es.selrorix.feriazaragoza.scenes.activitydetail;

import androidx.navigation.NavDirections;

import es.selrorix.feriazaragoza.NavGraphDirections;

public class ActivityDetailFragmentDirections {
  /**
   * The private constructor means the class is used only through its static methods.
   */
  private ActivityDetailFragmentDirections() {
  }

  public static NavGraphDirections.ActionExhibitorDetail actionExhibitorDetail(int exhibitorId) {
    return NavGraphDirections.actionExhibitorDetail(exhibitorId);
  }

  public static NavGraphDirections.ActionActivityDetail actionActivityDetail(int activityId) {
    return NavGraphDirections.actionActivityDetail(activityId);
  }

  /**
   * Takes no arguments, so it returns plain NavDirections rather than a typed action.
   */
  public static NavDirections actionCart() {
    return NavGraphDirections.actionCart();
  }

  /**
   * Sign-in takes the destination to return to and its arguments.
   */
  public static NavGraphDirections.ActionSignIn actionSignIn(int lastNavigationDestination, String lastNavigationDestinationArgs) {
    return NavGraphDirections.actionSignIn(lastNavigationDestination, lastNavigationDestinationArgs);
  }
}
