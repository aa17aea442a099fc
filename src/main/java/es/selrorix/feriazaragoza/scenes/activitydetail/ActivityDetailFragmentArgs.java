/*
 * Holds the fragment's navigation arguments, a single required int under "activity_id", and
 * converts them to and from a Bundle. fromBundle is the parsing side the fragment uses, while
 * Builder and toBundle build arguments to pass on. equals, hashCode and toString use only the id.
 */
package es.selrorix.feriazaragoza.scenes.activitydetail;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ActivityDetailFragmentArgs implements NavArgs {
  /**
   * Values are stored as boxed Integers and cast back to int when read.
   */
  private final HashMap arguments = new HashMap();

  private ActivityDetailFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ActivityDetailFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static ActivityDetailFragmentArgs fromBundle(Bundle bundle) {
    ActivityDetailFragmentArgs __result = new ActivityDetailFragmentArgs();
    // The class loader is set before reading, so bundle entries are unparcelled with this app's
    // classes.
    bundle.setClassLoader(ActivityDetailFragmentArgs.class.getClassLoader());
    // There is no default value, so a bundle without the key is rejected.
    if (bundle.containsKey("activity_id")) {
      int activityId;
      activityId = bundle.getInt("activity_id");
      __result.arguments.put("activity_id", activityId);
    } else {
      throw new IllegalArgumentException("Required argument \"activity_id\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  public int getActivityId() {
    // fromBundle and every Builder constructor store the key, so this unboxing cast always finds a
    // value.
    return (int) arguments.get("activity_id");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("activity_id")) {
      int activityId = (int) arguments.get("activity_id");
      __result.putInt("activity_id", activityId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ActivityDetailFragmentArgs that = (ActivityDetailFragmentArgs) object;
    // Presence of the key is compared first, then the id itself.
    if (arguments.containsKey("activity_id") != that.arguments.containsKey("activity_id")) {
      return false;
    }
    if (getActivityId() != that.getActivityId()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For example, id 7 gives 31 * 1 + 7 = 38.
    result = 31 * result + getActivityId();
    return result;
  }

  @Override
  public String toString() {
    return "ActivityDetailFragmentArgs{"
        + "activityId=" + getActivityId()
        + "}";
  }

  /**
   * Starts from an id or from existing args, and setActivityId overwrites the id. build() copies
   * the map, so later builder changes do not alter args that were already built.
   */
  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(int activityId) {
      this.arguments.put("activity_id", activityId);
    }

    @SuppressWarnings("unchecked")
    public Builder(ActivityDetailFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public ActivityDetailFragmentArgs build() {
      ActivityDetailFragmentArgs result = new ActivityDetailFragmentArgs(arguments);
      return result;
    }

    public Builder setActivityId(int activityId) {
      this.arguments.put("activity_id", activityId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getActivityId() {
      return (int) arguments.get("activity_id");
    }
  }
}
