/*
 * Holds the single int argument exhibitor_id that ExhibitorDetailFragment needs, stored in a map
 * under that key. fromBundle reads it from a Bundle and rejects a bundle without it, while
 * toBundle writes it back. Builder creates or copies instances, and equals and hashCode compare by
 * the id.
 */
package es.selrorix.feriazaragoza.scenes.exhibitordetail;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ExhibitorDetailFragmentArgs implements NavArgs {
  /**
   * A raw map keyed by the argument name, holding a boxed Integer.
   */
  private final HashMap arguments = new HashMap();

  private ExhibitorDetailFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ExhibitorDetailFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  public static ExhibitorDetailFragmentArgs fromBundle(Bundle bundle) {
    ExhibitorDetailFragmentArgs __result = new ExhibitorDetailFragmentArgs();
    // The class loader is set on the bundle before any value is read from it.
    bundle.setClassLoader(ExhibitorDetailFragmentArgs.class.getClassLoader());
    // The argument is required. A bundle without the key throws instead of falling back to a
    // default.
    if (bundle.containsKey("exhibitor_id")) {
      int exhibitorId;
      exhibitorId = bundle.getInt("exhibitor_id");
      __result.arguments.put("exhibitor_id", exhibitorId);
    } else {
      throw new IllegalArgumentException("Required argument \"exhibitor_id\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public int getExhibitorId() {
    // The value is unboxed on read. Every instance built by fromBundle or by Builder holds the
    // key, so the value is never null here.
    return (int) arguments.get("exhibitor_id");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The key is written only if present, so a Bundle round trip keeps the same id.
    if (arguments.containsKey("exhibitor_id")) {
      int exhibitorId = (int) arguments.get("exhibitor_id");
      __result.putInt("exhibitor_id", exhibitorId);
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
    ExhibitorDetailFragmentArgs that = (ExhibitorDetailFragmentArgs) object;
    // Two args are equal when both hold the key or both lack it, and their ids match.
    if (arguments.containsKey("exhibitor_id") != that.arguments.containsKey("exhibitor_id")) {
      return false;
    }
    if (getExhibitorId() != that.getExhibitorId()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // The hash is 31 plus the id, so an id of 5 gives 36.
    result = 31 * result + getExhibitorId();
    return result;
  }

  @Override
  public String toString() {
    return "ExhibitorDetailFragmentArgs{"
        + "exhibitorId=" + getExhibitorId()
        + "}";
  }

  /**
   * The builder keeps its own map. build copies it into a new instance, so later setter calls do
   * not change args that were already built.
   */
  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(int exhibitorId) {
      this.arguments.put("exhibitor_id", exhibitorId);
    }

    public Builder(ExhibitorDetailFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public ExhibitorDetailFragmentArgs build() {
      ExhibitorDetailFragmentArgs result = new ExhibitorDetailFragmentArgs(arguments);
      return result;
    }

    public Builder setExhibitorId(int exhibitorId) {
      this.arguments.put("exhibitor_id", exhibitorId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getExhibitorId() {
      return (int) arguments.get("exhibitor_id");
    }
  }
}
