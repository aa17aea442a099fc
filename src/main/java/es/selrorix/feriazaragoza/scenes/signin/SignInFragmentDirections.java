/*
 * Provides the navigation actions available from the sign-in screen as factory methods.
 * actionSignUp builds an ActionSignUp carrying a destination id and an argument string, tied to
 * the action id R.id.action_signUp. The other four methods forward to the same-named methods of
 * NavGraphDirections and return their results unchanged. ActionSignUp keeps its values in a map
 * and turns them into a Bundle on demand in getArguments, using the keys that
 * SignUpFragmentArgs.fromBundle requires.
 */
package es.selrorix.feriazaragoza.scenes.signin;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import es.selrorix.feriazaragoza.NavGraphDirections;
import es.selrorix.feriazaragoza.R;

import java.util.HashMap;

public class SignInFragmentDirections {
  /**
   * Private so the class serves only as a holder of static factories.
   */
  private SignInFragmentDirections() {
  }

  @NonNull
  public static ActionSignUp actionSignUp(int lastNavigationDestination,
      @NonNull String lastNavigationDestinationArgs) {
    // Both values are required up front, matching the two keys the receiving argument class
    // insists on.
    return new ActionSignUp(lastNavigationDestination, lastNavigationDestinationArgs);
  }

  @NonNull
  public static NavGraphDirections.ActionExhibitorDetail actionExhibitorDetail(
      int lastNavigationDestination) {
    // Forwards unchanged; the returned object comes from NavGraphDirections, so its action id and
    // arguments are defined there.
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

  public static class ActionSignUp implements NavDirections {
    /**
     * Holds boxed values under the Bundle key names; the setters below change this map in place,
     * so an ActionSignUp reused after a setter call carries the new values.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSignUp(int lastNavigationDestination,
        @NonNull String lastNavigationDestinationArgs) {
      this.arguments.put("last_navigation_destination", lastNavigationDestination);
      this.arguments.put("last_navigation_destination_args", lastNavigationDestinationArgs);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionSignUp setLastNavigationDestination(int lastNavigationDestination) {
      // Mutates this object and returns it for chaining, unlike the argument Builder, which copies
      // into a fresh instance.
      this.arguments.put("last_navigation_destination", lastNavigationDestination);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionSignUp setLastNavigationDestinationArgs(@NonNull String lastNavigationDestinationArgs) {
      this.arguments.put("last_navigation_destination_args", lastNavigationDestinationArgs);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is filled on every call from the current map, so setter changes made earlier
      // are reflected here.
      Bundle __result = new Bundle();
      if (arguments.containsKey("last_navigation_destination")) {
        int lastNavigationDestination = (int) arguments.get("last_navigation_destination");
        __result.putInt("last_navigation_destination", lastNavigationDestination);
      }
      if (arguments.containsKey("last_navigation_destination_args")) {
        String lastNavigationDestinationArgs = (String) arguments.get("last_navigation_destination_args");
        __result.putString("last_navigation_destination_args", lastNavigationDestinationArgs);
      }
      return __result;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public int getLastNavigationDestination() {
      return (int) arguments.get("last_navigation_destination");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public String getLastNavigationDestinationArgs() {
      return (String) arguments.get("last_navigation_destination_args");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSignUp that = (ActionSignUp) object;
      if (arguments.containsKey("last_navigation_destination") != that.arguments.containsKey("last_navigation_destination")) {
        return false;
      }
      if (getLastNavigationDestination() != that.getLastNavigationDestination()) {
        return false;
      }
      if (arguments.containsKey("last_navigation_destination_args") != that.arguments.containsKey("last_navigation_destination_args")) {
        return false;
      }
      if (getLastNavigationDestinationArgs() != null ? !getLastNavigationDestinationArgs().equals(that.getLastNavigationDestinationArgs()) : that.getLastNavigationDestinationArgs() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + getLastNavigationDestination();
      result = 31 * result + (getLastNavigationDestinationArgs() != null ? getLastNavigationDestinationArgs().hashCode() : 0);
      // Folds in the constant action id as a third term: the two-value result is multiplied by 31
      // again before the id is added.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The action id is printed ahead of the braces so log output tells actions apart.
      return "ActionSignUp(actionId=" + getActionId() + "){"
          + "lastNavigationDestination=" + getLastNavigationDestination()
          + ", lastNavigationDestinationArgs=" + getLastNavigationDestinationArgs()
          + "}";
    }

    @Override
    public int getActionId() {
      // Identifies this action in the navigation graph resource; every ActionSignUp returns the
      // same id.
      return R.id.action_signUp;
    }
  }
}
