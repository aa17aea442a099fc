/*
 * Navigation shortcuts for the accreditations screen. Each static method forwards its arguments to
 * the NavGraphDirections method of the same name and returns its action unchanged. The class
 * cannot be instantiated because its constructor is private.
 */
package es.selrorix.feriazaragoza.scenes.accreditations;

import androidx.navigation.NavDirections;

import es.selrorix.feriazaragoza.NavGraphDirections;

public class AccreditationsFragmentDirections {
  private AccreditationsFragmentDirections() {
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

  public static NavGraphDirections.ActionSignIn actionSignIn(int logoId, String message) {
    return NavGraphDirections.actionSignIn(logoId, message);
  }
}
