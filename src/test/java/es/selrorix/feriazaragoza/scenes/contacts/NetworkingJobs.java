/*
 * Sets up networking tests from both ends: it creates visitors and contacts directly on the test
 * server with JSON requests and bearer tokens, then drives MainActivity the way a user would. All
 * server calls go through request, which fails the test on any status of 300 or more and on any IO
 * error. newVisitor first fetches an app token through the client-credentials grant, and signedIn
 * then uses the returned username and password in the sign-in form. The UI helpers never sleep;
 * each one polls a condition with AppHost.await, so a screen, row or menu item is only touched
 * once it exists.
 */
package es.selrorix.feriazaragoza.scenes.contacts;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.signin.SignInFragment;

import static org.junit.Assert.assertTrue;

/** Shared steps of the networking jobs (J38 to J47): users made on stubs/server, sign-in from the drawer, taps. */
public final class NetworkingJobs {

    /**
     * Shared counter for new usernames, seeded from the clock so that separate runs against one
     * server rarely collide, and raised once per visitor. For example, a clock ending in …1234567
     * gives 34567, so the first username is "T34567V" and the next "T34568V".
     */
    private static int next = (int) (System.currentTimeMillis() % 100000);

    /**
     * Only static helpers, so no instances.
     */
    private NetworkingJobs() {
    }

    /** A new visitor on the server: {id, username, password}. */
    public static String[] newVisitor() {
        return newVisitor("Nuevo");
    }

    /** A new visitor with this first name, its surname "Visitante" and its username. */
    public static String[] newVisitor(String name) {
        // The generated value serves as the username and is also put into the surname, which keeps
        // every visitor's full name distinct.
        String tin = "T" + (next++) + "V";
        JsonObject body = new JsonObject();
        body.addProperty("tin", tin);
        body.addProperty("password", "secret1");
        body.addProperty("name", name);
        body.addProperty("surname", "Visitante " + tin);
        // Users are created with the app's own token, since no user exists yet; the reply's data
        // object must carry an "id".
        JsonObject user = api("POST", "extranet/v1/users", token(null, null), body).getAsJsonObject();
        // The order is fixed: id, username, password. exhibitorProfile reads entries 1 and 2 from
        // it.
        return new String[] {user.get("id").getAsString(), tin, "secret1"};
    }

