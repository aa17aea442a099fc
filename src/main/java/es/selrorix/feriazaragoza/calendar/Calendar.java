/*
 * Value pairing a calendar's provider row id, which insertEvent takes as calendarId, with its
 * display name.
 */
package es.selrorix.feriazaragoza.calendar;

/**
 * A calendar of the device's calendar provider; toString gives the name shown in the picker.
 */
public class Calendar {

    private final long mId;
    private final String mName;

    public Calendar(long id, String name) {
        mId = id;
        mName = name;
    }

    public long getId() {
        return mId;
    }

    @Override
    public String toString() {
        return mName;
    }
}
