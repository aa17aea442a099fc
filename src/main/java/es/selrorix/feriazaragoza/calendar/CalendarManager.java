/*
 * Wraps the calendar provider for the app: getCalendars lists the writable visible calendars, the
 * user picks one, insertEvent adds an event to it by id, and getEventIntent opens the result.
 * Every call goes through the context's ContentResolver. Provider failures, such as a missing
 * permission, are logged and turned into an empty list or -1 rather than thrown.
 */
package es.selrorix.feriazaragoza.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import timber.log.Timber;

/**
 * Reads the device's calendars and adds events to them through the calendar provider. Needs the
 * calendar permissions (CalendarUtils).
 */
public class CalendarManager {

    private final Context mContext;

    public CalendarManager(Context context) {
        mContext = context;
    }

    /**
     * The visible calendars the user may add events to; empty if the provider can't be read.
     */
    public List<Calendar> getCalendars() {
        List<Calendar> calendars = new ArrayList<>();
        // Column order matters: the loop reads the id at index 0 and the name at index 1.
        String[] projection = {CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME};
        // The placeholders are bound in order from selectionArgs: visible equal to 1, and an
        // access level of at least contributor, the level from which events can be written.
        String selection = CalendarContract.Calendars.VISIBLE + " = ? AND "
                + CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ?";
        String[] selectionArgs = {"1", String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)};
        // try-with-resources closes the cursor on every path and skips a null one. Rows come
        // sorted by display name.
        try (Cursor cursor = mContext.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                projection, selection, selectionArgs, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME)) {
            // A null cursor ends the loop at once, leaving the list empty.
            while (cursor != null && cursor.moveToNext()) {
                calendars.add(new Calendar(cursor.getLong(0), cursor.getString(1)));
            }
        } catch (RuntimeException e) {
            Timber.e(e, "Error reading the calendars");
        }
        return calendars;
    }

    /**
     * @param start start time in epoch milliseconds
     * @param end   end time in epoch milliseconds
     * @return the new event's id, or -1 if it couldn't be inserted
     */
    public long insertEvent(long calendarId, long start, long end, String title, String description, String location) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.DTEND, end);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.EVENT_LOCATION, location);
        // The provider rejects timed events that have no time zone, so the device's current zone
        // ID is stored with the event.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        try {
            ContentResolver resolver = mContext.getContentResolver();
            Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
            // parseId takes the id from the last path segment of the returned URI, e.g.
            // .../events/42 gives 42. A null URI means nothing was inserted and is reported as -1.
            return uri != null ? ContentUris.parseId(uri) : -1;
        } catch (RuntimeException e) {
            // -1 also covers insert errors, such as a missing WRITE_CALENDAR permission.
            Timber.e(e, "Error adding the event to calendar %d", calendarId);
            return -1;
        }
    }

    /**
     * Intent that opens the event in the calendar app.
     */
    public Intent getEventIntent(long eventId) {
        // The URI is the events table's URI with eventId appended, the same form insert returns.
        // The caller must start the intent and handle there being no calendar app.
        return new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId));
    }
}
