/*
 * Replaces stored locations with a fresh list in one Realm transaction while keeping activities
 * linked to them. Activities are first copied out of Realm. Then stale locations are deleted and
 * the new ones written. Finally each copied activity is pointed at the managed location with its
 * id and written back.
 */
package es.selrorix.feriazaragoza.model.repositories;

import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.model.entities.Activity;
import es.selrorix.feriazaragoza.model.entities.Location;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class LocationRepository extends Repository<Location> {

    public LocationRepository(Realm realm) {
        super(realm);
    }

    @Override
    public Class<Location> getClassName() {
        return Location.class;
    }

    @Override
    public void sync(List<Location> locations) {

        try {
            Realm realm = getRealm();
            realm.beginTransaction();

            // Preserve the activities in memory
            ActivityRepository activityRepository = new ActivityRepository(getRealm());
            // copyFromRealm detaches the activities, so their location references, and the ids in
            // them, survive the deletion of location rows below.
            List<Activity> activities = getRealm().copyFromRealm(activityRepository.getAll());

            Integer[] ids = Utils.getFieldArray(Integer.class, locations, "id");

            // Check for deleted items
            RealmResults<Location> deletedLocations = newQuery()
                    .not().in("id", ids)
                    .findAll();
            if (deletedLocations.size() > 0) {
                deletedLocations.deleteAllFromRealm();
            }

            realm.insertOrUpdate(locations);

            // Recover the activities from memory and make again the relation with locations
            for (Activity activity : activities) {
                Location location = activity.getLocation();
                if (location != null) {
                    // The lookup runs after insertOrUpdate, so the activity links to the newly
                    // written managed row rather than to the detached copy.
                    activity.setLocation(findById(location.getId()));
                }
            }
            realm.insertOrUpdate(activities);

            realm.commitTransaction();
        } catch (Exception e) {
            if (getRealm().isInTransaction()) getRealm().cancelTransaction();
            throw e;
        }
    }
}
