/*
 * Exercises the Realm repositories, the exhibitor sync and the cache staleness rules against data
 * from the local server. Every test first runs ModelSteps.sync. Each then stores data either
 * through the synchronizers, as the screens do, or straight through a repository. The results are
 * read back through repository queries and counts. The local server is started once for the class,
 * so all tests see the same fetched data.
 */
package es.selrorix.feriazaragoza.model.repositories;

import org.joda.time.DateTime;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.model.CacheManager;
import es.selrorix.feriazaragoza.model.PrefsManager;
import es.selrorix.feriazaragoza.model.entities.Activity;
import es.selrorix.feriazaragoza.model.entities.Exhibitor;
import es.selrorix.feriazaragoza.model.entities.Filterable;
import es.selrorix.feriazaragoza.model.entities.Judge;
import es.selrorix.feriazaragoza.model.services.ActivitiesService;
import es.selrorix.feriazaragoza.model.services.CompetitionsService;
import es.selrorix.feriazaragoza.model.services.ExhibitorsService;
import es.selrorix.feriazaragoza.model.services.entities.CompetitionsGroup;
import es.selrorix.feriazaragoza.scenes.competitions.CompetitionsSynchronizer;
import io.realm.Realm;

import static es.selrorix.feriazaragoza.model.ModelSteps.get;
import static es.selrorix.feriazaragoza.model.ModelSteps.sync;
import static es.selrorix.feriazaragoza.model.ModelSteps.syncExhibitors;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

/** Repository queries through the Realm stand-in, the exhibitor sync and cache staleness. */
@RunWith(RobolectricTestRunner.class)
public class RepositoriesTest {

    @BeforeClass
    public static void server() {
        AppHost.server();
    }

    @Test
    public void exhibitorSyncKeepsFavouritesAndMarksItsCachesFresh() {
        sync();
        CacheManager cache = get(CacheManager.class);
        List<CacheManager.Keys> synced = asList(CacheManager.Keys.Sectors, CacheManager.Keys.Brands,
                CacheManager.Keys.Exhibitors, CacheManager.Keys.Stands);
        // Right after the splash sync, none of the four exhibitor-related caches has been marked
        // fresh yet.
        for (CacheManager.Keys key : synced) assertTrue(key.name(), cache.shouldUpdate(key));

        // The first sync has no favourites to keep and fills the table with the five fetched
        // exhibitors.
        syncExhibitors(Collections.emptyList());
        Realm realm = Realm.getDefaultInstance();
        ExhibitorRepository exhibitors = new ExhibitorRepository(realm);
        // Marks exhibitor 103 as a favourite; the next sync must keep that mark.
        exhibitors.findById(103).flipFavorite();
        // Id 999 is not among the fetched exhibitors, so the next sync must remove it.
        Exhibitor gone = new Exhibitor();
        gone.setId(999);
        gone.setName("Ya no expone");
        exhibitors.create(gone);
        // The count is 6: the five fetched exhibitors plus exhibitor 999.
        assertEquals(6, exhibitors.count());

        // as the list screens do: favourites copied out, then the fetch replaces the table
        syncExhibitors(realm.copyFromRealm(exhibitors.getFavorites()));
        // Back to 5, since the table is replaced by the fetch and the extra row is gone.
        assertEquals(5, exhibitors.count());
        assertNull(exhibitors.findById(999));
        assertEquals(1, exhibitors.getFavorites().size());
        assertTrue(exhibitors.findById(103).isFavorite());
        // The exhibitor sync marks only its own four caches fresh, and News stays stale.
        for (CacheManager.Keys key : synced) assertFalse(key.name(), cache.shouldUpdate(key));
        assertTrue(cache.shouldUpdate(CacheManager.Keys.News));

        // the API reports newer brands: brands alone are stale
        PrefsManager prefs = get(PrefsManager.class);
        // Moving the API's brands date one minute past the stored one makes only Brands stale.
        prefs.setDate(PrefsManager.Keys.ApiDateCacheBrands, prefs.getDate(PrefsManager.Keys.ApiDateCacheBrands).plusMinutes(1));
        assertTrue(cache.shouldUpdate(CacheManager.Keys.Brands));
        assertFalse(cache.shouldUpdate(CacheManager.Keys.Sectors) || cache.shouldUpdate(CacheManager.Keys.Exhibitors));
    }

