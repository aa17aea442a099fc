/*
 * Carries the appointment JSON between navigation and the detail screen. The Builder and
 * fromBundle fill a private map under the key "appointment". getAppointment reads that entry and
 * toBundle writes it back, so a bundle made by toBundle reads back through fromBundle unchanged.
 * Both entry points throw IllegalArgumentException on a missing or null value, and
 * AppointmentDetailFragment catches it.
 */
package es.selrorix.feriazaragoza.scenes.appointmentdetail;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Typed wrapper over the navigation bundle of the appointment detail. It has one required,
 * non-null string, "appointment": the appointment as Gson JSON.
 */
public class AppointmentDetailFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name. Values are cast back to String when read.
   */
  private final HashMap arguments = new HashMap();

  private AppointmentDetailFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private AppointmentDetailFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AppointmentDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AppointmentDetailFragmentArgs __result = new AppointmentDetailFragmentArgs();
    // The class loader is set before any read, so values unparcelled from the bundle can resolve
    // this app's classes.
    bundle.setClassLoader(AppointmentDetailFragmentArgs.class.getClassLoader());
    // A missing key and a key holding null both throw, each with its own message.
    if (bundle.containsKey("appointment")) {
      String appointment;
      appointment = bundle.getString("appointment");
      if (appointment == null) {
        throw new IllegalArgumentException("Argument \"appointment\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("appointment", appointment);
    } else {
      throw new IllegalArgumentException("Required argument \"appointment\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getAppointment() {
    // Never null once built, because both construction paths reject null.
    return (String) arguments.get("appointment");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Always true here, since both construction paths put the key.
    if (arguments.containsKey("appointment")) {
      String appointment = (String) arguments.get("appointment");
      __result.putString("appointment", appointment);
    }
    return __result;
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String appointment) {
      // @NonNull is only an annotation, so this check still catches a null passed from Java.
      if (appointment == null) {
        throw new IllegalArgumentException("Argument \"appointment\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("appointment", appointment);
    }

    @NonNull
    public AppointmentDetailFragmentArgs build() {
      // The map is copied into the new instance, so built args never share storage with the
      // builder.
      return new AppointmentDetailFragmentArgs(arguments);
    }
  }
}
