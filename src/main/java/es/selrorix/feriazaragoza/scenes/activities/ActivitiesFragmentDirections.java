/*
 * Static factories for the navigation actions reachable from the activities screen. The search
 * action is built here; the rest delegate to NavGraphDirections.
 */
package es.selrorix.feriazaragoza.scenes.activities;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import es.selrorix.feriazaragoza.NavGraphDirections;
import es.selrorix.feriazaragoza.R;

public class ActivitiesFragmentDirections {
  /**
   * Only static methods are offered, so instances are prevented.
   */
  private ActivitiesFragmentDirections() {
  }

  public static NavDirections actionActivitiesSearch() {
    // The search action carries no arguments.
    return new ActionOnlyNavDirections(R.id.action_activitiesSearch);
  }

  public static NavGraphDirections.ActionExhibitorDetail actionExhibitorDetail(int exhibitorId) {
    return NavGraphDirections.actionExhibitorDetail(exhibitorId);
  }

  public static NavGraphDirections.ActionActivityDetail actionActivityDetail(int activityId) {
    return NavGraphDirections.actionActivityDetail(activityId);
  }

  public static NavDirections actionCart() {
    return NavGraphDirections.actionCart();
  }

  public static NavGraphDirections.ActionSignIn actionSignIn(int lastNavigationDestination, String lastNavigationDestinationArgs) {
    return NavGraphDirections.actionSignIn(lastNavigationDestination, lastNavigationDestinationArgs);
  }
}
