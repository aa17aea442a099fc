/*
 * Builds the navigation actions that start from the locations screen. Each method passes its
 * arguments unchanged to the matching graph-wide factory in NavGraphDirections, so these actions
 * carry the same action ids and argument keys as the global ones, and the private constructor
 * keeps the class from being instantiated.
 */
package es.selrorix.feriazaragoza.scenes.locations;

import android.support.annotation.Nullable;

import androidx.navigation.NavDirections;

import es.selrorix.feriazaragoza.NavGraphDirections;

public class LocationsFragmentDirections {
  private LocationsFragmentDirections() {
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

  /**
   * lastNavigationDestinationArgs may be null; both are passed through unchanged.
   */
  public static NavGraphDirections.ActionSignIn actionSignIn(int lastNavigationDestination,
      @Nullable String lastNavigationDestinationArgs) {
    return NavGraphDirections.actionSignIn(lastNavigationDestination, lastNavigationDestinationArgs);
  }
}
