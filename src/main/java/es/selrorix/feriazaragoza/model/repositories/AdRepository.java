/*
 * Queries ads by the string forms of type and behavior, and picks one at random among those whose
 * timesShown is still below their rate, so rate acts as a cap on showings. Counts and sums run as
 * Realm aggregate queries.
 */
package es.selrorix.feriazaragoza.model.repositories;

import com.annimon.stream.Stream;

import es.selrorix.feriazaragoza.common.Utils;
import es.selrorix.feriazaragoza.model.entities.Ad;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class AdRepository extends Repository<Ad> {

    public AdRepository(Realm realm) {
        super(realm);
    }

    @Override
    public Class<Ad> getClassName() {
        return Ad.class;
    }

    public RealmResults<Ad> getAllByType(Ad.Type type, Ad.Behavior behavior) {
        return newQuery().equalTo("type", type.toString()).equalTo("behavior", behavior.toString()).findAll();
    }

    public long count(Ad.Type type, Ad.Behavior behavior) {
        return newQuery().equalTo("type", type.toString())
                .equalTo("behavior", behavior.toString())
                .count();
    }

    /**
     * Sums the rate field over the matching ads. sum returns a Number, which is converted to long.
     */
    public long getTotalRate(Ad.Type type, Ad.Behavior behavior) {
        return newQuery().equalTo("type", type.toString())
                .equalTo("behavior", behavior.toString())
                .sum("rate")
                .longValue();
    }

    public long getTotalTimesShown(Ad.Type type, Ad.Behavior behavior) {
        return newQuery().equalTo("type", type.toString())
                .equalTo("behavior", behavior.toString())
                .sum("timesShown")
                .longValue();
    }

    /**
     * Returns null when no ad matches. When every matching ad has reached its rate, the counters
     * are reset and the pick is made from all of them. For example, ads with rates 2 and 3 that
     * were shown 2 and 3 times both become candidates again.
     */
    @Nullable
    public Ad getRandomAdCheckingRate(Ad.Type type, Ad.Behavior behavior) {
        RealmResults<Ad> ads = getAllByType(type, behavior);

        if (!Utils.isEmpty(ads)) {
            List<Ad> availableAds = new ArrayList<>();

            for (Ad ad : ads) {
                if (ad.getTimesShown() < ad.getRate()) {
                    availableAds.add(ad);
                }
            }

            // Check for available ads in the list at least one
            if (Utils.isEmpty(availableAds)) {
                // As there isn't available ones, we start again resetting the ads' times shown and returning all the ads
                resetTimesShown(type, behavior);
                availableAds.addAll(ads);
            }

            // Picks a position between 0 and the last index of the candidate list.
            return availableAds.get(Utils.getRandomInt(0, availableAds.size() - 1));
        } else {
            return null;
        }
    }

    /**
     * Uses the same candidate rule as getRandomAdCheckingRate but never resets. It returns null
     * both when nothing matches and when every ad has reached its rate.
     */
    @Nullable
    public Ad getRandomAdCheckingTimesShown(Ad.Type type, Ad.Behavior behavior) {
        RealmResults<Ad> ads = getAllByType(type, behavior);

        if (!Utils.isEmpty(ads)) {
            List<Ad> availableAds = new ArrayList<>();

            for (Ad ad : ads) {
                if (ad.getTimesShown() < ad.getRate()) {
                    availableAds.add(ad);
                }
            }

            if (Utils.isEmpty(availableAds)) {
                return null;
            }

            return availableAds.get(Utils.getRandomInt(0, availableAds.size() - 1));
        } else {
            return null;
        }
    }

    public void resetTimesShown(Ad.Type type, Ad.Behavior behavior) {
        RealmResults<Ad> ads = getAllByType(type, behavior);

        if (!Utils.isEmpty(ads)) {
            for (Ad ad : ads) {
                ad.resetTimesShown();
            }
        }
    }

    /**
     * Resets the counters of every ad with this behavior, whatever its type.
     */
    public void resetTimesShown(Ad.Behavior behavior) {
        Stream.of(newQuery().equalTo("behavior", behavior.toString()).findAll())
                .forEach(Ad::resetTimesShown);
    }
}
