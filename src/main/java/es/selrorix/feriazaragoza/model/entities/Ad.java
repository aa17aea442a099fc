/*
 * Realm model of an ad and its display counter. The type is kept as text and converted both ways
 * through the Type enum. timesShown is a persisted counter that incrementTimesShown and
 * resetTimesShown change through setTimesShownPersisted. That method joins a write transaction
 * already open on the thread, or else opens its own.
 */
package es.selrorix.feriazaragoza.model.entities;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * Realm entity for a banner or popup ad. It has no primary key, because the same ad may come in
 * the lists of several screens and is stored once per screen. Type and behavior are stored as the
 * enums' texts, since Realm has no enum field type; the type is set locally from the list the ad
 * came in, the behavior comes from the JSON ("Banner" or "Popup").
 */
public class Ad extends RealmObject {

    private int id;
    private String image;
    private String url;
    private String type;
    private String behavior;
    private int rate;
    private int timesShown;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Type getType() {
        // Unknown or missing stored text yields null, so callers must handle a null Type.
        return Type.fromString(type);
    }

    public void setType(Type type) {
        // Throws on a null type, because toString is called on it. The stored text is the enum's
        // own text, for example "Home".
        this.type = type.toString();
    }

    /**
     * How many times the ad is shown in one round before the counters of its group are reset.
     */
    public int getRate() {
        return rate;
    }

    public int getTimesShown() {
        return timesShown;
    }

    /**
     * Adds one to the local counter and persists it in its own transaction on the default Realm
     * instance (or in the one already open on this thread).
     */
    public void incrementTimesShown() {
        setTimesShownPersisted(timesShown + 1);
    }

    public void resetTimesShown() {
        setTimesShownPersisted(0);
    }

    private void setTimesShownPersisted(int value) {
        Realm realm = Realm.getDefaultInstance();
        // Calling beginTransaction inside an open transaction throws, so the method only commits
        // what it began itself. Inside an outer transaction, the change is committed together with
        // that transaction.
        boolean ownTransaction = !realm.isInTransaction();
        if (ownTransaction)
            realm.beginTransaction();
        timesShown = value;
        if (ownTransaction)
            realm.commitTransaction();
        // close() releases only the reference taken by getDefaultInstance. Realm counts references
        // per thread, so an instance opened elsewhere on the thread stays open.
        realm.close();
    }

    public enum Type {
        Home("Home"),
        Information("Information"),
        Account("Account"),
        Accreditations("Accreditations"),
        Tickets("Tickets"),
        Exhibitors("Exhibitors"),
        Locations("Locations"),
        Activities("Activities"),
        Competitions("Competitions"),
        News("News"),
        Agenda("Agenda"),
        Notifications("Notifications");

        private final String text;

        Type(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }

        /**
         * Matches the text ignoring case; null or unknown text returns null.
         */
        public static Type fromString(String text) {
            // Linear search over the twelve values. equalsIgnoreCase(null) is false, so null text
            // falls through to null.
            for (Type type : values())
                if (type.text.equalsIgnoreCase(text))
                    return type;
            return null;
        }
    }

    public enum Behavior {
        Banner("Banner"),
        Popup("Popup");

        private final String text;

        Behavior(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
