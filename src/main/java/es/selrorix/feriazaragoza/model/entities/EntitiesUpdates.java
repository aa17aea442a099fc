/*
 * Holds, for each kind of content, the time it was last updated as delivered in one JSON object,
 * and converts between the stored java.util.Date values and Joda DateTime at the accessors. Every
 * getter and setter pair follows one pattern: null passes through unchanged in both directions,
 * and any other value is wrapped or unwrapped at the same instant.
 */
package es.selrorix.feriazaragoza.model.entities;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import javax.annotation.Nullable;

import org.joda.time.DateTime;

/**
 * Plain Gson model, not a Realm object: one nullable timestamp per entity type, named after the
 * JSON keys. Fields are java.util.Date, which the app's Gson parses with ISODateAdapter, and are
 * exposed as Joda DateTime.
 */
public class EntitiesUpdates {

    /**
     * An absent or null JSON key leaves the field null, so null means no timestamp was supplied
     * for that content type, not a zero time.
     */
    @Nullable
    private Date activities;
    @Nullable
    private Date ads;
    @Nullable
    private Date brands;
    @Nullable
    private Date competitions;
    @Nullable
    private Date contest;
    /**
     * The only field whose JSON key differs from its name; every other field is read from a key
     * spelled exactly like the field.
     */
    @Nullable
    @SerializedName("contest_edition")
    private Date contestEdition;
    @Nullable
    private Date exhibitors;
    @Nullable
    private Date locations;
    @Nullable
    private Date news;
    @Nullable
    private Date notifications;
    @Nullable
    private Date sectors;
    @Nullable
    private Date stands;

    /**
     * Builds a new DateTime on each call from the stored Date's millisecond instant, using Joda's
     * default time zone and ISO chronology, so the same instant can print differently on devices
     * in different zones.
     */
    @Nullable
    public DateTime getActivities() {
        return activities != null ? new DateTime(activities) : null;
    }

    /**
     * toDate keeps only the instant, so the time zone of the DateTime passed in is lost; reading
     * it back gives the same instant in the default zone.
     */
    public void setActivities(@Nullable DateTime activities) {
        this.activities = activities != null ? activities.toDate() : null;
    }

    /**
     * Same null-preserving conversion as the activities pair; each later pair repeats it for its
     * own field.
     */
    @Nullable
    public DateTime getAds() {
        return ads != null ? new DateTime(ads) : null;
    }

    public void setAds(@Nullable DateTime ads) {
        this.ads = ads != null ? ads.toDate() : null;
    }

    @Nullable
    public DateTime getBrands() {
        return brands != null ? new DateTime(brands) : null;
    }

    public void setBrands(@Nullable DateTime brands) {
        this.brands = brands != null ? brands.toDate() : null;
    }

    @Nullable
    public DateTime getCompetitions() {
        return competitions != null ? new DateTime(competitions) : null;
    }

    public void setCompetitions(@Nullable DateTime competitions) {
        this.competitions = competitions != null ? competitions.toDate() : null;
    }

    @Nullable
    public DateTime getContest() {
        return contest != null ? new DateTime(contest) : null;
    }

    public void setContest(@Nullable DateTime contest) {
        this.contest = contest != null ? contest.toDate() : null;
    }

    @Nullable
    public DateTime getContestEdition() {
        return contestEdition != null ? new DateTime(contestEdition) : null;
    }

    public void setContestEdition(@Nullable DateTime contestEdition) {
        this.contestEdition = contestEdition != null ? contestEdition.toDate() : null;
    }

    @Nullable
    public DateTime getExhibitors() {
        return exhibitors != null ? new DateTime(exhibitors) : null;
    }

    public void setExhibitors(@Nullable DateTime exhibitors) {
        this.exhibitors = exhibitors != null ? exhibitors.toDate() : null;
    }

    @Nullable
    public DateTime getLocations() {
        return locations != null ? new DateTime(locations) : null;
    }

    public void setLocations(@Nullable DateTime locations) {
        this.locations = locations != null ? locations.toDate() : null;
    }

    @Nullable
    public DateTime getNews() {
        return news != null ? new DateTime(news) : null;
    }

    public void setNews(@Nullable DateTime news) {
        this.news = news != null ? news.toDate() : null;
    }

    @Nullable
    public DateTime getNotifications() {
        return notifications != null ? new DateTime(notifications) : null;
    }

    public void setNotifications(@Nullable DateTime notifications) {
        this.notifications = notifications != null ? notifications.toDate() : null;
    }

    @Nullable
    public DateTime getSectors() {
        return sectors != null ? new DateTime(sectors) : null;
    }

    public void setSectors(@Nullable DateTime sectors) {
        this.sectors = sectors != null ? sectors.toDate() : null;
    }

    @Nullable
    public DateTime getStands() {
        return stands != null ? new DateTime(stands) : null;
    }

    public void setStands(@Nullable DateTime stands) {
        this.stands = stands != null ? stands.toDate() : null;
    }
}
