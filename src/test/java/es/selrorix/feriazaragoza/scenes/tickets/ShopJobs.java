package es.selrorix.feriazaragoza.scenes.tickets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.modelextranet.entities.Ticket;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.ui.custom.addproductbottomsheet.AddProductBottomSheetFragment;

import static es.selrorix.feriazaragoza.scenes.account.AccountJobs.drawer;
import static es.selrorix.feriazaragoza.scenes.account.AccountJobs.shown;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the shop jobs (J32 to J37) as a user, another buyer and the browser take them. */
public final class ShopJobs {

    private ShopJobs() {
    }

    /** Starts the app and opens the drawer's Tickets item; returns once the list shows. */
    public static MainActivity openTickets() {
        MainActivity main = AppHost.startMain();
        drawer(main, "Tickets");
        RecyclerView list = shown(main, TicketsFragment.class).requireView().findViewById(R.id.recyclerView);
        AppHost.await("the tickets", () -> list.getVisibility() == View.VISIBLE);
        return main;
    }

    /** The row at this adapter position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps "add" on the ticket with this name; returns the quantity sheet it opened, or null. */
    public static AddProductBottomSheetFragment tapAdd(MainActivity main, String name) {
        TicketsFragment tickets = shown(main, TicketsFragment.class);
        RecyclerView list = tickets.requireView().findViewById(R.id.recyclerView);
        TicketAdapter adapter = (TicketAdapter) list.getAdapter();
        int position = 0;
        while (!((Ticket) adapter.getItem(position)).getName().equals(name)) {
            position++;
        }
        row(list, position).findViewById(R.id.container_addToCart).performClick();
        AppHost.await("the tap", () -> true);
        for (Fragment f : tickets.getChildFragmentManager().getFragments()) {
            if (f instanceof AddProductBottomSheetFragment) {
                return (AddProductBottomSheetFragment) f;
            }
        }
        return null;
    }

    /** Takes the quantity up to this number with "+" and confirms it. */
    public static void choose(AddProductBottomSheetFragment sheet, int quantity) {
        for (int i = 1; i < quantity; i++) {
            sheet.getView().findViewById(R.id.button_increaseQuantity).performClick();
        }
        sheet.getView().findViewById(R.id.button_addProduct).performClick();
        AppHost.await("the sheet to close", () -> true);
    }

    public static void add(MainActivity main, String name, int quantity) {
        choose(tapAdd(main, name), quantity);
    }

    /** Taps the cart icon in the tickets' toolbar. */
    public static void tapCart(MainActivity main) {
        Toolbar toolbar = shown(main, TicketsFragment.class).requireView().findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(R.id.menu_cart).getActionView().performClick();
        AppHost.await("the tap", () -> true);
    }

    /** The dialog shown last; which = DialogInterface.BUTTON_* to press, 0 to leave it. */
    public static AlertDialog dialog(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (which != 0) {
            dialog.getButton(which).performClick();
            AppHost.await("the dialog", () -> true);
        }
        return dialog;
    }

    public static String message(Dialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Another buyer's pre-order of this many units through the extranet API, left pending or paid. */
    public static void otherBuyer(int ticketId, int quantity, boolean pay) throws IOException {
        String base = AppHost.server().url();
        String token = json(http("POST", base + "auth/oauth/token", null, "grant_type=client_credentials"), "access_token");
        String code = json(http("POST", base + "extranet/v1/users/me/create-pre-order", "Bearer " + token,
                "{\"email\":\"other@example.com\",\"tickets\":[{\"id\":" + ticketId + ",\"quantity\":" + quantity + "}]}"), "pre_transaction");
        if (pay) {
            browse(base + "extranet/v1/users/me/pay-pre-order?pre_transaction=" + code + "&redirect_uri_ok=x://ok&redirect_uri_ko=x://ko", "pay", null);
        }
    }

    /** The payment page the app asked the system to show: the VIEW intent it started last, with its headers. */
    public static Intent browserIntent(Activity activity) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                return intent;
            }
        }
        throw new AssertionError("no page opened");
    }

    /** As a browser: loads the page (with the intent's headers), follows its link with this id, returns the redirect. */
    public static String browse(Intent view, String link) throws IOException {
        Bundle headers = view.getBundleExtra(Browser.EXTRA_HEADERS);
        return browse(view.getDataString(), link, headers == null ? null : headers.getString("Authorization"));
    }

    private static String browse(String url, String link, String authorization) throws IOException {
        Matcher m = Pattern.compile("id=\"" + link + "\" href=\"([^\"]+)\"").matcher(http("GET", url, authorization, null));
        if (!m.find()) {
            throw new AssertionError("no link " + link + " on " + url);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(new URL(url), m.group(1).replace("&amp;", "&")).openConnection();
        c.setInstanceFollowRedirects(false);
        if (c.getResponseCode() / 100 != 3) {
            throw new AssertionError("no redirect: " + c.getResponseCode());
        }
        return c.getHeaderField("Location");
    }

    /** Hands a URI to the activity whose intent filter takes it, as Android does with a browser's redirect. */
    public static Activity openLink(String uri) throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.application.getPackageManager().resolveActivity(intent, 0);
        if (target == null) {
            throw new AssertionError("no activity takes " + uri);
        }
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
    }

    private static String http(String method, String url, String authorization, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (authorization != null) {
            c.setRequestProperty("Authorization", authorization);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static String json(String body, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]+)\"").matcher(body);
        if (!m.find()) {
            throw new AssertionError("no " + key + " in " + body);
        }
        return m.group(1);
    }
}
