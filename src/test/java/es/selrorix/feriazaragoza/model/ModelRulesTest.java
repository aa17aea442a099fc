/*
 * Checks how the app reads and writes the server's ISO dates, and how it shows an activity's day
 * and hours in the device's time zone. Both tests run against the local server started once for
 * the class. The first syncs through ModelSteps.sync and reads the stored JSON and the parsed date
 * back. The second fixes the default zone, syncs activities into Realm, and opens one activity's
 * detail screen to read its texts.
 */
package es.selrorix.feriazaragoza.model;

import androidx.navigation.fragment.NavHostFragment;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.TimeZone;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.NavGraphDirections;
import es.selrorix.feriazaragoza.model.repositories.ActivityRepository;
import es.selrorix.feriazaragoza.model.services.ActivitiesService;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.activitydetail.ActivityDetailFragment;
import io.realm.Realm;

import static es.selrorix.feriazaragoza.model.ModelSteps.get;
import static es.selrorix.feriazaragoza.scenes.contacts.NetworkingJobs.await;
import static es.selrorix.feriazaragoza.model.ModelSteps.sync;
import static org.junit.Assert.*;

/** ISO dates of the server's contest, and an activity's day and hours in the device's zone. */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    @BeforeClass
    public static void server() {
        // Starts the local server once, before any test here syncs against it.
        AppHost.server();
    }

    @Test
    public void isoDatesAreReadAndWritten() {
        // the server's contest ("2027-05-18T09:00:00+02:00"), kept by ConfigManager as JSON and read back
        sync();
        String stored = get(PrefsManager.class).getString(PrefsManager.Keys.Contest);
        // The hour and offset are left open because the stored form depends on the zone it was
        // written in; only the instant is pinned, below.
        assertTrue(stored, stored.matches(".*\"start_date\":\"2027-05-18T\\d\\d:00:00\\.000(Z|[+-]\\d\\d:\\d\\d)\".*"));
        // Comparing milliseconds makes the check independent of the zone the parsed date carries.
        assertEquals(new DateTime("2027-05-18T09:00:00+02:00").getMillis(), get(ConfigManager.class).getStartDate().getMillis());
    }

    @Test
    public void activityDetailShowsItsDayAndHoursInTheDevicesZone() {
        TimeZone zone = TimeZone.getDefault();
        DateTimeZone jodaZone = DateTimeZone.getDefault();
        // Both the JDK and Joda defaults are set, so whichever the screen formats with yields
        // Madrid time.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
        DateTimeZone.setDefault(DateTimeZone.forID("Europe/Madrid"));
        try {
            MainActivity main = AppHost.startMain();
            // The activities are stored before navigating, because the detail screen reads
            // activity 703 from Realm.
            new ActivityRepository(Realm.getDefaultInstance()).sync(get(ActivitiesService.class).getAll().blockingFirst());
            NavHostFragment.findNavController(AppHost.current(main)).navigate(NavGraphDirections.actionActivityDetail(703));
            List<String> texts = AppHost.texts(await(main, ActivityDetailFragment.class).getView());
            // The hours are the activity's times as seen from Madrid, so a wrong zone would shift
            // them.
            assertTrue(texts.toString(), texts.contains("19/05/2027") && texts.contains("11:00 - 12:30"));
        } finally {
            // Restores both defaults even if the test fails, so later tests in the same JVM keep
            // the original zone.
            TimeZone.setDefault(zone);
            DateTimeZone.setDefault(jodaZone);
        }
    }
}
