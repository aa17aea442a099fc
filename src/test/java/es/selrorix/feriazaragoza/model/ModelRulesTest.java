package es.selrorix.feriazaragoza.model;

import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.gson.Gson;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.NavGraphDirections;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.model.entities.EntitiesUpdates;
import es.selrorix.feriazaragoza.model.repositories.ActivityRepository;
import es.selrorix.feriazaragoza.model.services.ActivitiesService;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.activitydetail.ActivityDetailFragment;
import es.selrorix.feriazaragoza.scenes.contacts.NetworkingJobs;
import es.selrorix.feriazaragoza.scenes.exhibitordetail.ExhibitorDetailFragment;
import es.selrorix.feriazaragoza.scenes.exhibitordetail.ExhibitorDetailFragmentArgs;
import es.selrorix.feriazaragoza.scenes.signin.SignInFragment;
import es.selrorix.feriazaragoza.scenes.signin.SignInFragmentArgs;
import io.realm.Realm;

import static es.selrorix.feriazaragoza.model.ModelSteps.get;
import static es.selrorix.feriazaragoza.scenes.contacts.NetworkingJobs.await;
import static es.selrorix.feriazaragoza.model.ModelSteps.sync;
import static es.selrorix.feriazaragoza.model.ModelSteps.syncExhibitors;
import static org.junit.Assert.*;

/** Issue 4 (and issue 3's navigation): ISO dates, Bundle arguments through Gson, a Directions action, Utils' date helpers. */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    @BeforeClass
    public static void server() {
        AppHost.server();
    }

    @Test
    public void isoDatesAreReadAndWritten() {
        // the server's contest ("2027-05-18T09:00:00+02:00"), kept by ConfigManager as JSON and read back
        sync();
        String stored = get(PrefsManager.class).getString(PrefsManager.Keys.Contest);
        assertTrue(stored, stored.matches(".*\"start_date\":\"2027-05-18T\\d\\d:00:00\\.000(Z|[+-]\\d\\d:\\d\\d)\".*"));
        assertEquals(new DateTime("2027-05-18T09:00:00+02:00").getMillis(), get(ConfigManager.class).getStartDate().getMillis());

        // a date alone or without offset is in the device's zone; empty and null are no date
        Gson gson = get(Gson.class);
        EntitiesUpdates updates = gson.fromJson("{\"news\":\"2027-05-18\",\"ads\":\"2027-05-18T10:30:00\",\"brands\":\"\",\"stands\":null}",
                EntitiesUpdates.class);
        assertEquals(new DateTime(2027, 5, 18, 0, 0).getMillis(), updates.getNews().getMillis());
        assertEquals(new DateTime(2027, 5, 18, 10, 30).getMillis(), updates.getAds().getMillis());
        assertNull(updates.getBrands());
        assertNull(updates.getStands());
    }

    @Test
    public void exhibitorDetailComesBackWithItsArgumentAfterSigningIn() {
        MainActivity main = AppHost.startMain();
        syncExhibitors(Collections.emptyList());
        NavController nav = NavHostFragment.findNavController(AppHost.current(main));
        nav.navigate(NavGraphDirections.actionExhibitorDetail(102));
        ExhibitorDetailFragment detail = await(main, ExhibitorDetailFragment.class);
        assertEquals(102, ExhibitorDetailFragmentArgs.fromBundle(detail.getArguments()).getExhibitorId());
        assertTrue(AppHost.texts(detail.getView()).toString(), AppHost.texts(detail.getView()).contains("Riegos del Valle S.A."));

        // signed out: the appointment button goes to sign-in carrying this screen's arguments as JSON
        detail.getView().findViewById(R.id.fab_newAppointment).performClick();
        SignInFragment signIn = await(main, SignInFragment.class);
        assertEquals(R.id.action_exhibitorDetail, SignInFragmentArgs.fromBundle(signIn.getArguments()).getLastNavigationDestination());
        String[] me = NetworkingJobs.newVisitor();
        ((TextView) signIn.getView().findViewById(R.id.editText_username)).setText(me[1]);
        ((TextView) signIn.getView().findViewById(R.id.editText_password)).setText(me[2]);
        signIn.getView().findViewById(R.id.button_signIn).performClick();

        ExhibitorDetailFragment again = await(main, ExhibitorDetailFragment.class);
        assertNotSame(detail, again);
        assertEquals(102, ExhibitorDetailFragmentArgs.fromBundle(again.getArguments()).getExhibitorId());
        assertTrue(AppHost.texts(again.getView()).contains("Riegos del Valle S.A."));
    }

    @Test
    public void activityDetailShowsItsDayAndHoursInTheDevicesZone() {
        TimeZone zone = TimeZone.getDefault();
        DateTimeZone jodaZone = DateTimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
        DateTimeZone.setDefault(DateTimeZone.forID("Europe/Madrid"));
        try {
            MainActivity main = AppHost.startMain();
            new ActivityRepository(Realm.getDefaultInstance()).sync(get(ActivitiesService.class).getAll().blockingFirst());
            NavHostFragment.findNavController(AppHost.current(main)).navigate(NavGraphDirections.actionActivityDetail(703));
            List<String> texts = AppHost.texts(await(main, ActivityDetailFragment.class).getView());
            assertTrue(texts.toString(), texts.contains("19/05/2027") && texts.contains("11:00 - 12:30"));
        } finally {
            TimeZone.setDefault(zone);
            DateTimeZone.setDefault(jodaZone);
        }
    }
}
