/*
 * Supplies the navigation actions reachable from the information screen. Each one delegates to the
 * matching graph-wide factory in NavGraphDirections and passes its arguments through as given. It
 * offers no screen-local actions, and the private constructor allows only static use.
 */
package es.selrorix.feriazaragoza.scenes.information;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import es.selrorix.feriazaragoza.NavGraphDirections;

public class InformationFragmentDirections {
  private InformationFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.ActionExhibitorDetail actionExhibitorDetail(int exhibitorId) {
    // The id goes through unchanged, with no range check here.
    return NavGraphDirections.actionExhibitorDetail(exhibitorId);
  }

  @NonNull
  public static NavGraphDirections.ActionActivityDetail actionActivityDetail(int activityId) {
    return NavGraphDirections.actionActivityDetail(activityId);
  }

  @NonNull
  public static NavDirections actionCart() {
    return NavGraphDirections.actionCart();
  }

  /**
   * The destination id and a non-null arguments string are forwarded unchanged to the sign-in action.
   */
  @NonNull
  public static NavGraphDirections.ActionSignIn actionSignIn(int lastNavigationDestination, @NonNull String lastNavigationDestinationArgs) {
    return NavGraphDirections.actionSignIn(lastNavigationDestination, lastNavigationDestinationArgs);
  }
}
