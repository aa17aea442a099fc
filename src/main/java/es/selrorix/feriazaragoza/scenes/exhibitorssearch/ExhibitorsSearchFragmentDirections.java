package es.selrorix.feriazaragoza.scenes.exhibitorssearch;

import androidx.navigation.NavDirections;

import es.selrorix.feriazaragoza.NavGraphDirections;

/**
 * Every action delegates to NavGraphDirections, so this screen adds no destinations of its own and
 * its arguments match the global ones.
 */
public class ExhibitorsSearchFragmentDirections {
  private ExhibitorsSearchFragmentDirections() {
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

  public static NavGraphDirections.ActionSignIn actionSignIn(int quantity,
      String ticket) {
    return NavGraphDirections.actionSignIn(quantity, ticket);
  }
}
