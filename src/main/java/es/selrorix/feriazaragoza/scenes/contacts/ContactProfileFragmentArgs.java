/*
 * Carries the two string arguments of the contact profile screen between a Bundle and typed
 * getters. Instances are filled either by Builder, which takes both values up front, or by
 * fromBundle, which reads them from an incoming Bundle. Both fill the same key-to-value map, and
 * toBundle writes that map back out under the same keys. fromBundle needs both keys present, but
 * it checks only contact for null.
 */
package es.selrorix.feriazaragoza.scenes.contacts;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Typed wrapper over the navigation bundle of the contact profile: "contact", the contact as Gson
 * JSON (required, non-null), and "exhibitor", the matching exhibitor as Gson JSON (required, may
 * be null when no cached exhibitor matches).
 */
public class ContactProfileFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name. A key may be present with a null value (exhibitor), which is why
   * toBundle tests containsKey rather than the value.
   */
  private final HashMap arguments = new HashMap();

  private ContactProfileFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ContactProfileFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ContactProfileFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ContactProfileFragmentArgs __result = new ContactProfileFragmentArgs();
    // Set before any value is read, so that unparcelling uses this class's loader.
    bundle.setClassLoader(ContactProfileFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("contact")) {
      String contact;
      contact = bundle.getString("contact");
      if (contact == null) {
        throw new IllegalArgumentException("Argument \"contact\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("contact", contact);
    } else {
      throw new IllegalArgumentException("Required argument \"contact\" is missing and does not have an android:defaultValue");
    }
    // For exhibitor, only an absent key throws. A bundle holding exhibitor = null is accepted, and
    // getExhibitor() then returns null.
    if (bundle.containsKey("exhibitor")) {
      String exhibitor;
      exhibitor = bundle.getString("exhibitor");
      __result.arguments.put("exhibitor", exhibitor);
    } else {
      throw new IllegalArgumentException("Required argument \"exhibitor\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getContact() {
    // Never null for instances from fromBundle or Builder, since both reject a null contact.
    return (String) arguments.get("contact");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getExhibitor() {
    return (String) arguments.get("exhibitor");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("contact")) {
      String contact = (String) arguments.get("contact");
      __result.putString("contact", contact);
    }
    if (arguments.containsKey("exhibitor")) {
      String exhibitor = (String) arguments.get("exhibitor");
      __result.putString("exhibitor", exhibitor);
    }
    return __result;
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String contact, @Nullable String exhibitor) {
      if (contact == null) {
        throw new IllegalArgumentException("Argument \"contact\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("contact", contact);
      this.arguments.put("exhibitor", exhibitor);
    }

    @NonNull
    public ContactProfileFragmentArgs build() {
      // The private constructor copies the builder's map with putAll, so each build gives an
      // instance with its own map.
      return new ContactProfileFragmentArgs(arguments);
    }
  }
}
