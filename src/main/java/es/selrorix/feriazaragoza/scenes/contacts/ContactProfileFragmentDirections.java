/*
 * Returns the graph-wide exhibitor detail action unchanged, carrying exhibitorId as its argument,
 * so callers here need not go through NavGraphDirections themselves.
 */
package es.selrorix.feriazaragoza.scenes.contacts;

import androidx.annotation.NonNull;

import es.selrorix.feriazaragoza.NavGraphDirections;

/**
 * Navigation actions from the contact profile. It only forwards to the graph-wide exhibitor
 * detail action.
 */
public class ContactProfileFragmentDirections {
  private ContactProfileFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.ActionExhibitorDetail actionExhibitorDetail(int exhibitorId) {
    return NavGraphDirections.actionExhibitorDetail(exhibitorId);
  }
}
