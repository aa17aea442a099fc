/*
 * Shared steps for the account tests: navigation, form input, dialogs and checks on the server.
 * shown and page wait through AppHost.await for fragments in the navigation host and in the
 * account screen's child manager, and click idles the main looper before each tap. newVisitor, buy
 * and me call the server API through NetworkingJobs to set up and read back users, and json turns
 * single-quoted literals into Gson objects.
 */
package es.selrorix.feriazaragoza.scenes.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.Predicate;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.contacts.NetworkingJobs;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the account jobs (J23 to J31) as a user takes them in the running app. */
public final class AccountJobs {

    /**
     * Seeded from the clock modulo 100000 so that TINs differ between runs; if the clock ends in
     * 12345, the visitors are A12345Z, then A12346Z, and so on.
     */
    private static int next = (int) (System.currentTimeMillis() % 100000);

    private AccountJobs() {
    }

    /** Taps the drawer item with this title. */
    public static void drawer(MainActivity main, String title) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getMenu().size(); i++) {
            MenuItem item = nav.getMenu().getItem(i);
            // contentEquals lets a CharSequence title match the plain string.
            if (title.contentEquals(item.getTitle())) {
                nav.getMenu().performIdentifierAction(item.getItemId(), 0);
                return;
            }
        }
        // Fails the test when no drawer item has this title.
        throw new AssertionError("no drawer item " + title);
    }

    /**
     * Waits until the navigation host's container shows a fragment of this type, and returns it.
     * (Looked up in the container: after a pop the host's primary navigation fragment can be unset.)
     */
    public static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        // The host fragment is looked up once; its child manager is queried again on every poll,
        // so replacements are seen.
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.fragment_nav_host);
        AppHost.await(type.getSimpleName(), () -> type.isInstance(host.getChildFragmentManager().findFragmentById(R.id.fragment_nav_host)));
        return type.cast(host.getChildFragmentManager().findFragmentById(R.id.fragment_nav_host));
    }

    /** Types into a field of the fragment's view. */
    public static void type(Fragment fragment, int id, String text) {
        ((TextView) fragment.getView().findViewById(id)).setText(text);
    }

    /** Taps a view of the fragment; earlier taps' posted work runs first, as between a user's taps. */
    public static String text(Fragment fragment, int id) {
        // Returns the field's current text as a String.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * The looper is idled before the tap rather than after, so the work this tap posts stays
     * pending until a later step or wait runs it.
     */
    public static void click(Fragment fragment, int id) {
        ShadowLooper.idleMainLooper();
        fragment.getView().findViewById(id).performClick();
    }

    /** Fills the sign-in form shown and taps "sign in". */
    public static void signIn(Fragment signIn, String username, String password) {
        type(signIn, R.id.editText_username, username);
        type(signIn, R.id.editText_password, password);
        click(signIn, R.id.button_signIn);
    }

    /** The error a form field's layout shows, or null. */
    public static String error(Fragment fragment, int layoutId) {
        // The explicit type argument lets findViewById return a TextInputLayout without a cast.
        CharSequence error = fragment.getView().<TextInputLayout>findViewById(layoutId).getError();
        return error == null ? null : error.toString();
    }

    /** Taps a picker field and chooses the row at this position in the list it opens. */
    public static void pick(Fragment fragment, int id, int position) {
        click(fragment, id);
        // The picker is taken to be the dialog shown last, opened by the click above.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The item view is built from the adapter, so the click carries a real row view for the
        // listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // With a condition that is always true, this call returns at the first check made by
        // AppHost.await.
        AppHost.await("the choice", () -> true);
    }

    /** Presses the positive button of the dialog shown last. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Waits for the account page of this type (a tab of the account screen) to load its data. */
    public static <T extends Fragment> T page(MainActivity main, Class<T> type, int shownId) {
        // The account screen must be current first; its pages live in its child fragment manager.
        Fragment account = shown(main, AccountFragment.class);
        AppHost.await(type.getSimpleName(), () -> account.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.getView() != null && f.getView().findViewById(shownId).isShown()));
        // Returns the first fragment of this type in the child manager's list.
        return account.getChildFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    /** Waits for the activity to start one matching the test (others, like an ad's popup, are passed over). */
    public static Intent started(Activity activity, Predicate<Intent> test) {
        // The one-element array lets the lambda keep a found intent across polls of the wait.
        Intent[] found = new Intent[1];
        AppHost.await("an activity started", () -> {
            // Each poll takes started intents in order; those failing the test are consumed and
            // dropped, and the loop stops at the first match or when none remain.
            for (Intent next; found[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                found[0] = test.test(next) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A new visitor on the server (in Pau, France) with a password the account forms accept: {username, password}. */
    public static String[] newVisitor() {
        // The TIN doubles as the username that is returned.
        String tin = "A" + (next++) + "Z";
        // The user is created with a token obtained without credentials.
        NetworkingJobs.api("POST", "extranet/v1/users", NetworkingJobs.token(null, null), json("{'type':'P','tin_country_code':'ES',"
                + "'tin':'" + tin + "','password':'clave123','name':'Ana','surname':'Gil','last_name':'Sanz','phone':'600000000',"
                + "'email':'ana@example.com','country':{'id':'FR'},'county':{'id':'64'},'city':'Pau','address':'Rue 1','zip_code':'64000'}"));
        return new String[] {tin, "clave123"};
    }

    /** Buys one "Entrada general" for this user on the server, as the web shop does; returns the transaction. */
    public static String buy(String username, String password) throws IOException {
        // Step one creates a pre-order for one ticket with id 1 and reads back its pre_transaction
        // code.
        String code = NetworkingJobs.api("POST", "extranet/v1/users/me/create-pre-order", NetworkingJobs.token(username, password),
                json("{'email':'ana@example.com','tickets':[{'id':1,'quantity':1}]}")).getAsJsonObject().get("pre_transaction").getAsString();
        HttpURLConnection pay = (HttpURLConnection) new URL(AppHost.server().url()
                + "extranet/v1/users/me/pay-pre-order/pay?redirect_uri_ok=x://ok&redirect_uri_ko=x://ko&pre_transaction=" + code).openConnection();
        // Redirects are not followed, so the Location header of the 302 can be read.
        pay.setInstanceFollowRedirects(false);
        String location = pay.getResponseCode() == 302 ? pay.getHeaderField("Location") : "";
        return location.substring(location.indexOf("transaction=") + 12);
    }

    /** The user as the server keeps it (a check, through the API). */
    public static JsonObject me(String username, String password) {
        return NetworkingJobs.api("GET", "extranet/v1/users/me", NetworkingJobs.token(username, password), null).getAsJsonObject();
    }

    private static JsonObject json(String text) {
        // Single quotes are replaced by double quotes, so the literals must not contain a quote
        // inside a value.
        return new JsonParser().parse(text.replace('\'', '"')).getAsJsonObject();
    }
}
