/*
 * Carries the two navigation arguments a sign-in screen receives: an int destination id and a
 * String of extra arguments, both kept in one map under the same keys used in the Bundle.
 * fromBundle reads an incoming Bundle into that map and rejects it if either key is absent.
 * toBundle writes the map back out with the same keys, so fromBundle applied to a toBundle result
 * compares equal to the original. The nested Builder assembles values directly or from an existing
 * instance, then hands them to the private constructor, which copies them, so a built instance
 * does not change afterwards.
 */
package es.selrorix.feriazaragoza.scenes.signin;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SignInFragmentArgs implements NavArgs {
  /**
   * Keys are the Bundle key strings; the raw map holds a boxed Integer and a String, which is why
   * every getter casts.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private SignInFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private SignInFragmentArgs(HashMap argumentsMap) {
    // Copies rather than keeps the builder's map, so later Builder setter calls do not reach an
    // instance already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SignInFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SignInFragmentArgs __result = new SignInFragmentArgs();
    // Lets the Bundle unparcel its contents with this app's class loader before any key is read.
    bundle.setClassLoader(SignInFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("last_navigation_destination")) {
      int lastNavigationDestination;
      lastNavigationDestination = bundle.getInt("last_navigation_destination");
      __result.arguments.put("last_navigation_destination", lastNavigationDestination);
    } else {
      // Both keys are mandatory and have no default, so a Bundle built without them fails here
      // rather than later in a getter.
      throw new IllegalArgumentException("Required argument \"last_navigation_destination\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("last_navigation_destination_args")) {
      String lastNavigationDestinationArgs;
      lastNavigationDestinationArgs = bundle.getString("last_navigation_destination_args");
      __result.arguments.put("last_navigation_destination_args", lastNavigationDestinationArgs);
    } else {
      throw new IllegalArgumentException("Required argument \"last_navigation_destination_args\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getLastNavigationDestination() {
    // Unboxes the stored Integer; fromBundle and both Builder constructors put this key, so the
    // lookup finds a value.
    return (int) arguments.get("last_navigation_destination");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getLastNavigationDestinationArgs() {
    return (String) arguments.get("last_navigation_destination_args");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes a key only when it is present in the map, using the same names fromBundle reads.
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

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SignInFragmentArgs that = (SignInFragmentArgs) object;
    // Presence is compared before the values, so two instances match only if both hold the same
    // keys and equal contents; the String is compared null-safely.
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: destination 7 and null args give 31*1+7 = 38, then 31*38+0 = 1178; larger values
    // wrap around within int.
    result = 31 * result + getLastNavigationDestination();
    result = 31 * result + (getLastNavigationDestinationArgs() != null ? getLastNavigationDestinationArgs().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SignInFragmentArgs{"
        + "lastNavigationDestination=" + getLastNavigationDestination()
        + ", lastNavigationDestinationArgs=" + getLastNavigationDestinationArgs()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(int lastNavigationDestination, @NonNull String lastNavigationDestinationArgs) {
      this.arguments.put("last_navigation_destination", lastNavigationDestination);
      this.arguments.put("last_navigation_destination_args", lastNavigationDestinationArgs);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull SignInFragmentArgs original) {
      // Starts from a copy of another instance's values, so one setter can change a single field
      // while the other keeps its value.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public SignInFragmentArgs build() {
      SignInFragmentArgs result = new SignInFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setLastNavigationDestination(int lastNavigationDestination) {
      // Overwrites the existing value and returns this builder so calls can be chained before
      // build().
      this.arguments.put("last_navigation_destination", lastNavigationDestination);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setLastNavigationDestinationArgs(@NonNull String lastNavigationDestinationArgs) {
      this.arguments.put("last_navigation_destination_args", lastNavigationDestinationArgs);
      return this;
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
  }
}
