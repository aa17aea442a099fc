/*
 * Tests checkout from the pre-order to the app's return from the payment page. checkout walks from
 * the tickets through the cart as a guest, and pay sends the form and waits for it to come back.
 * The payment page is opened in a browser set up by the tests, and the app is re-entered through
 * the link that page returns, leading to PaymentOKActivity or PaymentKOActivity. Other tests cover
 * unavailable tickets and a refusal whose body is not JSON. The API address is swapped through a
 * system property and always restored.
 */
package es.selrorix.feriazaragoza.scenes.checkout;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Browser;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.checkout.PaymentKOActivity;
import es.selrorix.feriazaragoza.checkout.PaymentOKActivity;
import es.selrorix.feriazaragoza.modelextranet.cart.CartLine;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.cart.CartFragment;
import es.selrorix.feriazaragoza.ui.activities.PdfViewerActivity;

import static es.selrorix.feriazaragoza.scenes.account.AccountJobs.*;
import static es.selrorix.feriazaragoza.scenes.tickets.ShopJobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J35 to J37: the pre-order, the payment page in the browser, and the way back to the app. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutFragmentTest {

    /** From the tickets through the cart to checkout as a guest. */
    private static CheckoutFragment checkout(MainActivity main) {
        tapCart(main);
        click(shown(main, CartFragment.class), R.id.button_buy);
        dialog(DialogInterface.BUTTON_NEUTRAL);
        return shown(main, CheckoutFragment.class);
    }

    /**
     * Types the e-mail, taps pay and waits until the pay button is shown again, which marks the
     * end of the request whether it succeeded or failed.
     */
    private static void pay(CheckoutFragment checkout, String email) {
        type(checkout, R.id.editText_email, email);
        click(checkout, R.id.button_pay);
        AppHost.await("the pre-order", () -> checkout.requireView().findViewById(R.id.button_pay).isShown());
    }

    @Test
    public void paidOrderClearsTheCartAndShowsTheTicketPdf() throws Exception {
        // installBrowser gives the package the payment intent must target, compared below with the
        // intent's package.
        String browser = installBrowser();
        MainActivity main = openTickets();
        add(main, "Entrada general", 2);
        CheckoutFragment checkout = checkout(main);
        pay(checkout, "");
        TextInputLayout email = checkout.requireView().findViewById(R.id.textInputLayout_email);
        // An empty e-mail sets the required-field error on its layout rather than sending the
        // pre-order.
        assertEquals(main.getString(R.string.required_field), email.getError().toString());

        pay(checkout, "guest@example.com");
        // A valid e-mail sends the pre-order; the app then starts a browser intent whose URL
        // carries the pre-transaction and the app's own return link for success.
        Intent page = browserIntent(main);
        assertEquals(browser, page.getPackage());
        assertTrue(page.getDataString(), page.getDataString().startsWith(AppHost.server().url() + "extranet/v1/users/me/pay-pre-order?pre_transaction="));
        assertEquals("feriaapp://payment-ok", page.getData().getQueryParameter("redirect_uri_ok"));
        Bundle headers = page.getBundleExtra(Browser.EXTRA_HEADERS);
        // The browser is given the user's bearer token as a header, so the payment page is
        // requested as that user.
        assertTrue(headers.getString("Authorization").startsWith("Bearer "));

        // browse acts out the page with the pay choice and returns the link the page sends back;
        // opening it starts the success activity.
        String back = browse(page, "pay");
        Activity ok = openLink(back);
        assertTrue(ok instanceof PaymentOKActivity);
        MainActivity home = AppHost.follow(ok, MainActivity.class);
        // Takes the text after the first "transaction=", which is 12 characters long, as the
        // transaction id; the PDF name must contain it, for example order-<id>.pdf.
        String transaction = back.substring(back.indexOf("transaction=") + 12);
        // The PDF viewer is started from MainActivity once the order has loaded, so the test waits
        // for a started activity first.
        AppHost.await("the ticket PDF", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent pdf = shadowOf(home).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getExtras().toString(), pdf.getExtras().toString().contains("order-" + transaction + ".pdf"));
        // A paid order leaves the cart with no lines.
        assertEquals(0, cart().count());
    }

    @Test
    public void failedPaymentComesBackToCheckoutWithTheReason() throws Exception {
        MainActivity main = openTickets();
        add(main, "Entrada general", 1);
        pay(checkout(main), "guest@example.com");

        // The fail choice returns through PaymentKOActivity, which hands back to MainActivity on
        // the checkout screen with the reason in a toast.
        Activity ko = openLink(browse(browserIntent(main), "fail"));
        assertTrue(ko instanceof PaymentKOActivity);
        MainActivity again = AppHost.follow(ko, MainActivity.class);
        shown(again, CheckoutFragment.class);
        assertEquals("Pago denegado", ShadowToast.getTextOfLatestToast());
        // A failed payment keeps the single line in the cart, so the user can try again.
        assertEquals(1, cart().count());
    }

    @Test
    public void unavailableTicketsAreNamedWithTheirReason() throws Exception {
        String[] names = {"Sin stock", "Reservado", "Quizá luego", "Insuficiente"};
        int[] ids = new int[4];
        for (int i = 0; i < 4; i++) {
            // The first two tickets are made with 2 and the last two with 3 as addTicket's second
            // argument.
            ids[i] = addTicket(names[i], i < 2 ? 2 : 3, "");
        }
        MainActivity main = openTickets();
        for (int i = 0; i < 4; i++) {
            // The visitor takes 1 of each of the first two tickets and 2 of each of the last two.
            add(main, names[i], i < 2 ? 1 : 2);
        }
        for (int i = 0; i < 4; i++) {
            // Another buyer then takes 2 of every ticket, with the flag set only for the first and
            // the last, so each ticket ends up refused in its own way.
            otherBuyer(ids[i], 2, i == 0 || i == 3);
        }
        CheckoutFragment checkout = checkout(main);

        // A single space is not an empty field, so no field error appears, yet the payment still
        // fails with the generic error toast.
        pay(checkout, " ");
        assertEquals("Ha ocurrido un error al proceder con el pago, inténtalo de nuevo", ShadowToast.getTextOfLatestToast());

        pay(checkout, "guest@example.com");
        // All refusals are collected into one dialog message in cart order, each line starting
        // with "- " and separated from the next by a blank line; some include the ticket's date
        // and one does not.
        String message = ((TextView) dialog(0).findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith("- Se ha completado el aforo para Sin stock (21 mayo 2027)"));
        assertTrue(message, message.contains("\n\n- Todos los tickets de Reservado (21 mayo 2027) han sido reservados"));
        assertTrue(message, message.contains("\n\n- No hay disponible actualmente la cantidad seleccionada para Quizá luego"));
        assertTrue(message, message.endsWith("\n\n- No hay disponible la cantidad seleccionada para Insuficiente (21 mayo 2027)"));
        dialog(DialogInterface.BUTTON_POSITIVE);
        // Closing the dialog leaves the checkout form ready to pay again.
        assertTrue(checkout.requireView().findViewById(R.id.button_pay).isShown());
    }

    /** A pre-order refused with a page that is not JSON (a proxy's error page) brings the message and the form back. */
    @Test
    public void aRefusalThatIsNotJsonShowsTheErrorAndTheForm() throws Exception {
        // Keeps the current API address so the finally block can restore it for the tests that
        // follow.
        String api = AppHost.server().url() + "extranet/v1/";
        // A local server on a free port (port 0) answers every path with a 502 and an HTML page
        // instead of JSON.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", ex -> {
            byte[] page = "<html><body><h1>502 Bad Gateway</h1></body></html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(502, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        proxy.start();
        // The app reads its API address from this property, so from here on all its requests reach
        // the local server.
        System.setProperty("extranet.api.url", "http://127.0.0.1:" + proxy.getAddress().getPort() + "/");
        try {
            MainActivity main = openTickets();
            // The line is put into the cart directly rather than picked on the tickets screen.
            cart().addLine(new CartLine(1, "Entrada general", "Entrada", "18-21 mayo 2027", "Recinto ferial", "", "", "", "", 2.1f, 10f, "", 1, null, null));
            pay(checkout(main), "guest@example.com");
            // A body that is not JSON ends in the same generic error toast, and pay has already
            // waited for the form to return.
            assertEquals("Ha ocurrido un error al proceder con el pago, inténtalo de nuevo", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("extranet.api.url", api);
            proxy.stop(0);
        }
    }
}
