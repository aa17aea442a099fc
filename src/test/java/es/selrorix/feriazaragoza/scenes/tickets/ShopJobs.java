/*
 * Shares the steps of the shop tests: opening the tickets screen, finding a ticket row and its
 * add-to-cart sheet, confirming dialogs and field forms, and reaching the cart through Koin. It
 * also plays the parts outside the app. It adds tickets to the test server, makes another buyer's
 * pre-order through the extranet API over plain HttpURLConnection, and installs a fake browser
 * with Custom Tabs. Acting as that browser, it loads a page with the app's Authorization header
 * and follows a link without redirects, then hands the resulting URI to whichever activity's
 * filter takes it. UI steps end with an always-true await so the work a tap posted runs before the
 * next step.
 */
package es.selrorix.feriazaragoza.scenes.tickets;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.support.customtabs.CustomTabsService;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.koin.java.standalone.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.modelextranet.cart.ICartManager;
import es.selrorix.feriazaragoza.modelextranet.entities.Ticket;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.ui.custom.addproductbottomsheet.AddProductBottomSheetFragment;

import static es.selrorix.feriazaragoza.scenes.account.AccountJobs.drawer;
import static es.selrorix.feriazaragoza.scenes.account.AccountJobs.shown;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the shop jobs (J32 to J37) as a user, another buyer and the browser take them. */
public final class ShopJobs {

    /**
     * Holds only static steps, so it is never built.
     */
    private ShopJobs() {
    }

    /** Starts the app and opens the drawer's tickets item. */
    public static MainActivity openTickets() {
        MainActivity main = AppHost.startMain();
        drawer(main, "Entradas");
        // Returns only once the tickets screen is current.
        shown(main, TicketsFragment.class);
        return main;
    }

    /** The row at this adapter position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        // After the scroll, a forced measure and layout at a fixed 480 by 800 binds the holder
        // right away, without waiting on the looper.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps "add" on the ticket with this name; returns the quantity sheet it opened, or null. */
    public static AddProductBottomSheetFragment tapAdd(MainActivity main, String name) {
        TicketsFragment tickets = shown(main, TicketsFragment.class);
        RecyclerView list = tickets.requireView().findViewById(R.id.recyclerView);
        // The list turns visible once the tickets have loaded.
        AppHost.await("the tickets", () -> list.getVisibility() == View.VISIBLE);
        int position = 0;
        // Walks adapter positions from 0 until a ticket's name equals the one asked for exactly.
        while (!((Ticket) ((TicketAdapter) list.getAdapter()).getItem(position)).getName().equals(name)) {
            position++;
        }
        row(list, position).findViewById(R.id.container_addToCart).performClick();
        // An always-true await lets the work posted by the tap run once.
        AppHost.await("the tap", () -> true);
        // The quantity sheet is a child fragment of the tickets screen; null means the tap opened
        // none.
        for (Fragment f : tickets.getChildFragmentManager().getFragments()) {
            if (f instanceof AddProductBottomSheetFragment) {
                return (AddProductBottomSheetFragment) f;
            }
        }
        return null;
    }

    /** Taps "add" on the ticket, takes the quantity up to this number with "+" and confirms it. */
    public static void add(MainActivity main, String name, int quantity) {
        View sheet = tapAdd(main, name).getView();
        // Taps "+" quantity - 1 times, treating the sheet's starting quantity as one: quantity 3
        // means two taps.
        for (int i = 1; i < quantity; i++) {
            sheet.findViewById(R.id.button_increaseQuantity).performClick();
        }
        sheet.findViewById(R.id.button_addProduct).performClick();
        AppHost.await("the sheet to close", () -> true);
    }

    /** Taps the cart icon in the tickets' toolbar. */
    public static void tapCart(MainActivity main) {
        Toolbar toolbar = shown(main, TicketsFragment.class).requireView().findViewById(R.id.toolbar);
        // The cart item has an action view, so the click goes to that view rather than to the menu
        // item.
        toolbar.getMenu().findItem(R.id.menu_cart).getActionView().performClick();
        AppHost.await("the tap", () -> true);
    }

    /** The dialog shown last; which = DialogInterface.BUTTON_* to press, 0 to leave it. */
    public static AlertDialog dialog(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // which is a DialogInterface.BUTTON_* constant; 0 only returns the dialog without
        // pressing.
        if (which != 0) {
            dialog.getButton(which).performClick();
            AppHost.await("the dialog", () -> true);
        }
        return dialog;
    }

