/*
 * Gives the competition detail screen the app-wide navigation actions by forwarding each call,
 * with its arguments unchanged, to the matching NavGraphDirections factory. The result is returned
 * as built, so callers can go on to set optional arguments on it.
 */
package es.selrorix.feriazaragoza.scenes.competitiondetail;

import androidx.navigation.NavDirections;

import es.selrorix.feriazaragoza.NavGraphDirections;

public class CompetitionDetailFragmentDirections {
  private CompetitionDetailFragmentDirections() {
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
   * Both values go through by position, so their order must match that of
   * NavGraphDirections.actionSignIn.
   */
  public static NavGraphDirections.ActionSignIn actionSignIn(int lastNavigationDestination, String lastNavigationDestinationArgs) {
    return NavGraphDirections.actionSignIn(lastNavigationDestination, lastNavigationDestinationArgs);
  }
}
