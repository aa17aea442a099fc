/*
 * A Robolectric test of adding an activity to the device calendar from its detail screen.
 * CalendarProvider stands in for the calendar content provider, keeping its calendars, the stored
 * events and the refuse switch in static fields that the test fills before registering the
 * provider. The test goes through the permission request, the denied and granted answers, a
 * refused insert and a successful one, then checks the stored event's values and the intent sent
 * by the snackbar action.
 */
package es.selrorix.feriazaragoza.scenes.activitydetail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.scenes.ContentJobs;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.activities.ActivitiesFragment;

/** J16: an activity added to the device calendar, through the calendar provider. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDetailFragmentTest {

    /** The device's calendar provider: its calendars, and the events given to it (null answers refuse them). */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Static, so the test fills them before Robolectric creates the provider instance.
         */
        static final List<String> calendars = new ArrayList<>();
        static final List<ContentValues> events = new ArrayList<>();
        /**
         * While true, insert returns null to refuse the event.
         */
        static boolean refuse;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the selection and gives one row per calendar, with values in the order id, name;
         * the projection must therefore have two columns.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < calendars.size(); i++) {
                // Ids start at 1, so "Trabajo" at index 1 has id 2, which the event's CALENDAR_ID
                // must match.
                cursor.addRow(new Object[] {i + 1, calendars.get(i)});
            }
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            if (refuse) {
                return null;
            }
            events.add(values);
            // The new URI ends with the number of events stored, so the first event gets id 1,
            // matching the URI the snackbar opens.
            return ContentUris.withAppendedId(uri, events.size());
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private MainActivity main;
    private ActivityDetailFragment detail;

    /**
     * Taps the add button; the always-true wait returns at the first check made by AppHost.await.
     */
    private void addToCalendar() {
        ContentJobs.click(detail.getView().findViewById(R.id.button_addToCalendar));
        AppHost.await("the answer", () -> true);
    }

    @Test
    public void asksPermissionSaysWhenRefusedOrWithoutCalendarsOrOnErrorAndAddsTheEventToTheChosenOne() {
        main = AppHost.startMain();
        ActivitiesFragment list = ContentJobs.open(main, "Actividades", ActivitiesFragment.class);
        ContentJobs.click(ContentJobs.row(list, R.id.rv_diary, "Inauguración oficial"));
        detail = ContentJobs.screen(main, ActivityDetailFragment.class);

        addToCalendar();
        // The first tap has no permission yet, so the app asks for both calendar permissions.
        assertArrayEquals(new String[] {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
            shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // The permission answer is delivered by hand with request code 1, here a refusal.
        detail.onRequestPermissionsResult(1, new String[0], new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Para poder añadir eventos al calendario debe aceptar los permisos", ShadowToast.getTextOfLatestToast());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // The permissions are now granted, but no provider is registered yet, so no calendars are
        // found.
        detail.onRequestPermissionsResult(1, new String[0], new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("No hay calendarios disponibles", ShadowToast.getTextOfLatestToast());

        // The static lists are cleared because they persist for the life of the JVM.
        CalendarProvider.calendars.clear();
        CalendarProvider.calendars.add("Personal");
        CalendarProvider.calendars.add("Trabajo");
        CalendarProvider.refuse = true;
        // Registered under the calendar authority so that the app's queries and inserts reach this
        // provider.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        addToCalendar();
        // Index 1 chooses the second calendar, "Trabajo", while insert refuses, which gives the
        // error toast.
        choose(1);
        assertEquals("Error añadiendo el evento al calendario", ShadowToast.getTextOfLatestToast());

        CalendarProvider.refuse = false;
        addToCalendar();
        choose(1);
        // The event checked is the last one stored.
        ContentValues event = CalendarProvider.events.get(CalendarProvider.events.size() - 1);
        // The id is 2 because ids start at 1 for "Trabajo".
        assertEquals(2L, (long) event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        assertEquals("Inauguración oficial", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals("Acto de apertura de la feria", event.getAsString(CalendarContract.Events.DESCRIPTION));
        assertEquals(1810627200000L, (long) event.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(1810630800000L, (long) event.getAsLong(CalendarContract.Events.DTEND));

        // After a successful insert, a snackbar offers to view the event.
        AppHost.await("the snackbar", () -> main.getWindow().getDecorView().findViewById(R.id.snackbar_action) != null);
        ContentJobs.click(main.getWindow().getDecorView().findViewById(R.id.snackbar_action));
        Intent see = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, see.getAction());
        // The view intent targets the URI insert returned, which ends in the number of events
        // stored.
        assertEquals("content://com.android.calendar/events/" + CalendarProvider.events.size(), see.getDataString());
    }

    private void choose(int index) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 0 must be "Personal", so the dialog lists calendars in the provider's order.
        assertEquals("Personal", dialog.getListView().getAdapter().getItem(0).toString());
        // The click passes a null view and the same index as both position and id.
        dialog.getListView().performItemClick(null, index, index);
        AppHost.await("the choice", () -> true);
    }
}
