/*
 * Supplies the cart screen's navigation actions. actionCheckout wraps only the action id
 * R.id.action_checkout and carries no arguments. The other four methods forward to
 * NavGraphDirections, so their ids and argument checks are defined there.
 */
package es.selrorix.feriazaragoza.scenes.cart;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import es.selrorix.feriazaragoza.NavGraphDirections;
import es.selrorix.feriazaragoza.R;

public class CartFragmentDirections {
  /**
   * The private constructor leaves the static factories as the only way in.
   */
  private CartFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCheckout() {
    // ActionOnlyNavDirections returns an empty argument Bundle, since checkout takes no
    // parameters.
    return new ActionOnlyNavDirections(R.id.action_checkout);
  }

  @NonNull
  public static NavGraphDirections.ActionExhibitorDetail actionExhibitorDetail(int exhibitorId) {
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

  @NonNull
  public static NavGraphDirections.ActionSignIn actionSignIn(@IdRes int fromId,
      @Nullable String fromClass) {
    return NavGraphDirections.actionSignIn(fromId, fromClass);
  }
}
