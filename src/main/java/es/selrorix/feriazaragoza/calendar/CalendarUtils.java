/*
 * Checks and requests READ_CALENDAR and WRITE_CALENDAR together, as CalendarManager needs both to
 * list calendars and add events.
 */
package es.selrorix.feriazaragoza.calendar;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission to read and write the device's calendars.
 */
public class CalendarUtils {

    /**
     * Checked and requested as one group. This order is the order of the arrays passed to the
     * result callback.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    public static boolean isCalendarPermissionGranted(Activity activity) {
        // All or nothing: one denied permission gives false, even when the other was granted.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The answer reaches fragment.onRequestPermissionsResult with requestCode.
     */
    public static void askForCalendarPermission(Fragment fragment, int requestCode) {
        fragment.requestPermissions(PERMISSIONS, requestCode);
    }
}
