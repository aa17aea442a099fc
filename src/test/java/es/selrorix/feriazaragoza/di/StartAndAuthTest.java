/*
 * Checks the Application's start-up, that each Koin definition resolves, and how the auth and
 * headers of both API stacks behave against AppHost's local server. The class sets http.agent to
 * AGENT before any test and restores the earlier value after them all, so every request can be
 * checked for that User-Agent. Tests resolve objects with ModelSteps.get, sign in with signIn and
 * run syncs with sync and syncExhibitors. Sessions are stored in ExtranetPrefsManager, and
 * expire() edits the stored token there to force a refresh.
 */
package es.selrorix.feriazaragoza.di;

import android.app.Application;

import com.google.gson.Gson;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.Headers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import es.selrorix.feriazaragoza.App;
import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.BaseApp;
import es.selrorix.feriazaragoza.ReleaseTree;
import es.selrorix.feriazaragoza.calendar.CalendarManager;
import es.selrorix.feriazaragoza.interactors.UpdateLastEntitiesUpdatedUseCase;
import es.selrorix.feriazaragoza.interceptors.HttpDefaultHeadersInterceptor;
import es.selrorix.feriazaragoza.model.CacheManager;
import es.selrorix.feriazaragoza.model.ConfigManager;
import es.selrorix.feriazaragoza.model.PrefsManager;
import es.selrorix.feriazaragoza.model.repositories.ExhibitorRepository;
import es.selrorix.feriazaragoza.model.services.*;
import es.selrorix.feriazaragoza.model.services.retrofit.KukkiaApi;
import es.selrorix.feriazaragoza.modelextranet.ExtranetPrefsManager;
import es.selrorix.feriazaragoza.modelextranet.authorization.IAuthManager;
import es.selrorix.feriazaragoza.modelextranet.authorization.IAuthService;
import es.selrorix.feriazaragoza.modelextranet.cart.ICartManager;
import es.selrorix.feriazaragoza.modelextranet.interceptors.HttpOAuthInterceptor;
import es.selrorix.feriazaragoza.modelextranet.services.*;
import es.selrorix.feriazaragoza.modelextranet.services.retrofit.ExtranetApi;
import es.selrorix.feriazaragoza.role.RoleChecker;
import es.selrorix.feriazaragoza.scenes.contacts.NetworkingJobs;
import es.selrorix.feriazaragoza.utils.RealmConfigurator;
import es.selrorix.feriazaragoza.viewmodels.SharedContactDataViewModel;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import stubs.server.LocalServer;
import timber.log.Timber;

import static es.selrorix.feriazaragoza.model.ModelSteps.get;
import static es.selrorix.feriazaragoza.model.ModelSteps.signIn;
import static es.selrorix.feriazaragoza.model.ModelSteps.sync;
import static es.selrorix.feriazaragoza.model.ModelSteps.syncExhibitors;
import static org.junit.Assert.*;

/** The Application starts, every definition resolves, auth, headers, the start use case. */
@RunWith(RobolectricTestRunner.class)
public class StartAndAuthTest {

    /**
     * The User-Agent every request is expected to carry.
     */
    private static final String AGENT = "FeriaTest/1.0 (Robolectric)";
    /**
     * The http.agent value from before the class ran, or null when it was unset; agent() restores
     * it.
     */
    private static String agent;