    /** Adds the user with this id and role to the contacts of the token's user, as a scan would. */
    public static void addContact(String token, String id, String role) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        body.addProperty("role", role);
        // The reply is ignored; request has already failed the test if the status was 300 or more.
        api("POST", "extranet/v1/users/me/contacts", token, body);
    }

    /** A bearer token from the extranet OAuth endpoint: the user's, or the app's when username is null. */
    public static String token(String username, String password) {
        // A null username selects the client-credentials grant; any other value sends the password
        // grant with these credentials.
        String form = username == null ? "grant_type=client_credentials"
                : "grant_type=password&username=" + username + "&password=" + password;
        // No bearer token is sent here, and access_token is read from the top level of the reply
        // rather than from "data".
        return request("POST", "auth/oauth/token", null, form, "application/x-www-form-urlencoded").get("access_token").getAsString();
    }

    /** Calls stubs/server directly (setup and checks only); returns the answer's data. */
    public static JsonElement api(String method, String path, String token, JsonObject body) {
        // A null body sends no content and no Content-Type. If the reply has no "data" member, the
        // result is null.
        return request(method, path, token, body == null ? null : body.toString(), "application/json").get("data");
    }

    /**
     * Sends one HTTP call and parses the whole reply as a JSON object; the path is appended
     * straight to the server's base URL.
     */
    private static JsonObject request(String method, String path, String token, String body, String type) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().url() + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (body != null) {
                // Output must be enabled before the stream is opened, and writing the body before
                // getResponseCode means the request goes out complete.
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", type);
                c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            // The message names the method, the path and the status, so a failing setup call shows
            // which request broke.
            assertTrue(method + " " + path + " -> " + c.getResponseCode(), c.getResponseCode() < 300);
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                // The "\A" delimiter makes next() return the whole stream as one token. An empty
                // reply body makes next() throw NoSuchElementException rather than fail the
                // assertion.
                return new JsonParser().parse(in.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (IOException e) {
            // IO failures are rethrown as AssertionError, so callers need no throws clause and the
            // test fails at once.
            throw new AssertionError(e);
        }
    }

    /** Starts the app, taps the drawer item (which asks to sign in) and signs in; returns on the item's screen. */
    public static MainActivity signedIn(int drawerItem, Class<? extends Fragment> screen, String username, String password) {
        MainActivity main = AppHost.startMain();
        // The drawer is only used after the first fragment is shown.
        AppHost.await("home", () -> AppHost.current(main) != null);
        // Runs the drawer item as if it had been tapped, without opening the drawer.
        main.<android.support.design.widget.NavigationView>findViewById(R.id.nav_view).getMenu().performIdentifierAction(drawerItem, 0);
        AppHost.await("the sign-in screen", () -> AppHost.current(main) instanceof SignInFragment);
        View form = AppHost.current(main).getView();
        form.<EditText>findViewById(R.id.editText_username).setText(username);
        form.<EditText>findViewById(R.id.editText_password).setText(password);
        // After the click, the helper waits for the requested screen rather than the sign-in
        // result, so a failed sign-in shows up as a wait on that screen.
        form.findViewById(R.id.button_signIn).performClick();
        await(main, screen);
        return main;
    }

    /** Signs the visitor in from the Contacts drawer item and opens the profile of its exhibitor contact (user 2). */
    public static MainActivity exhibitorProfile(String[] visitor) {
        // Index 1 and 2 are the username and password returned by newVisitor.
        MainActivity main = signedIn(R.id.destination_contacts, ContactsFragment.class, visitor[1], visitor[2]);
        // The row is found by its text, so the visitor must already have that exhibitor as a
        // contact, for example through addContact.
        tapRow(await(main, ContactsFragment.class).getView().findViewById(R.id.recyclerView_contacts), "Ebro Tractores");
        await(main, ContactProfileFragment.class);
        return main;
    }

    /** Waits until the navigation host shows a fragment of the given class, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T await(MainActivity main, Class<T> screen) {
        // The wait also requires a created view, so callers can call getView() on the result
        // straight away.
        AppHost.await(screen.getSimpleName(), () -> screen.isInstance(AppHost.current(main)) && AppHost.current(main).getView() != null);
        // The cast holds because the wait checked isInstance against the same fragment.
        return (T) AppHost.current(main);
    }

    /** Taps the toolbar menu item of the screen shown, as the user does. */
    public static void menu(MainActivity main, int item) {
        // The toolbar is looked up once in the fragment shown now, so the target screen must
        // already be current.
        Toolbar toolbar = AppHost.current(main).getView().findViewById(R.id.toolbar);
        // Menu items can appear after the view does, so the helper waits for this one.
        AppHost.await("menu item", () -> toolbar.getMenu().findItem(item) != null);
        // Goes through the activity's own menu handler, which is the same path a real tap takes.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, toolbar.getMenu().findItem(item));
    }

    /** Taps a view, then lets the main looper run (ButterKnife takes one tap at a time until then). */
    public static void tap(View view) {
        view.performClick();
        AppHost.await("the tap", () -> true);
    }

    /** Lays the list out and taps the row that shows the given text (or the view of that row with the given id). */
    public static void tapRow(RecyclerView list, String text, int... inside) {
        AppHost.await("a row showing " + text, () -> {
            // The list is measured at an exact 20000 by 20000 size on every poll. Without a real
            // window it would lay out no rows, and repeating the step picks up rows whose data
            // arrives later.
            list.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 20000, 20000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                    View row = list.getChildAt(i);
                    // "|| true" ends the wait at the first matching row whether or not the click
                    // reported it was handled. Only the first id in inside is used, and an id the
                    // row lacks gives null and a NullPointerException.
                    return (inside.length == 0 ? row : row.findViewById(inside[0])).performClick() || true;
                }
            }
            // No matching row yet, so the wait polls again.
            return false;
        });
    }
}
