package es.selrorix.feriazaragoza.scenes.contacts;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.signin.SignInFragment;

/** Shared steps of the networking jobs (J38 to J47): users made on stubs/server, sign-in from the drawer, taps. */
public final class NetworkingJobs {

    private static int next = (int) (System.currentTimeMillis() % 100000);

    private NetworkingJobs() {
    }

    /** A new visitor on the server: {id, username, password}. */
    public static String[] newVisitor() {
        String tin = "T" + (next++) + "V";
        JsonObject body = new JsonObject();
        body.addProperty("tin", tin);
        body.addProperty("password", "secret1");
        body.addProperty("name", "Nuevo");
        body.addProperty("surname", "Visitante " + tin);
        JsonObject user = api("POST", "extranet/v1/users", token(null, null), body).getAsJsonObject();
        return new String[] {user.get("id").getAsString(), tin, "secret1"};
    }

    /** A bearer token from the extranet OAuth endpoint: the user's, or the app's when username is null. */
    public static String token(String username, String password) {
        try {
            String form = username == null ? "grant_type=client_credentials"
                    : "grant_type=password&username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
            return request("POST", "auth/oauth/token", null, form, "application/x-www-form-urlencoded")
                    .getAsJsonObject().get("access_token").getAsString();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls stubs/server directly (setup and checks only). */
    public static JsonElement api(String method, String path, String token, JsonObject body) {
        try {
            return request(method, path, token, body == null ? null : body.toString(), "application/json");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static JsonElement request(String method, String path, String token, String body, String type) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server().url() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (c.getResponseCode() >= 300) {
            throw new AssertionError(method + " " + path + " -> " + c.getResponseCode());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        }
        return new JsonParser().parse(bytes.toString("UTF-8"));
    }

    /** Starts the app, taps the drawer item (which asks to sign in) and signs in; returns on the item's screen. */
    public static MainActivity signedIn(int drawerItem, Class<? extends Fragment> screen, String username, String password) {
        MainActivity main = AppHost.startMain();
        AppHost.await("home", () -> AppHost.current(main) != null);
        main.<android.support.design.widget.NavigationView>findViewById(R.id.nav_view).getMenu().performIdentifierAction(drawerItem, 0);
        AppHost.await("the sign-in screen", () -> AppHost.current(main) instanceof SignInFragment);
        View form = AppHost.current(main).getView();
        form.<EditText>findViewById(R.id.editText_username).setText(username);
        form.<EditText>findViewById(R.id.editText_password).setText(password);
        form.findViewById(R.id.button_signIn).performClick();
        await(main, screen);
        return main;
    }

    /** Waits until the navigation host shows a fragment of the given class, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T await(MainActivity main, Class<T> screen) {
        AppHost.await(screen.getSimpleName(), () -> screen.isInstance(AppHost.current(main)) && AppHost.current(main).getView() != null);
        return (T) AppHost.current(main);
    }

    /** Taps the toolbar menu item of the screen shown, as the user does. */
    public static void menu(MainActivity main, int item) {
        Toolbar toolbar = AppHost.current(main).getView().findViewById(R.id.toolbar);
        AppHost.await("menu item", () -> toolbar.getMenu().findItem(item) != null);
        toolbar.getMenu().performIdentifierAction(item, 0);
    }

    /** Lays the list out and taps the row that shows the given text. */
    public static void tapRow(RecyclerView list, String text) {
        AppHost.await("a row showing " + text, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 20000, 20000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i).performClick() || true;
                }
            }
            return false;
        });
    }
}
