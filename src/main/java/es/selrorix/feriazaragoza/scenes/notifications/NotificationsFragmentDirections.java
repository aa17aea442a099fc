/*
 * Gives this screen static factories for app-wide navigation actions, each passing its arguments
 * unchanged to the matching NavGraphDirections method. The private constructor prevents instances,
 * so only the static methods can be used.
 */
package es.selrorix.feriazaragoza.scenes.notifications;

import androidx.navigation.NavDirections;

import es.selrorix.feriazaragoza.NavGraphDirections;

public class NotificationsFragmentDirections {
  private NotificationsFragmentDirections() {
  }

  public static NavGraphDirections.ActionExhibitorDetail actionExhibitorDetail(int id) {
    return NavGraphDirections.actionExhibitorDetail(id);
  }

  public static NavGraphDirections.ActionActivityDetail actionActivityDetail(int id) {
    return NavGraphDirections.actionActivityDetail(id);
  }

  public static NavDirections actionCart() {
    return NavGraphDirections.actionCart();
  }

  public static NavGraphDirections.ActionSignIn actionSignIn(int lastNavigationDestination, String lastNavigationDestinationArgs) {
    return NavGraphDirections.actionSignIn(lastNavigationDestination, lastNavigationDestinationArgs);
  }
}
