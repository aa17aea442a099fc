/*
 * Realm-backed store for activities. It lists favorites, distinct days, per-day schedules, text
 * search results and an organizer filter list, and it replaces the stored set with a fresh list.
 * Each filter narrows the previous RealmResults with where() and sorts again, so the order holds
 * after every step. sync runs in one transaction and links each activity to the stored Location
 * with the same id, so locations must already be stored when activities are synced.
 */
package es.selrorix.feriazaragoza.model.repositories;

import com.annimon.stream.Stream;

import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.model.Indexed;
import es.selrorix.feriazaragoza.model.entities.Activity;
import es.selrorix.feriazaragoza.model.entities.Filterable;
import es.selrorix.feriazaragoza.model.entities.Location;
import es.selrorix.feriazaragoza.model.entities.Organizer;

import io.reactivex.Observable;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import org.joda.time.DateTime;

public class ActivityRepository extends Repository<Activity> {

    public ActivityRepository(Realm realm) {
        super(realm);
    }

    @Override
    public Class<Activity> getClassName() {
        return Activity.class;
    }

    public RealmResults<Activity> getFavorites() {

        return super.newQuery()
                .equalTo("favorite", true)
                .sort("name")
                .findAll();
    }

    /**
     * Returns each distinct date among the matching activities, in ascending order; the name
     * argument filters on the organizer field. The results are sorted by date before distinct, so
     * dates [d1, d1, d2] give [d1, d2].
     */
    public List<DateTime> getDays(boolean favoritesOnly, String name) {

        RealmResults<Activity> activities = newQuery().sort("date").findAll();

        if (favoritesOnly) {
            activities = activities.where().equalTo("favorite", true).sort("date").findAll();
        }

        if (!Utils.isEmpty(name)) {
            activities = activities.where().equalTo("organizer", name).sort("date").findAll();
        }

        return Stream.of(activities)
                .map(Activity::getDate)
                .distinct()
                .toList();
    }

    /**
     * Activities on exactly the given date, ordered by start time, optionally narrowed to
     * favorites and to one organizer. A null or empty organizer leaves that filter off.
     */
    public RealmResults<Activity> getByDate(DateTime date, boolean favoritesOnly, String organizer) {

        RealmResults<Activity> activities = newQuery()
                .equalTo("date", date.toDate())
                .sort("timeStart")
                .findAll();

        if (favoritesOnly) {
            activities = activities.where().equalTo("favorite", true).sort("timeStart").findAll();
        }

        if (!Utils.isEmpty(organizer)) {
            activities = activities.where().equalTo("organizer", organizer).sort("timeStart").findAll();
        }

        return activities;
    }

    @Override
    public void sync(List<Activity> activities) {

        // A failure at any step cancels the transaction and is passed on to the caller.
        try {
            Realm realm = getRealm();
            realm.beginTransaction();

            // These are the ids of the incoming list. Stored rows whose id is absent are deleted
            // next, so the list must be the full set to keep.
            Integer[] ids = Utils.getFieldArray(Integer.class, activities, "id");

            // Check for deleted items
            RealmResults<Activity> deletedActivities = newQuery()
                    .not().in("id", ids)
                    .findAll();
            if (deletedActivities.size() > 0) {
                deletedActivities.deleteAllFromRealm();
            }

            // Include relation with location
            LocationRepository locationRepository = new LocationRepository(getRealm());

            for (Activity activity : activities) {
                // Swaps the incoming location object for the managed one from this Realm, so that
                // insertOrUpdate links the activity to the stored row.
                Location location = locationRepository.findById(activity.getLocation().getId());
                activity.setLocation(location);
            }

            realm.insertOrUpdate(activities);

            realm.commitTransaction();
        } catch (Exception e) {
            // Cancels only when a transaction is open, so a failure before beginTransaction does
            // not cause a second error from cancelTransaction.
            if (getRealm().isInTransaction()) getRealm().cancelTransaction();
            throw e;
        }
    }

    /**
     * Blank text returns every activity sorted by name. Otherwise an activity matches if the text
     * appears, case-insensitively, in its name, organizer, description or resume.
     */
    public RealmResults<Activity> search(String text) {

        RealmResults<Activity> activities = newQuery().sort("name").findAll();

        if (!Utils.isEmpty(text)) {
            activities = activities.where()
                    .contains("name", text, Case.INSENSITIVE)
                    .or().contains("organizer", text, Case.INSENSITIVE)
                    .or().contains("description", text, Case.INSENSITIVE)
                    .or().contains("resume", text, Case.INSENSITIVE)
                    .sort("name")
                    .findAll();
        }

        return activities;
    }

    public List<Filterable> getAllOrganizersFilterable() {

        RealmResults<Activity> activities = newQuery()
                .isNotEmpty("organizer")
                .distinct("organizer")
                .sort("organizer")
                .findAll();

        // Pairs each distinct organizer with a 1-based index. zipWith stops at the shorter source,
        // so 3 organizers get indexes 1, 2 and 3.
        return (List) Observable.fromIterable(activities)
                .zipWith(Observable.range(1, activities.size() + 1), Indexed::new)
                .map(item -> new Organizer(item.index, item.value.getOrganizer()))
                .toList()
                .blockingGet();
    }
}
