/*
 * Drives the app from its launcher activity through the contest sync, the splash, the drawer, the
 * home grid, the update dialog, the edition theme and the about screen. Every test runs against
 * the one local server that AppHost.server() starts for the class. Each test starts its own
 * activities, follows the intents they start, and reads state back through Robolectric shadows,
 * Koin-injected managers and the default Realm. The list of started activities belongs to the
 * application, so drain() empties it before an intent is expected and opened() waits for the next
 * one and takes it.
 */
package es.selrorix.feriazaragoza;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.standalone.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import es.selrorix.feriazaragoza.model.ConfigManager;
import es.selrorix.feriazaragoza.model.ModelSteps;
import es.selrorix.feriazaragoza.modelextranet.ExtranetPrefsManager;
import es.selrorix.feriazaragoza.modelextranet.authorization.IAuthManager;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.popup.PopupActivity;
import es.selrorix.feriazaragoza.scenes.splash.SplashActivity;
import es.selrorix.feriazaragoza.ui.activities.AboutActivity;
import es.selrorix.feriazaragoza.ui.activities.ContestEditionsActivity;
import es.selrorix.feriazaragoza.utils.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J1-J7 from the launcher: sync, splash, drawer, home, update gate, edition theme, about screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test, so every test in the class talks to the same server.
        AppHost.server();
    }

    @After
    public void reset() {
        // Clearing the selected edition stops a theme chosen in editionStyleIsAppliedByName from
        // reaching later tests.
        AppUtils.setContestEditionSelected(null);
        // The versions document is deleted so the next test's update listener starts without a
        // pending version.
        FirebaseFirestore.getInstance().collection("versions").document("17").delete();
        // This wait's condition is already true; it only gives the listener's pending callbacks a
        // turn before the next test.
        AppHost.await("the update listeners", () -> true);
    }

    @Test
    public void splashSyncsTheContestAndShowsItsImage() {
        // The launcher finishes during setup, which is checked next, and the splash is reached by
        // following the intent it started.
        Activity launcher = Robolectric.buildActivity(ContestEditionsActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        SplashActivity splash = AppHost.follow(launcher, SplashActivity.class);
        ImageView image = splash.findViewById(R.id.imageView);
        // Both conditions must hold: the image is drawn and the next activity is queued, so the
        // sync is done before the config is read. peekNextStartedActivity leaves the intent in
        // place for follow() to take.
        AppHost.awaitTicking("the splash image", () -> image.getDrawable() != null && shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        AppHost.follow(splash, MainActivity.class);
        ConfigManager config = KoinJavaComponent.inject(ConfigManager.class).getValue();
        // 34 is the same edition id that startWipesDataAndSessionOnlyWhenTheEditionChanges expects
        // after a sync.
        assertEquals(34, config.getContestEditionId());
        assertTrue(config.getSplashImage().endsWith("/files/img/splash.png"));
        // ads and locations landed in the store: the home banner (J7) and the plans list read them
        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
        // The counts are read from the default Realm that the sync filled.
        assertEquals(3, realm.where(es.selrorix.feriazaragoza.model.entities.Location.class).count());
        assertTrue(realm.where(es.selrorix.feriazaragoza.model.entities.Ad.class).count() > 10);
    }

    @Test
    public void splashWithoutServer() throws Exception {
        // The current probe port is saved so that the finally block restores it even when an
        // assertion fails.
        String port = System.getProperty("connectivity.probe.port");
        int closed;
        // Binding to port 0 gets a free port, and closing the socket at once leaves a port that
        // nothing listens on, so the connectivity probe fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        try {
            System.setProperty("connectivity.probe.port", String.valueOf(closed));
            // no stored edition: a message, and the splash closes
            SplashActivity splash = splash();
            AppHost.await("the splash to close", splash::isFinishing);
            assertEquals("No se han podido obtener los datos, pruebe más tarde", ShadowToast.getTextOfLatestToast());
            // getNextStartedActivity returns null here: the splash closed without starting the
            // main screen.
            assertNull(shadowOf(splash).getNextStartedActivity());

            // a stored edition (from a sync while the server was reachable) opens the main screen
            System.setProperty("connectivity.probe.port", port);
            // With the probe on the real port, startMain syncs and stores an edition; the probe is
            // then pointed back at the closed port.
            AppHost.startMain();
            System.setProperty("connectivity.probe.port", String.valueOf(closed));
            // Toasts left over from startMain are cleared so the final count covers only the
            // second splash.
            ShadowToast.reset();
            SplashActivity again = splash();
            AppHost.await("the main screen", again::isFinishing);
            AppHost.follow(again, MainActivity.class);
            // With an edition stored, the splash goes to the main screen without a toast even
            // though the probe fails.
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            System.setProperty("connectivity.probe.port", port);
        }
    }

    @Test
    public void drawerFollowsTheServersMenuAndGates() {
        MainActivity main = AppHost.startMain();
        NavigationView nav = main.findViewById(R.id.nav_view);
        List<String> titles = new ArrayList<>();
        // Titles are read in menu order so that the first can be checked and "Inicio" counted.
        for (int i = 0; i < nav.getMenu().size(); i++) {
            titles.add(nav.getMenu().getItem(i).getTitle().toString());
        }
        assertEquals("Inicio", titles.get(0));
        // "Inicio" must be the first item and appear only once.
        assertEquals(1, titles.stream().filter("Inicio"::equals).count());
        assertTrue(titles.containsAll(java.util.Arrays.asList("Expositores", "Acreditaciones", "Mi cuenta", "Cómo llegar")));

        drawer(main, "Expositores");
        // A section item moves the navigation controller to its destination.
        assertEquals(R.id.destination_exhibitors, destination(main));

        // a link opens outside the app and selects nothing
        drain(main);
        drawer(main, "Cómo llegar");
        Intent link = opened(main);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().endsWith("/files/page/how-to-get-there.html"));
        // The destination is still the one from before the link, so the link selected nothing.
        assertEquals(R.id.destination_exhibitors, destination(main));

        // signed out, an item that needs a session asks for it
        drawer(main, "Acreditaciones");
        // Without a session the drawer shows SignInFragment instead of the requested section.
        assertEquals("SignInFragment", AppHost.current(main).getClass().getSimpleName());

        // signed in without the visitor role: the drawer refuses with its own message
        ModelSteps.signIn(KoinJavaComponent.inject(IAuthManager.class).getValue(), "C-2027-0101", "exhibitor1");
        // The stored role is overwritten after sign-in, so the drawer sees "exhibitor" whatever
        // role the sign-in stored.
        KoinJavaComponent.inject(ExtranetPrefsManager.class).getValue().setString(ExtranetPrefsManager.Keys.ExtranetUserRole, "exhibitor");
        // The destination is saved so that the refusal can be shown to navigate nowhere.
        int before = destination(main);
        drawer(main, "Acreditaciones");
        assertEquals("Esta sección solo está disponible para visitantes", ShadowToast.getTextOfLatestToast());
        assertEquals(before, destination(main));

        drawer(main, "Mi cuenta");
        // With a session, "Mi cuenta" still opens, so the refusal comes from the role and not from
        // the session.
        assertEquals(R.id.destination_account, destination(main));
    }

    @Test
    public void homeShowsHeaderGridBannerAndSearch() {
        MainActivity main = AppHost.startMain();
        // The first activity startMain starts is the pop-up; taking it here also removes it from
        // the list.
        Intent popup = shadowOf(main).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        View home = AppHost.current(main).getView();
        ImageView header = home.findViewById(R.id.imageView_header);
        View banner = home.findViewById(R.id.adsView);
        // Both the header image and the visible banner are awaited; the ColorDrawable check then
        // rules out a plain colour standing in for the header.
        AppHost.awaitTicking("the header and the banner", () -> header.getDrawable() != null && banner.getVisibility() == View.VISIBLE);
        assertFalse(header.getDrawable() instanceof ColorDrawable);

        RecyclerView grid = home.findViewById(R.id.recyclerView);
        // The grid has one cell for each entry of the config's menu, and none of its texts reads
        // "Inicio".
        assertEquals(KoinJavaComponent.inject(ConfigManager.class).getValue().getMenu().size(), grid.getAdapter().getItemCount());
        List<String> cells = AppHost.texts(grid);
        assertFalse(cells.contains("Inicio"));
        View news = null;
        // This keeps the last cell whose texts include "Noticias"; if there were none, news would
        // stay null and performClick would throw.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppHost.texts(grid.getChildAt(i)).contains("Noticias")) {
                news = grid.getChildAt(i);
            }
        }
        news.performClick();
        assertEquals(R.id.destination_news, destination(main));

        // Back from news returns to home. Search is then triggered from the toolbar in the current
        // fragment's view.
        main.onBackPressed();
        assertEquals(R.id.destination_home, destination(main));
        Toolbar toolbar = AppHost.current(main).getView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_search, 0);
        assertEquals(R.id.destination_search, destination(main));
    }

    @Test
    public void updateDialogFollowsTheVersionsDocument() {
        MainActivity main = AppHost.startMain();
        Map<String, Object> doc = new HashMap<>();
        // Three states are checked. Version "2.4.4", the one the about screen shows, gives no
        // dialog even with check on. "2.5.0" with check off gives no dialog. Check on with a
        // message shows it.
        doc.put("version", "2.4.4");
        doc.put("check", true);
        FirebaseFirestore.getInstance().collection("versions").document("17").set(doc);
        // The condition is already true; the wait only lets the listener handle the write before
        // the dialog check.
        AppHost.await("the listener", () -> true);
        assertNull(ShadowDialog.getLatestDialog());

        doc.put("version", "2.5.0");
        doc.put("check", false);
        FirebaseFirestore.getInstance().collection("versions").document("17").set(doc);
        AppHost.await("the listener", () -> true);
        assertNull(ShadowDialog.getLatestDialog());

        doc.put("check", true);
        doc.put("message", "Nueva versión");
        FirebaseFirestore.getInstance().collection("versions").document("17").set(doc);
        AppHost.await("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Nueva versión", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Drained so that opened() returns the intent from the positive button and not an earlier
        // start.
        drain(main);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button opens the app's store page as a market: URI.
        assertEquals("market://details?id=es.selrorix.feriazaragoza", opened(main).getDataString());

        // Turning check off again closes the dialog that is already showing, without a button
        // press.
        doc.put("check", false);
        FirebaseFirestore.getInstance().collection("versions").document("17").set(doc);
        AppHost.await("the dialog to go", () -> !dialog.isShowing());
    }

    @Test
    public void editionStyleIsAppliedByName() {
        ContestEditionsActivity launcher = Robolectric.buildActivity(ContestEditionsActivity.class).setup().get();
        // The intent the launcher started during setup is discarded so that follow() takes the one
        // from the click.
        shadowOf(launcher).getNextStartedActivity();
        // Choosing the first listed edition selects it, and the splash that follows is themed by
        // that edition.
        launcher.onItemClick(AppUtils.getContestEditions(launcher).get(0), 0, null);
        SplashActivity splash = AppHost.follow(launcher, SplashActivity.class);
        int primary = AppUtils.getColorFromAttribute(splash, R.attr.colorPrimary);
        // The primary colour resolved from the theme attribute must equal the edition colour and
        // differ from the default, so a theme that fell back to the default fails.
        assertEquals(ContextCompat.getColor(splash, R.color.color_edition_primary), primary);
        assertNotEquals(ContextCompat.getColor(splash, R.color.color_primary), primary);
    }

    @Test
    public void aboutScreenRowsOpenTheirPages() {
        MainActivity main = AppHost.startMain();
        main.<Toolbar>findViewById(R.id.toolbar).getMenu().performIdentifierAction(R.id.menu_about, 0);
        AboutActivity about = AppHost.follow(main, AboutActivity.class);
        // Drained through the about activity, but the list belongs to the application, so main's
        // earlier starts go too.
        drain(about);
        List<String> texts = AppHost.texts(about.getWindow().getDecorView());
        assertTrue(texts.contains("2.4.4"));
        // One text must start with "Feria" followed by a line break.
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Feria\n")));
        int[] rows = {R.id.rl_homepage, R.id.rl_facebook, R.id.rl_twitter, R.id.rl_linkedin, R.id.rl_version};
        String[] urls = {"https://www.selrorix.example", "https://www.facebook.com/selrorix.example",
                "https://twitter.com/selrorix_example", "https://www.linkedin.com/company/selrorix-example",
                "https://play.google.com/store/apps/details?id=es.selrorix.feriazaragoza.enomaq2017"};
        // rows[i] pairs with urls[i]. Each click must start a VIEW intent with that URL, and
        // opened() takes it, so the next row sees only its own intent.
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            Intent opened = opened(about);
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(urls[i], opened.getDataString());
        }
        // The up/home item passed straight to onOptionsItemSelected finishes the screen.
        about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(about.isFinishing());
    }

    private static SplashActivity splash() {
        // Each call builds a new launcher, so the second splash in splashWithoutServer is a new
        // activity that reads the edition stored in between.
        Activity launcher = Robolectric.buildActivity(ContestEditionsActivity.class).setup().get();
        return AppHost.follow(launcher, SplashActivity.class);
    }

    /** Forgets the activities started so far (the started list is the application's, not one activity's). */
    private static void drain(Activity activity) {
        // Each getNextStartedActivity call removes one intent; the empty loop ends when the list
        // has none left.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    /** The next activity started, once the main looper has run. */
    private static Intent opened(Activity activity) {
        // Peeking leaves the intent in place while waiting; only the get below removes it.
        AppHost.await("an activity to start", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void drawer(MainActivity main, String title) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getMenu().size(); i++) {
            MenuItem item = nav.getMenu().getItem(i);
            if (title.contentEquals(item.getTitle())) {
                nav.getMenu().performIdentifierAction(item.getItemId(), 0);
                // The returned fragment is not used here; destination() asks for it again when
                // needed.
                AppHost.current(main);
                return;
            }
        }
        // A missing title fails the test instead of tapping nothing.
        throw new AssertionError("no drawer item " + title);
    }

    private static int destination(MainActivity main) {
        // The destination id of the current fragment's navigation controller is compared with the
        // R.id.destination_* values.
        return NavHostFragment.findNavController(AppHost.current(main)).getCurrentDestination().getId();
    }
}
