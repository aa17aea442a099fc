/*
 * Lists the navigation routes out of the exhibitor detail screen. It holds one action of its own,
 * to the new-appointment destination, and static methods that forward to the app-wide
 * NavGraphDirections actions. ActionAppointmentNew carries one non-null String under "exhibitor",
 * which the fragment fills with the exhibitor as JSON. The navigation controller reads it through
 * getArguments and getActionId.
 */
package es.selrorix.feriazaragoza.scenes.exhibitordetail;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import es.selrorix.feriazaragoza.NavGraphDirections;
import es.selrorix.feriazaragoza.R;

import java.util.HashMap;

public class ExhibitorDetailFragmentDirections {
  /**
   * The private constructor leaves only the static factory methods.
   */
  private ExhibitorDetailFragmentDirections() {
  }

  public static ActionAppointmentNew actionAppointmentNew(String exhibitor) {
    return new ActionAppointmentNew(exhibitor);
  }

  /**
   * These methods forward unchanged to NavGraphDirections, so the routes they return are the
   * graph-wide ones.
   */
  public static NavGraphDirections.ActionExhibitorDetail actionExhibitorDetail(int id) {
    return NavGraphDirections.actionExhibitorDetail(id);
  }

  public static NavGraphDirections.ActionActivityDetail actionActivityDetail(int id) {
    return NavGraphDirections.actionActivityDetail(id);
  }

  public static NavDirections actionCart() {
    return NavGraphDirections.actionCart();
  }

  public static NavGraphDirections.ActionSignIn actionSignIn(int nextAction,
      String nextArgs) {
    return NavGraphDirections.actionSignIn(nextAction, nextArgs);
  }

  public static class ActionAppointmentNew implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionAppointmentNew(String exhibitor) {
      // Null is rejected both here and in setExhibitor, so any instance always holds a non-null
      // exhibitor string.
      if (exhibitor == null) {
        throw new IllegalArgumentException("Argument \"exhibitor\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("exhibitor", exhibitor);
    }

    public ActionAppointmentNew setExhibitor(String exhibitor) {
      if (exhibitor == null) {
        throw new IllegalArgumentException("Argument \"exhibitor\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("exhibitor", exhibitor);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A fresh Bundle is built on each call from the map, so changes made through setExhibitor
      // show up in it.
      Bundle __result = new Bundle();
      if (arguments.containsKey("exhibitor")) {
        String exhibitor = (String) arguments.get("exhibitor");
        __result.putString("exhibitor", exhibitor);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_appointmentNew;
    }

    @SuppressWarnings("unchecked")
    public String getExhibitor() {
      return (String) arguments.get("exhibitor");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionAppointmentNew that = (ActionAppointmentNew) object;
      if (arguments.containsKey("exhibitor") != that.arguments.containsKey("exhibitor")) {
        return false;
      }
      // The exhibitor strings are compared null-safely by value, and the action ids are compared
      // after that.
      if (getExhibitor() != null ? !getExhibitor().equals(that.getExhibitor()) : that.getExhibitor() != null) {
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
      // The hash combines both parts. With string hash h and action id a, the result is 31 * (31 +
      // h) + a.
      result = 31 * result + (getExhibitor() != null ? getExhibitor().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionAppointmentNew(actionId=" + getActionId() + "){"
          + "exhibitor=" + getExhibitor()
          + "}";
    }
  }
}
