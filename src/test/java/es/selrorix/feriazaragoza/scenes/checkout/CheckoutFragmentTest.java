package es.selrorix.feriazaragoza.scenes.checkout;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Browser;
import android.support.design.widget.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.standalone.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.checkout.PaymentKOActivity;
import es.selrorix.feriazaragoza.checkout.PaymentOKActivity;
import es.selrorix.feriazaragoza.modelextranet.cart.ICartManager;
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

    private static void pay(MainActivity main, CheckoutFragment checkout, String email) {
        type(checkout, R.id.editText_email, email);
        click(checkout, R.id.button_pay);
        AppHost.await("the pre-order", () -> checkout.requireView().findViewById(R.id.button_pay).isShown());
    }

    private static int cartCount() {
        return KoinJavaComponent.inject(ICartManager.class).getValue().count();
    }

    @Test
    public void paidOrderClearsTheCartAndShowsTheTicketPdf() throws Exception {
        MainActivity main = openTickets();
        add(main, "Entrada general", 2);
        CheckoutFragment checkout = checkout(main);
        pay(main, checkout, "");
        TextInputLayout email = checkout.requireView().findViewById(R.id.textInputLayout_email);
        assertEquals(main.getString(R.string.required_field), email.getError().toString());
        assertNull(shadowOf(main).peekNextStartedActivity());

        pay(main, checkout, "guest@example.com");
        Intent page = browserIntent(main);
        assertTrue(page.getDataString(), page.getDataString().startsWith(AppHost.server().url() + "extranet/v1/users/me/pay-pre-order?pre_transaction="));
        assertEquals("feriaapp://payment-ok", page.getData().getQueryParameter("redirect_uri_ok"));
        Bundle headers = page.getBundleExtra(Browser.EXTRA_HEADERS);
        assertTrue(headers.getString("Authorization").startsWith("Bearer "));

        String back = browse(page, "pay");
        Activity ok = openLink(back);
        assertTrue(ok instanceof PaymentOKActivity);
        MainActivity home = AppHost.follow(ok, MainActivity.class);
        String transaction = back.substring(back.indexOf("transaction=") + 12);
        AppHost.await("the ticket PDF", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent pdf = shadowOf(home).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getExtras().toString(), pdf.getExtras().toString().contains("order-" + transaction + ".pdf"));
        assertEquals(0, cartCount());
    }

    @Test
    public void failedPaymentComesBackToCheckoutWithTheReason() throws Exception {
        MainActivity main = openTickets();
        add(main, "Entrada general", 1);
        pay(main, checkout(main), "guest@example.com");

        Activity ko = openLink(browse(browserIntent(main), "fail"));
        assertTrue(ko instanceof PaymentKOActivity);
        MainActivity again = AppHost.follow(ko, MainActivity.class);
        shown(again, CheckoutFragment.class);
        assertEquals("Pago denegado", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cartCount());
    }

    @Test
    public void unavailableTicketsAreNamedWithTheirReason() throws Exception {
        int[] ids = new int[4];
        String[] names = {"Sin stock", "Reservado", "Quizá luego", "Insuficiente"};
        int[] stock = {2, 2, 3, 3};
        for (int i = 0; i < 4; i++) {
            ids[i] = AppHost.server().addTicket("{\"name\":\"" + names[i] + "\",\"dates\":\"21 mayo 2027\",\"price\":4.0,\"vat\":0.69,"
                    + "\"check_quantity\":true,\"stock\":" + stock[i] + "}");
        }
        MainActivity main = openTickets();
        add(main, names[0], 1);
        add(main, names[1], 1);
        add(main, names[2], 2);
        add(main, names[3], 2);
        otherBuyer(ids[0], 2, true);
        otherBuyer(ids[1], 2, false);
        otherBuyer(ids[2], 2, false);
        otherBuyer(ids[3], 2, true);
        CheckoutFragment checkout = checkout(main);

        pay(main, checkout, " ");
        assertEquals("Ha ocurrido un error al proceder con el pago, inténtalo de nuevo", ShadowToast.getTextOfLatestToast());

        pay(main, checkout, "guest@example.com");
        String message = message(dialog(0));
        assertEquals("- Se ha completado el aforo para Sin stock (21 mayo 2027). Por favor, elimine de la cesta este ticket.\n\n"
                + "- Todos los tickets de Reservado (21 mayo 2027) han sido reservados. Por favor, inténtelo de nuevo más tarde.\n\n"
                + "- No hay disponible actualmente la cantidad seleccionada para Quizá luego (21 mayo 2027). Seleccione una cantidad menor o inténtelo de nuevo más tarde.\n\n"
                + "- No hay disponible la cantidad seleccionada para Insuficiente (21 mayo 2027)", message);
        dialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(checkout.requireView().findViewById(R.id.button_pay).isShown());
    }
}
