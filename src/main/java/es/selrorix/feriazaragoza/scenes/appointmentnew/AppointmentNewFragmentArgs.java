/*
 * Carries the one required "exhibitor" string between a Bundle and typed code. fromBundle throws
 * IllegalArgumentException when the key is missing or holds null, because the argument has no
 * default. toBundle writes the value back under the same key, so a round trip gives an equal
 * object. The Builder starts either from a non-null exhibitor or from a copy of an existing
 * instance's map. build copies that map into a new instance, so later setter calls on the builder
 * leave instances already built unchanged.
 */
package es.selrorix.feriazaragoza.scenes.appointmentnew;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AppointmentNewFragmentArgs implements NavArgs {
  /**
   * Untyped map keyed by argument name; only "exhibitor" is ever put, and every read casts it back
   * to String.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by fromBundle, which fills the map itself after validating the Bundle.
   */
  private AppointmentNewFragmentArgs() {
  }

  private AppointmentNewFragmentArgs(HashMap argumentsMap) {
    arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AppointmentNewFragmentArgs fromBundle(Bundle bundle) {
    AppointmentNewFragmentArgs __result = new AppointmentNewFragmentArgs();
    // The class loader is set before the first read so the Bundle can unparcel its contents with
    // this app's classes.
    bundle.setClassLoader(AppointmentNewFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("exhibitor")) {
      String exhibitor;
      exhibitor = bundle.getString("exhibitor");
      if (exhibitor == null) {
        throw new IllegalArgumentException("Argument \"exhibitor\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("exhibitor", exhibitor);
    } else {
      throw new IllegalArgumentException("Required argument \"exhibitor\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getExhibitor() {
    // fromBundle and both Builder constructors always put the key, so instances obtained through
    // them return the stored string here.
    return (String) arguments.get("exhibitor");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The entry is written only when present, which mirrors how fromBundle reads it.
    if (arguments.containsKey("exhibitor")) {
      String exhibitor = (String) arguments.get("exhibitor");
      __result.putString("exhibitor", exhibitor);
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
    AppointmentNewFragmentArgs that = (AppointmentNewFragmentArgs) object;
    // Key presence is compared before the values, so two instances holding the same exhibitor
    // string are equal.
    if (arguments.containsKey("exhibitor") != that.arguments.containsKey("exhibitor")) {
      return false;
    }
    if (getExhibitor() != null ? !getExhibitor().equals(that.getExhibitor()) : that.getExhibitor() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starting from 1, the hash is 31 + exhibitor.hashCode(), or 31 when the entry is absent,
    // which stays consistent with equals.
    result = 31 * result + (getExhibitor() != null ? getExhibitor().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AppointmentNewFragmentArgs{"
        + "exhibitor=" + getExhibitor()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * The entries are copied, so edits through this builder never reach the original instance.
     */
    public Builder(AppointmentNewFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String exhibitor) {
      if (exhibitor == null) {
        throw new IllegalArgumentException("Argument \"exhibitor\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("exhibitor", exhibitor);
    }

    @NonNull
    public AppointmentNewFragmentArgs build() {
      // The constructor copies the map again, so the builder can keep being changed and reused
      // after build.
      AppointmentNewFragmentArgs result = new AppointmentNewFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setExhibitor(@NonNull String exhibitor) {
      if (exhibitor == null) {
        throw new IllegalArgumentException("Argument \"exhibitor\" is marked as non-null but was passed a null value.");
      }
      // Replaces any earlier value and returns the builder for chaining.
      this.arguments.put("exhibitor", exhibitor);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getExhibitor() {
      return (String) arguments.get("exhibitor");
    }
  }
}
