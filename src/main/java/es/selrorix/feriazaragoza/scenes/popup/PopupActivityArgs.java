/*
 * Moves the two string arguments of the ad pop-up between a Bundle and typed getters. fromBundle
 * requires both keys but accepts null values for either, so callers must still check the strings.
 * Builder always stores both keys and toBundle writes back every key held. A Bundle made by
 * Builder and then toBundle therefore always passes fromBundle.
 */
package es.selrorix.feriazaragoza.scenes.popup;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Typed wrapper over the extras of the pop-up ad activity: "image" and "url" of the ad, both
 * required and both nullable.
 */
public class PopupActivityArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private PopupActivityArgs() {
  }

  @SuppressWarnings("unchecked")
  private PopupActivityArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PopupActivityArgs fromBundle(@NonNull Bundle bundle) {
    PopupActivityArgs __result = new PopupActivityArgs();
    // Set before any value is read, so values are unparcelled with this class's loader.
    bundle.setClassLoader(PopupActivityArgs.class.getClassLoader());
    // A key present with a null value is stored as it is: a Bundle with image = null gives
    // getImage() == null rather than an exception.
    if (bundle.containsKey("image")) {
      String image;
      image = bundle.getString("image");
      __result.arguments.put("image", image);
    } else {
      throw new IllegalArgumentException("Required argument \"image\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("url")) {
      String url;
      url = bundle.getString("url");
      __result.arguments.put("url", url);
    } else {
      throw new IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getImage() {
    return (String) arguments.get("image");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getUrl() {
    return (String) arguments.get("url");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Skipped only for keys never stored, and neither fromBundle nor Builder leaves one out.
    if (arguments.containsKey("image")) {
      String image = (String) arguments.get("image");
      __result.putString("image", image);
    }
    if (arguments.containsKey("url")) {
      String url = (String) arguments.get("url");
      __result.putString("url", url);
    }
    return __result;
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@Nullable String image, @Nullable String url) {
      this.arguments.put("image", image);
      this.arguments.put("url", url);
    }

    @NonNull
    public PopupActivityArgs build() {
      return new PopupActivityArgs(arguments);
    }
  }
}
