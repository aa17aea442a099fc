/*
 * Carries three navigation arguments for a form list screen, a form string, an int quantity and a
 * ticket string, in a map keyed by name, and converts them to and from a Bundle. fromBundle
 * requires all three keys and non-null strings, throwing IllegalArgumentException otherwise.
 * Builder enforces the same non-null rule as values are set and copies its map into a new instance
 * on build. The getters read the map and cast, and equals, hashCode and toString all go through
 * them.
 */
package es.selrorix.feriazaragoza.scenes.forms;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class FormListFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; form and ticket hold Strings, quantity holds a boxed Integer.
   */
  private final HashMap arguments = new HashMap();

  private FormListFragmentArgs() {
  }

  private FormListFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static FormListFragmentArgs fromBundle(Bundle bundle) {
    FormListFragmentArgs __result = new FormListFragmentArgs();
    // Sets the class loader so values read out of the bundle resolve against this app's classes.
    bundle.setClassLoader(FormListFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("form")) {
      String form;
      form = bundle.getString("form");
      if (form == null) {
        throw new IllegalArgumentException("Argument \"form\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("form", form);
    } else {
      throw new IllegalArgumentException("Required argument \"form\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("quantity")) {
      int quantity;
      // No null check here because an int cannot be null; only the key's presence is required.
      quantity = bundle.getInt("quantity");
      __result.arguments.put("quantity", quantity);
    } else {
      throw new IllegalArgumentException("Required argument \"quantity\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("ticket")) {
      String ticket;
      ticket = bundle.getString("ticket");
      if (ticket == null) {
        throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("ticket", ticket);
    } else {
      throw new IllegalArgumentException("Required argument \"ticket\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getForm() {
    return (String) arguments.get("form");
  }

  @SuppressWarnings("unchecked")
  public int getQuantity() {
    // Every construction path stores quantity, so this unboxing cast always finds an Integer.
    return (int) arguments.get("quantity");
  }

  @SuppressWarnings("unchecked")
  public String getTicket() {
    return (String) arguments.get("ticket");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The containsKey checks pass for all three keys on any built instance, so
    // fromBundle(toBundle()) round-trips: form "A", quantity 2 and ticket "T" come back as an
    // equal instance.
    if (arguments.containsKey("form")) {
      String form = (String) arguments.get("form");
      __result.putString("form", form);
    }
    if (arguments.containsKey("quantity")) {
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
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    FormListFragmentArgs that = (FormListFragmentArgs) object;
    // Key presence is compared before values, so an instance lacking a key differs from one that
    // holds it.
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getForm() != null ? getForm().hashCode() : 0);
    // Rolling 31-based hash: with form null, quantity 2 and ticket null, result goes 1, then 31,
    // then 963, then 29853.
    result = 31 * result + getQuantity();
    result = 31 * result + (getTicket() != null ? getTicket().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FormListFragmentArgs{"
        + "form=" + getForm()
        + ", quantity=" + getQuantity()
        + ", ticket=" + getTicket()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the entries, so later setter calls on this builder leave the original args unchanged.
     */
    public Builder(FormListFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(String form, int quantity, String ticket) {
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

    public FormListFragmentArgs build() {
      // The private constructor copies the builder's map, so changing the builder afterwards does
      // not alter this result.
      FormListFragmentArgs result = new FormListFragmentArgs(arguments);
      return result;
    }

    public Builder setForm(String form) {
      if (form == null) {
        throw new IllegalArgumentException("Argument \"form\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("form", form);
      return this;
    }

    public Builder setQuantity(int quantity) {
      this.arguments.put("quantity", quantity);
      return this;
    }

    public Builder setTicket(String ticket) {
      if (ticket == null) {
        throw new IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ticket", ticket);
      return this;
    }

    @SuppressWarnings("unchecked")
    public String getForm() {
      return (String) arguments.get("form");
    }

    @SuppressWarnings("unchecked")
    public int getQuantity() {
      return (int) arguments.get("quantity");
    }

    @SuppressWarnings("unchecked")
    public String getTicket() {
      return (String) arguments.get("ticket");
    }
  }
}
