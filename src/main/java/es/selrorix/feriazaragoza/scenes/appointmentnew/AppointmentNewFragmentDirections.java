/*
 * Gathers the navigation actions offered from the new-appointment screen. Only one action is
 * specific to this screen: it packages a non-null "appointment" string with the action id
 * R.id.action_appointmentDetail_fromAppointmentNew. The other four static methods pass their
 * arguments unchanged to NavGraphDirections, so their ids and argument rules are defined there.
 * Each returned object exposes an action id and an argument Bundle through the NavDirections
 * interface.
 */
package es.selrorix.feriazaragoza.scenes.appointmentnew;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import es.selrorix.feriazaragoza.NavGraphDirections;
import es.selrorix.feriazaragoza.R;

import java.util.HashMap;

public class AppointmentNewFragmentDirections {
  /**
   * The private constructor leaves the static factories as the only way in.
   */
  private AppointmentNewFragmentDirections() {
  }

  @NonNull
  public static ActionAppointmentDetailFromAppointmentNew actionAppointmentDetailFromAppointmentNew(@NonNull String appointment) {
    // A null appointment makes the constructor throw IllegalArgumentException.
    return new ActionAppointmentDetailFromAppointmentNew(appointment);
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
   * fromId is a resource id and fromClass may be null; both are forwarded as they are.
   */
  @NonNull
  public static NavGraphDirections.ActionSignIn actionSignIn(@IdRes int fromId,
      @Nullable String fromClass) {
    return NavGraphDirections.actionSignIn(fromId, fromClass);
  }

  public static class ActionAppointmentDetailFromAppointmentNew implements NavDirections {
    /**
     * Holds only the "appointment" entry, which the constructor always sets.
     */
    private final HashMap arguments = new HashMap();

    private ActionAppointmentDetailFromAppointmentNew(@NonNull String appointment) {
      if (appointment == null) {
        throw new IllegalArgumentException("Argument \"appointment\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("appointment", appointment);
    }

    @NonNull
    public ActionAppointmentDetailFromAppointmentNew setAppointment(@NonNull String appointment) {
      if (appointment == null) {
        throw new IllegalArgumentException("Argument \"appointment\" is marked as non-null but was passed a null value.");
      }
      // Applies the same null check as the constructor, replaces the stored value and returns this
      // action for chaining.
      this.arguments.put("appointment", appointment);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on every call, so changing the returned Bundle does not affect this
      // action.
      Bundle __result = new Bundle();
      if (arguments.containsKey("appointment")) {
        String appointment = (String) arguments.get("appointment");
        __result.putString("appointment", appointment);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      // Every instance returns this same id, whatever appointment it carries.
      return R.id.action_appointmentDetail_fromAppointmentNew;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getAppointment() {
      return (String) arguments.get("appointment");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionAppointmentDetailFromAppointmentNew that = (ActionAppointmentDetailFromAppointmentNew) object;
      // Two actions are equal when the key presence, the appointment value and the action id all
      // match.
      if (arguments.containsKey("appointment") != that.arguments.containsKey("appointment")) {
        return false;
      }
      if (getAppointment() != null ? !getAppointment().equals(that.getAppointment()) : that.getAppointment() != null) {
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
      result = 31 * result + (getAppointment() != null ? getAppointment().hashCode() : 0);
      // With an appointment string s and an action id a, the result is 31 * (31 + s.hashCode()) +
      // a.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Produces text such as
      // ActionAppointmentDetailFromAppointmentNew(actionId=<id>){appointment=<value>}.
      return "ActionAppointmentDetailFromAppointmentNew(actionId=" + getActionId() + "){"
          + "appointment=" + getAppointment()
          + "}";
    }
  }
}
