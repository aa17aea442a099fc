/*
 * Realm model of a scheduled activity. Besides the display getters, it has a group of calendar
 * getters that turn its day and times into an event with a start, an end, a description and a
 * place. The calendar getters fall back step by step: no start time means the start of the day,
 * and no end time means one hour after that start. Writes to a managed instance must happen inside
 * a Realm transaction, which is why flipFavorite opens one.
 */
package es.selrorix.feriazaragoza.model.entities;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import org.joda.time.DateTime;

/**
 * Realm entity keyed by id. The day and the start and end times are stored as Date and exposed
 * as Joda DateTime. The location field is a Realm link, re-linked by id on sync.
 */
public class Activity extends RealmObject {

    @PrimaryKey
    private int id;
    private String name;
    private String description;
    private String descriptionHtml;
    private String resume;
    private String organizer;
    private Date date;
    private Date timeStart;
    private Date timeEnd;
    private Location location;
    private String document;
    private String documentName;
    private String url;

    private boolean favorite;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionHtml() {
        return descriptionHtml;
    }

    public String getResume() {
        return resume;
    }

    public String getOrganizer() {
        return organizer;
    }

    /**
     * Each call builds a new DateTime in the device's default time zone, and a null date gives
     * null.
     */
    public DateTime getDate() {
        return date != null ? new DateTime(date) : null;
    }

    public void setDate(DateTime date) {
        this.date = date != null ? date.toDate() : null;
    }

    public DateTime getTimeStart() {
        return timeStart != null ? new DateTime(timeStart) : null;
    }

    public DateTime getTimeEnd() {
        return timeEnd != null ? new DateTime(timeEnd) : null;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getDocument() {
        return document;
    }

    public String getDocumentName() {
        return documentName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Toggles favorite and persists it in its own transaction on the default Realm instance, like
     * Exhibitor.flipFavorite.
     */
    public void flipFavorite() {
        // The transaction belongs to this thread's default Realm, so the object must be managed by
        // that Realm on this thread. beginTransaction throws if a transaction is already open.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        setFavorite(!isFavorite());
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Start of the event in epoch millis: the start time, or the start of the activity's day when
     * there is none.
     */
    public long getCalendarStartingTime() {
        // Needs either timeStart or date, because with both null getDate() returns null and the
        // chained call throws. Example: no timeStart and a date at 17:30 gives 00:00 of that day
        // in the device zone.
        return timeStart != null ? timeStart.getTime() : getDate().withTimeAtStartOfDay().getMillis();
    }

    /**
     * End of the event in epoch millis: the end time, or one hour after the start when there is
     * none.
     */
    public long getCalendarEndingTime() {
        // Example: a start at 10:00 with no end gives 11:00, since 60 * 60 * 1000 is 3,600,000 ms.
        return timeEnd != null ? timeEnd.getTime() : getCalendarStartingTime() + 60 * 60 * 1000;
    }

    public String getCalendarDescription() {
        return description;
    }

    public String getCalendarLocation() {
        // Null when no location is linked, so the calendar entry is left without a place.
        return location != null ? location.getName() : null;
    }
}