    @Test
    public void aFailedWriteIsCancelledAndReachesTheCaller() {
        sync();
        // The competitions are stored first so the failed syncs below have rows to keep.
        new CompetitionsSynchronizer(get(CacheManager.class)).apply(get(CompetitionsService.class).getAll().blockingFirst());
        Realm realm = Realm.getDefaultInstance();
        JudgeRepository judges = new JudgeRepository(realm);
        CategoryRepository categories = new CategoryRepository(realm);
        CompetitionsGroup fetched = get(CompetitionsService.class).getAll().blockingFirst();

        // a judge or category whose competition is missing: the sync keeps what was stored
        fetched.getJudges().get(1).setCompetition(null);
        // A null competition makes the judge sync throw NullPointerException.
        assertThrows(NullPointerException.class, () -> judges.sync(fetched.getJudges()));
        fetched.getCategories().get(1).setCompetition(null);
        assertThrows(NullPointerException.class, () -> categories.sync(fetched.getCategories()));
        // No transaction is left open after either failure, so the failed write was cancelled
        // rather than left pending.
        assertFalse(realm.isInTransaction());
        // The earlier 3 judges and 4 categories are still stored, untouched by the failed syncs.
        assertEquals(3, judges.count());
        assertEquals(4, categories.count());

        // a primary key already stored
        assertThrows(IllegalArgumentException.class, () -> judges.create(realm.copyFromRealm(judges.findById(fetched.getJudges().get(0).getId()))));
        // a row that is not stored deletes nothing
        Judge unknown = new Judge();
        unknown.setId(999);
        // Deleting id 999, which is not stored, throws nothing and removes nothing.
        judges.delete(unknown);
        // competitions without galleries
        new CompetitionGalleryRepository(realm).sync(Collections.emptyList());
        assertFalse(realm.isInTransaction());
        // The gallery sync removed no judges.
        assertEquals(3, judges.count());
        assertEquals(0, new CompetitionGalleryRepository(realm).count());
    }

    @Test
    public void exhibitorsOfACategoryAreThoseWithThatExactName() {
        sync();
        syncExhibitors(Collections.emptyList());
        Realm realm = Realm.getDefaultInstance();
        ExhibitorRepository exhibitors = new ExhibitorRepository(realm);
        // Takes a fetched exhibitor, gives it new id 998, and renames its first category to a name
        // that only contains "Riego".
        Exhibitor other = get(ExhibitorsService.class).getAll().blockingFirst().get(0);
        other.setId(998);
        other.setName("Goteo Norte");
        other.getCategories().get(0).setName("Riego localizado");
        exhibitors.create(other);
        List<String> names = new ArrayList<>();
        // Only the last argument, a category name, is given; the match is on the exact name, so
        // exhibitor 998 is left out.
        for (Exhibitor exhibitor : exhibitors.get(false, null, null, null, "Riego")) names.add(exhibitor.getName());
        assertEquals(asList("Riegos del Valle"), names);
    }

    @Test
    public void activitiesByDayOrganizerAndTextAndTheirDeletion() {
        sync();
        List<Activity> fetched = get(ActivitiesService.class).getAll().blockingFirst();
        ActivityRepository activities = new ActivityRepository(Realm.getDefaultInstance());
        activities.sync(fetched);
        // The sync stores all six fetched activities.
        assertEquals(6, activities.count());
        assertEquals("Pabellón 1", activities.findById(703).getLocation().getName());

        List<DateTime> days = activities.getDays(false, null);
        assertEquals(asList("2027-05-18", "2027-05-19", "2027-05-20", "2027-05-21"), dates(days));
        // Day index 2 holds activities 705 and 704, returned in that order.
        assertEquals(asList(705, 704), ids(activities.getByDate(days.get(2), false, null)));
        // With an organizer name, only that organizer's activity on the first day is returned.
        assertEquals(asList(702), ids(activities.getByDate(days.get(0), false, "Riegos del Valle")));
        // A date one hour after the day's start matches nothing, so the lookup uses the exact day
        // value from getDays.
        assertTrue(activities.getByDate(days.get(0).plusHours(1), false, null).isEmpty());
        // Search ignores case and matches part of a word: "DRON" finds activity 703.
        assertEquals(asList(703), ids(activities.search("DRON")));
        // A multi-word phrase matches as one piece of text.
        assertEquals(asList(701), ids(activities.search("apertura de la")));
        List<String> organizers = new ArrayList<>();
        // Each organizer is shown as its id and name; the list is checked in ascending id order.
        for (Filterable organizer : activities.getAllOrganizersFilterable()) organizers.add(organizer.getId() + " " + organizer.getName());
        assertEquals(asList("1 Drones Campo", "2 Organización", "3 Riegos del Valle"), organizers);

        // deletion by the ids of the given items, managed or not
        activities.delete(fetched.subList(0, 2));
        activities.delete(activities.findById(703));
        // Activities 701, 702 and 703 are gone, leaving 704, 705 and 706.
        assertEquals(asList(704, 705, 706), ids(activities.getAll()));
        // a sync keeps only the fetched ones
        activities.sync(fetched.subList(4, 6));
        assertEquals(asList(705, 706), ids(activities.getAll()));
    }

    private static List<Integer> ids(List<Activity> items) {
        List<Integer> out = new ArrayList<>();
        for (Activity item : items) out.add(item.getId());
        return out;
    }

    private static List<String> dates(List<DateTime> days) {
        List<String> out = new ArrayList<>();
        // Days are shown at a fixed +02:00 offset, so the expected strings do not depend on the
        // device's zone.
        for (DateTime day : days) out.add(day.withZone(org.joda.time.DateTimeZone.forOffsetHours(2)).toString("yyyy-MM-dd"));
        return out;
    }
}
