/*
 * Forwards the four navigation actions available from the form list screen to the
 * NavGraphDirections factories, passing each argument through unchanged.
 */
package es.selrorix.feriazaragoza.scenes.forms;

import androidx.navigation.NavDirections;

import es.selrorix.feriazaragoza.NavGraphDirections;

public class FormListFragmentDirections {
  private FormListFragmentDirections() {
  }

  public static NavGraphDirections.ActionExhibitorDetail actionExhibitorDetail(int exhibitor_id) {
    return NavGraphDirections.actionExhibitorDetail(exhibitor_id);
  }

  public static NavGraphDirections.ActionActivityDetail actionActivityDetail(int actitvity_id) {
    return NavGraphDirections.actionActivityDetail(actitvity_id);
  }

  public static NavDirections actionCart() {
    return NavGraphDirections.actionCart();
  }

  /**
   * Passes quantity and ticket positionally as the two arguments of the sign-in action.
   */
  public static NavGraphDirections.ActionSignIn actionSignIn(int quantity,
      String ticket) {
    return NavGraphDirections.actionSignIn(quantity, ticket);
  }
}
