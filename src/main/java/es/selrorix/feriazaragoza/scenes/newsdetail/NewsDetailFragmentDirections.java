/*
 * Static factories for the navigation actions available from the news detail screen. Each one
 * forwards its arguments unchanged to the matching NavGraphDirections factory and returns what
 * that call returns.
 */
package es.selrorix.feriazaragoza.scenes.newsdetail;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import es.selrorix.feriazaragoza.NavGraphDirections;

public class NewsDetailFragmentDirections {
  /**
   * Private, so the class serves only its static methods and is never instantiated.
   */
  private NewsDetailFragmentDirections() {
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
  public static NavGraphDirections.ActionSignIn actionSignIn(int lastNavigationDestination, String lastNavigationDestinationArgs) {
    // The destination id and its arguments are passed on unchanged.
    return NavGraphDirections.actionSignIn(lastNavigationDestination, lastNavigationDestinationArgs);
  }
}