    /** Types these values into the boxes of the ticket's own field, in order, and accepts them. */
    public static void fields(String... values) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup boxes = dialog.findViewById(R.id.container);
        // The values fill the container's children in order, each a TextInputLayout.
        for (int i = 0; i < values.length; i++) {
            ((TextInputLayout) boxes.getChildAt(i)).getEditText().setText(values[i]);
        }
        dialog.findViewById(R.id.button_accept).performClick();
        AppHost.await("the dialog", () -> true);
    }

    public static ICartManager cart() {
        // The cart manager as Koin holds it, the same one the app's screens use.
        return KoinJavaComponent.inject(ICartManager.class).getValue();
    }

    /** Adds a ticket to the server's current edition (stock null: unlimited; more: further JSON members); returns its id. */
    public static int addTicket(String name, Integer stock, String more) {
        // check_quantity is true exactly when stock is given: stock 2 gives
        // "check_quantity":true,"stock":2, null gives "check_quantity":false. A non-empty more is
        // pasted just before the closing brace, so it must start with a comma.
        return AppHost.server().addTicket("{\"name\":\"" + name + "\",\"concept\":\"Plaza\",\"dates\":\"21 mayo 2027\",\"ubication\":\"Sala 2\","
                + "\"schedule1\":\"10:00\",\"schedule2\":\"\",\"short_description\":\"Taller\",\"description\":\"<p>Taller.</p>\",\"vat\":0.69,"
                + "\"price\":4.0,\"image\":\"\",\"check_quantity\":" + (stock != null) + (stock != null ? ",\"stock\":" + stock : "") + more + "}");
    }

    /** Another buyer's pre-order of this many units through the extranet API, left pending or paid. */
    public static void otherBuyer(int ticketId, int quantity, boolean pay) throws IOException {
        String base = AppHost.server().url();
        // A client-credentials token comes first; the pre-order is then posted with it as a Bearer
        // header and returns a pre_transaction code.
        String token = json(http(base + "auth/oauth/token", null, "grant_type=client_credentials"), "access_token");
        String code = json(http(base + "extranet/v1/users/me/create-pre-order", "Bearer " + token,
                "{\"email\":\"other@example.com\",\"tickets\":[{\"id\":" + ticketId + ",\"quantity\":" + quantity + "}]}"), "pre_transaction");
        if (pay) {
            browse(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "extranet/v1/users/me/pay-pre-order?pre_transaction=" + code
                    + "&redirect_uri_ok=x://ok&redirect_uri_ko=x://ko")), "pay");
        }
    }

    /** Installs a browser that shows web pages and offers Custom Tabs; returns its package. */
    public static String installBrowser() throws PackageManager.NameNotFoundException {
        // Registers one package with a browser activity and a Custom Tabs service, so the app
        // finds both.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ComponentName tabs = new ComponentName("org.example.browser", "org.example.browser.Tabs");
        pm.addActivityIfNotPresent(browser);
        pm.addServiceIfNotPresent(tabs);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        // The web filter takes only the http scheme.
        web.addDataScheme("http");
        pm.addIntentFilterForActivity(browser, web);
        pm.addIntentFilterForService(tabs, new IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION));
        return browser.getPackageName();
    }

    /** The VIEW intent (a web page) that the activity started last. */
    public static Intent browserIntent(Activity activity) {
        Intent intent;
        // Takes intents off the queue until a VIEW one, dropping any others before it.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(intent.getAction()));
        return intent;
    }

    /** As a browser: loads the page with the intent's headers, follows its link with this id, returns the redirect. */
    public static String browse(Intent view, String link) throws IOException {
        // The app passes its Authorization header in Browser.EXTRA_HEADERS; without them the page
        // is fetched bare.
        Bundle headers = view.getBundleExtra(Browser.EXTRA_HEADERS);
        String page = http(view.getDataString(), headers == null ? null : headers.getString("Authorization"), null);
        // The pattern needs id before href, both in double quotes, as the page writes them.
        Matcher m = Pattern.compile("id=\"" + link + "\" href=\"([^\"]+)\"").matcher(page);
        m.find();
        // The href is resolved against the page URL and its &amp; entities turned back into &.
        HttpURLConnection c = (HttpURLConnection) new URL(new URL(view.getDataString()), m.group(1).replace("&amp;", "&")).openConnection();
        // Redirects are not followed, so the Location header of the answer itself is returned;
        // getHeaderField sends the request.
        c.setInstanceFollowRedirects(false);
        return c.getHeaderField("Location");
    }

    /** Hands a URI to the activity whose intent filter takes it, as Android does with a browser's redirect. */
    public static Activity openLink(String uri) throws ClassNotFoundException {
        // BROWSABLE is added as a browser does, so only activities that accept links from a
        // browser match.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        // The activity is built and set up by class name from the resolved info, in place of a
        // real launch.
        return Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
    }

    /** GET, or POST of a JSON or form body. */
    private static String http(String url, String authorization, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (authorization != null) {
            c.setRequestProperty("Authorization", authorization);
        }
        if (body != null) {
            c.setDoOutput(true);
            // A body starting with "{" is sent as JSON, any other body as a form.
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes the whole stream one token, so the full body returns as one
            // String.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static String json(String body, String key) {
        // Matches only string values, returning the first occurrence of the key.
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]+)\"").matcher(body);
        m.find();
        return m.group(1);
    }
}