    /** Each type, followed by its name where its users ask for it by name. */
    private static final Object[] DEFINITIONS = {
        Gson.class, PrefsManager.class, ExtranetPrefsManager.class, CacheManager.class, ConfigManager.class,
        CalendarManager.class, RoleChecker.class, ICartManager.class, RealmConfigurator.class,
        HttpDefaultHeadersInterceptor.class, HttpLoggingInterceptor.class, Cache.class, "cache_picasso", Cache.class, "cache_default",
        OkHttpClient.class, "okhttp_picasso", OkHttpClient.class, "okhttp_unauthorized", OkHttp3Downloader.class, Picasso.class,
        SharedContactDataViewModel.class,
        es.selrorix.feriazaragoza.model.authorization.IAuthService.class, "kukkia_auth_service",
        es.selrorix.feriazaragoza.model.authorization.IAuthManager.class, "kukkia_auth_manager",
        es.selrorix.feriazaragoza.model.interceptors.HttpOAuthInterceptor.class, "kukkia_oauth_interceptor",
        OkHttpClient.class, "kukkia_okhttp_authorized", Retrofit.class, "kukkia_retrofit_unauthorized", Retrofit.class, "kukkia_retrofit_authorized",
        KukkiaApi.class, NewsService.class, ActivitiesService.class, ExhibitorsService.class, LocationsService.class, StandsService.class,
        SectorsService.class, ContestsService.class, ContestEditionsService.class, CompetitionsService.class, BrandsService.class,
        es.selrorix.feriazaragoza.model.services.NotificationTokensService.class, NotificationsService.class, AdsService.class,
        LastEntitiesUpdatesService.class, UpdateLastEntitiesUpdatedUseCase.class,
        HttpOAuthInterceptor.class, "extranet_oauth_interceptor", Retrofit.class, "extranet_retrofit_unauthorized",
        OkHttpClient.class, "extranet_okhttp_authorized", Retrofit.class, "extranet_retrofit_authorized",
        IAuthService.class, "extranet_auth_service", IAuthManager.class, "extranet_auth_manager", IAuthManager.class,
        ExtranetApi.class, UsersService.class, AccreditationsService.class, AppointmentsService.class, CountriesService.class,
        TicketsService.class, es.selrorix.feriazaragoza.modelextranet.services.NotificationTokensService.class, OrdersService.class,
        ContactsService.class, CommentsService.class,
    };

    @BeforeClass
    public static void server() {
        AppHost.server();
        // Saved first, then overridden before any request is made.
        agent = System.getProperty("http.agent");
        System.setProperty("http.agent", AGENT);
    }

    @AfterClass
    public static void agent() {
        // Cleared when it was unset, because System.setProperty does not accept a null value.
        if (agent == null) System.clearProperty("http.agent");
        else System.setProperty("http.agent", agent);
    }

    @Test
    public void appStartsAndEveryDefinitionResolves() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        // BaseApp.Companion.get hands back the same Application instance the runtime created.
        assertSame(app, BaseApp.Companion.get(app));
        assertTrue(Timber.forest().stream().anyMatch(tree -> tree instanceof ReleaseTree));
        // RealmConfigurator ran: the default Realm opens and its version is recorded
        assertEquals(Realm.getDefaultInstance().getVersion(), get(PrefsManager.class).getLong(PrefsManager.Keys.LastRealmMigrationVersion));

