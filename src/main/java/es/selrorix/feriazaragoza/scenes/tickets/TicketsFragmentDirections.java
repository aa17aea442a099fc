/*
 * Builds the navigation requests the tickets screen can issue. actionFormList creates an
 * ActionFormList that carries three arguments, form, quantity and ticket, to the action
 * R.id.action_formList. The other four factories forward to NavGraphDirections. ActionFormList
 * keeps its arguments in a map, rejects null strings, and copies them into a Bundle under the same
 * key names whenever getArguments is called. It also defines value equality over those arguments
 * plus the action id.
 */
package es.selrorix.feriazaragoza.scenes.tickets;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import es.selrorix.feriazaragoza.NavGraphDirections;
import es.selrorix.feriazaragoza.R;

import java.util.HashMap;

public class TicketsFragmentDirections {
  /**
   * The private constructor leaves only the static factories.
   */
  private TicketsFragmentDirections() {
  }

  @NonNull
  public static ActionFormList actionFormList(@NonNull String form, int quantity,
      @NonNull String ticket) {
    return new ActionFormList(form, quantity, ticket);
  }

  @NonNull
  public static NavGraphDirections.ActionExhibitorDetail actionExhibitorDetail(int id) {
    return NavGraphDirections.actionExhibitorDetail(id);
  }

  @NonNull
  public static NavGraphDirections.ActionActivityDetail actionActivityDetail(int id) {
    return NavGraphDirections.actionActivityDetail(id);
  }

  @NonNull
  public static NavDirections actionCart() {
    return NavGraphDirections.actionCart();
  }

  @NonNull
  public static NavGraphDirections.ActionSignIn actionSignIn(int id, @Nullable String message) {
    return NavGraphDirections.actionSignIn(id, message);
  }

  public static class ActionFormList implements NavDirections {
    /**
     * Raw map keyed by argument name, holding Strings and a boxed Integer. The constructor stores
     * all three keys and the setters only replace values, so each key is present on every
     * instance.
     */
    private final HashMap arguments = new HashMap();

    private ActionFormList(@NonNull String form, int quantity, @NonNull String ticket) {
      // The null checks are interleaved with the puts, but an exception aborts construction, so no
      // partly filled instance is returned.
      if (form == null) {
        throw new IllegalArgumentException("Argument \"form\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("form", form);
      this.arguments.put("quantity", quantity);
      if (ticket == null) {
        throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticket", ticket);
    }

    @NonNull
    public ActionFormList setForm(@NonNull String form) {
      if (form == null) {
        throw new IllegalArgumentException("Argument \"form\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("form", form);
      return this;
    }

    @NonNull
    public ActionFormList setQuantity(int quantity) {
      this.arguments.put("quantity", quantity);
      return this;
    }

    @NonNull
    public ActionFormList setTicket(@NonNull String ticket) {
      if (ticket == null) {
        throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticket", ticket);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on every call, so changes made to it do not reach this object's map.
      Bundle __result = new Bundle();
      if (arguments.containsKey("form")) {
        String form = (String) arguments.get("form");
        __result.putString("form", form);
      }
      if (arguments.containsKey("quantity")) {
        // The cast unboxes the stored Integer.
        int quantity = (int) arguments.get("quantity");
        __result.putInt("quantity", quantity);
      }
      if (arguments.containsKey("ticket")) {
        String ticket = (String) arguments.get("ticket");
        __result.putString("ticket", ticket);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      // Id of the navigation action, which also takes part in equals and hashCode.
      return R.id.action_formList;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getForm() {
      return (String) arguments.get("form");
    }

    @SuppressWarnings("unchecked")
    public int getQuantity() {
      // Unboxes the stored Integer.
      return (int) arguments.get("quantity");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTicket() {
      return (String) arguments.get("ticket");
    }

    @Override
    public boolean equals(Object object) {
      // Two instances are equal when the same keys are present, the values match and the action
      // ids are equal.
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFormList that = (ActionFormList) object;
      if (arguments.containsKey("form") != that.arguments.containsKey("form")) {
        return false;
      }
      if (getForm() != null ? !getForm().equals(that.getForm()) : that.getForm() != null) {
        return false;
      }
      if (arguments.containsKey("quantity") != that.arguments.containsKey("quantity")) {
        return false;
      }
      if (getQuantity() != that.getQuantity()) {
        return false;
      }
      if (arguments.containsKey("ticket") != that.arguments.containsKey("ticket")) {
        return false;
      }
      if (getTicket() != null ? !getTicket().equals(that.getTicket()) : that.getTicket() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Combines the fields with the multiplier 31. For example, form "a" (hash 97), quantity 2
      // and ticket null give 31+97=128, then 31*128+2=3970, then 31*3970+0=123070, and finally
      // 31*123070 plus the action id.
      int result = 1;
      result = 31 * result + (getForm() != null ? getForm().hashCode() : 0);
      result = 31 * result + getQuantity();
      result = 31 * result + (getTicket() != null ? getTicket().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Produces text such as ActionFormList(actionId=…){form=a, quantity=2, ticket=null}.
      return "ActionFormList(actionId=" + getActionId() + "){"
          + "form=" + getForm()
          + ", quantity=" + getQuantity()
          + ", ticket=" + getTicket()
          + "}";
    }
  }
}
