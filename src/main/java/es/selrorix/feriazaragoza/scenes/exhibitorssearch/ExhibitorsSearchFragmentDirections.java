/*
 * Exposes the navigation actions reachable from the exhibitor search screen as static methods that
 * hand their arguments unchanged to the matching NavGraphDirections factory. The private
 * constructor keeps the class a static-only holder.
 */
package es.selrorix.feriazaragoza.scenes.exhibitorssearch;

import androidx.navigation.NavDirections;

import es.selrorix.feriazaragoza.NavGraphDirections;

public class ExhibitorsSearchFragmentDirections {
  private ExhibitorsSearchFragmentDirections() {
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
   * Both values are passed through in the same order to the sign-in action.
   */
  public static NavGraphDirections.ActionSignIn actionSignIn(int lastNavigationDestination,
      String lastNavigationDestinationArgs) {
    return NavGraphDirections.actionSignIn(lastNavigationDestination, lastNavigationDestinationArgs);
  }
}