        // Walks DEFINITIONS in steps. A class followed by a String is looked up by that name, and
        // ++i skips past the name. A class followed by another class, or at the end, is looked up
        // with the empty name. For example, Cache.class with "cache_picasso" resolves the named
        // cache, while the IAuthManager.class after "extranet_auth_manager" resolves by type
        // alone.
        for (int i = 0; i < DEFINITIONS.length; i++) {
            Class<?> type = (Class<?>) DEFINITIONS[i];
            String name = i + 1 < DEFINITIONS.length && DEFINITIONS[i + 1] instanceof String ? (String) DEFINITIONS[++i] : "";
            // The message shows the type and name, so a failing lookup can be identified.
            assertTrue(type + " " + name, type.isInstance(get(type, name)));
        }
        // the settings reach each Retrofit
        String url = AppHost.server().url();
        // The two kukkia Retrofits share kukkia/v1/. The authorized extranet one uses extranet/v1/
        // and the unauthorized one uses auth/, all under the server's URL.
        assertEquals(url + "kukkia/v1/", get(Retrofit.class, "kukkia_retrofit_authorized").baseUrl().toString());
        assertEquals(url + "kukkia/v1/", get(Retrofit.class, "kukkia_retrofit_unauthorized").baseUrl().toString());
        assertEquals(url + "extranet/v1/", get(Retrofit.class, "extranet_retrofit_authorized").baseUrl().toString());
        assertEquals(url + "auth/", get(Retrofit.class, "extranet_retrofit_unauthorized").baseUrl().toString());
    }

    @Test
    public void authSignsInRefreshesAnExpiredTokenAndSignsOut() throws Exception {
        // Index 1 of the new visitor is used as the user and index 2 as the password.
        String[] me = NetworkingJobs.newVisitor();
        IAuthManager named = get(IAuthManager.class, "extranet_auth_manager");
        try {
            // A wrong password must fail with a message containing 400. If signIn succeeded,
            // fail() would throw an AssertionError that the catch takes, and its message has no
            // "400", so the test still fails.
            signIn(named, me[1], "wrong");
            fail("signed in with a wrong password");
        } catch (AssertionError expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("400"));
        }
        String first = signIn(named, me[1], me[2]);
        // another manager, found by its type alone, shares the session
        IAuthManager auth = get(IAuthManager.class);
        assertTrue(auth.isUserSignedIn());
        assertEquals(first, auth.getValidAccessToken().getAuthorizationHeader());

        ExtranetPrefsManager prefs = get(ExtranetPrefsManager.class);
        // An empty refresh token keeps the stored one, so the next getValidAccessToken refreshes
        // and returns a different header.
        expire(prefs, "");
        String refreshed = auth.getValidAccessToken().getAuthorizationHeader();
        assertNotEquals(first, refreshed);
        assertTrue(auth.isUserSignedIn());
        // The refreshed session still has the visitor role on the server.
        assertEquals("visitor", get(UsersService.class).getAuthenticatedUserRole().blockingFirst().getRole());

        auth.signOut();
        // Signing out through one manager leaves the other with no session and no token.
        assertFalse(named.isUserSignedIn());
        assertNull(named.getCurrentAccessToken());
        // signed out, the app's own token is used: not a user's
        assertNotNull(auth.getValidAccessToken());
        assertFalse(auth.isUserSignedIn());

        // a refresh token the server turns down ends the session
        signIn(named, me[1], me[2]);
        // Replacing the refresh token with "revoked" makes the refresh fail with HTTP 400, after
        // which no token is held.
        expire(prefs, "revoked");
        try {
            auth.getValidAccessToken();
            fail("refreshed with a revoked token");
        } catch (HttpException e) {
            assertEquals(400, e.code());
        }
        assertNull(auth.getCurrentAccessToken());
    }

    /** Makes the stored extranet token expired (and its refresh token this one, unless empty). */
    private static void expire(ExtranetPrefsManager prefs, String refreshToken) {
        String stored = prefs.getString(ExtranetPrefsManager.Keys.ExtranetAccessToken);
        // Setting received_at to 0 makes the stored token look long expired. The next assertion
        // proves the field was present, since otherwise nothing would expire.
        String expired = stored.replaceFirst("\"received_at\":\\d+", "\"received_at\":0");
        assertNotEquals(stored, expired);
        if (!refreshToken.isEmpty()) {
            // Only the first refresh_token value in the JSON is replaced.
            expired = expired.replaceFirst("\"refresh_token\":\"[^\"]*\"", "\"refresh_token\":\"" + refreshToken + "\"");
        }
        prefs.setString(ExtranetPrefsManager.Keys.ExtranetAccessToken, expired);
    }

    @Test
    public void requestsThroughEachRetrofitCarryTheirHeaders() throws Exception {
        LocalServer server = AppHost.server();
        get(ContestsService.class).get().blockingFirst();
        // received returns the headers of the request the server recorded for that path.
        Headers token = server.received("/kukkia/v1/oauth/token");
        Headers contest = server.received("/kukkia/v1/contests/12");
        assertEquals(AGENT, token.getFirst("User-Agent"));
        // The kukkia token request goes out without Authorization, while the contest request
        // carries the kukkia manager's current header.
        assertNull(token.getFirst("Authorization"));
        assertEquals(AGENT, contest.getFirst("User-Agent"));
        assertEquals(get(es.selrorix.feriazaragoza.model.authorization.IAuthManager.class, "kukkia_auth_manager")
                .getValidAccessToken().getAuthorizationHeader(), contest.getFirst("Authorization"));

        String[] me = NetworkingJobs.newVisitor();
        // signIn returns the Authorization header, which is compared with what the role request
        // sent.
        String user = signIn(get(IAuthManager.class), me[1], me[2]);
        Headers auth = server.received("/auth/oauth/token");
        assertEquals(AGENT, auth.getFirst("User-Agent"));
        // The extranet token request carries no Authorization either.
        assertNull(auth.getFirst("Authorization"));
        get(UsersService.class).getAuthenticatedUserRole().blockingFirst();
        Headers role = server.received("/extranet/v1/users/me/role");
        assertEquals(AGENT, role.getFirst("User-Agent"));
        assertEquals(user, role.getFirst("Authorization"));
    }

    @Test
    public void startWipesDataAndSessionOnlyWhenTheEditionChanges() throws Exception {
        // the sync's io work on one thread, so what it leaves open there can be seen at the end
        ExecutorService io = Executors.newSingleThreadExecutor();
        // All io work goes to one thread, so every Realm the syncs open lives on that thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
        sync();
        ConfigManager config = get(ConfigManager.class);
        PrefsManager prefs = get(PrefsManager.class);
        assertEquals(34, config.getContestEditionId());
        // An empty list is passed, yet five exhibitors are counted next.
        syncExhibitors(Collections.emptyList());
        // The repository uses the test thread's Realm and is counted again after each sync.
        ExhibitorRepository exhibitors = new ExhibitorRepository(Realm.getDefaultInstance());
        assertEquals(5, exhibitors.count());
        prefs.setBoolean(PrefsManager.Keys.ContactsRgpdAccepted, true);
        String[] me = NetworkingJobs.newVisitor();
        IAuthManager auth = get(IAuthManager.class);
        signIn(auth, me[1], me[2]);

        // the contest is checked again, same edition: all is kept
        prefs.setDate(PrefsManager.Keys.CurrentDateCacheContest, null);
        sync();
        // Same edition: the exhibitors, the consent flag and the session all remain.
        assertEquals(5, exhibitors.count());
        assertTrue(prefs.getBoolean(PrefsManager.Keys.ContactsRgpdAccepted));
        assertTrue(auth.isUserSignedIn());

        // the data belongs to edition 33 and the server's contest is now in 34
        prefs.setString(PrefsManager.Keys.Contest, prefs.getString(PrefsManager.Keys.Contest)
                .replace("\"current_contest_edition\":34", "\"current_contest_edition\":33"));
        assertEquals(33, config.getContestEditionId());
        prefs.setDate(PrefsManager.Keys.CurrentDateCacheContest, null);
        sync();
        // The edition change empties exhibitors, clears consent, signs out and stores 34, and the
        // contest is marked fresh so it is not fetched again.
        assertEquals(0, exhibitors.count());
        assertFalse(prefs.getBoolean(PrefsManager.Keys.ContactsRgpdAccepted));
        assertFalse(auth.isUserSignedIn());
        assertEquals(34, config.getContestEditionId());
        assertFalse(get(CacheManager.class).shouldUpdate(CacheManager.Keys.Contest));

        // Realm instances are counted per thread. If the syncs had left one open on the io thread,
        // this close would not end it, and the next getDefaultInstance would return the same
        // object.
        Realm held = io.submit(Realm::getDefaultInstance).get();
        io.submit(held::close).get();
        assertNotSame("the syncs closed every Realm they opened", held, io.submit(Realm::getDefaultInstance).get());
        // Restores the default io scheduler for other tests.
        RxJavaPlugins.reset();
    }
}
