/*
 * Lists the navigation actions reachable from the sign-up screen; each of the four static methods
 * forwards its arguments to the same-named method of NavGraphDirections and returns that result,
 * so none of them builds a Bundle itself.
 */
package es.selrorix.feriazaragoza.scenes.signup;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import es.selrorix.feriazaragoza.NavGraphDirections;

public class SignUpFragmentDirections {
  /**
   * The private constructor limits the class to static use.
   */
  private SignUpFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.ActionExhibitorDetail actionExhibitorDetail(
      int lastNavigationDestination) {
    return NavGraphDirections.actionExhibitorDetail(lastNavigationDestination);
  }

  @NonNull
  public static NavGraphDirections.ActionActivityDetail actionActivityDetail(
      int lastNavigationDestination) {
    return NavGraphDirections.actionActivityDetail(lastNavigationDestination);
  }

  @NonNull
  public static NavDirections actionCart() {
    return NavGraphDirections.actionCart();
  }

  @NonNull
  public static NavGraphDirections.ActionSignIn actionSignIn(int lastNavigationDestination,
      @NonNull String lastNavigationDestinationArgs) {
    return NavGraphDirections.actionSignIn(lastNavigationDestination, lastNavigationDestinationArgs);
  }
}
