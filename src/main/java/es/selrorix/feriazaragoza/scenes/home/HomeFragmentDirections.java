/*
 * Supplies the navigation actions the home screen can trigger. Search and contacts are built here
 * as argument-free ActionOnlyNavDirections from their action ids. The detail, cart and sign-in
 * actions are delegated to NavGraphDirections, so they share the graph-wide definitions and
 * argument handling. The private constructor leaves only the static factory methods.
 */
package es.selrorix.feriazaragoza.scenes.home;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import es.selrorix.feriazaragoza.NavGraphDirections;
import es.selrorix.feriazaragoza.R;

public class HomeFragmentDirections {
  private HomeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSearch() {
    // Carries only R.id.action_search, so the destination receives an empty argument bundle.
    return new ActionOnlyNavDirections(R.id.action_search);
  }

  @NonNull
  public static NavDirections actionContacts() {
    return new ActionOnlyNavDirections(R.id.action_contacts);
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

  /**
   * The destination id and a non-null arguments string are passed through unchanged.
   */
  @NonNull
  public static NavGraphDirections.ActionSignIn actionSignIn(int lastNavigationDestination, @NonNull String lastNavigationDestinationArgs) {
    return NavGraphDirections.actionSignIn(lastNavigationDestination, lastNavigationDestinationArgs);
  }
}
