/*
 * Reads and holds the two arguments a sign-up screen is opened with: an int destination id and a
 * String of extra arguments. The key names are the ones ActionSignUp.getArguments in the sign-in
 * package writes, so a Bundle from that action parses here. fromBundle fills the private map and
 * throws if either key is missing. toBundle, equals, hashCode and toString all read the same map
 * through the getters. Builder gathers values separately and copies them into a fresh instance on
 * build(), so a built instance does not change afterwards.
 */
package es.selrorix.feriazaragoza.scenes.signup;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SignUpFragmentArgs implements NavArgs {
  /**
   * Raw map from key name to a boxed Integer or a String; getters cast on the way out.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Empty starting point used only by fromBundle, which fills the map itself.
   */
  @SuppressWarnings("unchecked")
  private SignUpFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private SignUpFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so the new instance does not share the builder's map.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SignUpFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SignUpFragmentArgs __result = new SignUpFragmentArgs();
    // Set before the first lookup so the Bundle can unparcel with this app's class loader.
    bundle.setClassLoader(SignUpFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("last_navigation_destination")) {
      int lastNavigationDestination;
      lastNavigationDestination = bundle.getInt("last_navigation_destination");
      __result.arguments.put("last_navigation_destination", lastNavigationDestination);
    } else {
      // A missing destination id is an error; the String key is then checked the same way.
      throw new IllegalArgumentException("Required argument \"last_navigation_destination\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("last_navigation_destination_args")) {
      String lastNavigationDestinationArgs;
      // Stored exactly as the Bundle returns it, with no further check on its contents.
      lastNavigationDestinationArgs = bundle.getString("last_navigation_destination_args");
      __result.arguments.put("last_navigation_destination_args", lastNavigationDestinationArgs);
    } else {
      throw new IllegalArgumentException("Required argument \"last_navigation_destination_args\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getLastNavigationDestination() {
    // fromBundle and both Builder constructors put this key, so the cast unboxes a present
    // Integer.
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
    // Only present keys are written, under the names fromBundle expects, so the result can be read
    // back.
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
    SignUpFragmentArgs that = (SignUpFragmentArgs) object;
    // Instances are equal only when both hold the same set of keys and equal values; the
    // destination ints compare with != and the Strings null-safely.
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
    // With destination 3 and null args: 31*1+3 = 34, then 31*34+0 = 1054.
    result = 31 * result + getLastNavigationDestination();
    result = 31 * result + (getLastNavigationDestinationArgs() != null ? getLastNavigationDestinationArgs().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SignUpFragmentArgs{"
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
    public Builder(@NonNull SignUpFragmentArgs original) {
      // Seeds the builder from an existing instance so a single value can be replaced before
      // build().
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public SignUpFragmentArgs build() {
      SignUpFragmentArgs result = new SignUpFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setLastNavigationDestination(int lastNavigationDestination) {
      this.arguments.put("last_navigation_destination", lastNavigationDestination);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setLastNavigationDestinationArgs(@NonNull String lastNavigationDestinationArgs) {
      // Replaces any previous value; the builder itself is returned for chaining.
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
