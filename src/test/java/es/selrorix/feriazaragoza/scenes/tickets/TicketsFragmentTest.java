/*
 * Robolectric tests of the tickets screen, each opened through MainActivity with openTickets and
 * driven by the statically imported account and shop helpers. Tickets are added through a quantity
 * sheet, and the tests check the toasts, the cart badge in the toolbar and the texts shown by
 * CartFragment. One test goes on through sign-in, checkout and payment and then asks the server
 * API for the user's tickets, so its steps must run in the order written.
 */
package es.selrorix.feriazaragoza.scenes.tickets;

import android.content.DialogInterface;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.cart.CartFragment;
import es.selrorix.feriazaragoza.scenes.checkout.CheckoutFragment;
import es.selrorix.feriazaragoza.scenes.contacts.NetworkingJobs;
import es.selrorix.feriazaragoza.scenes.signin.SignInFragment;
import es.selrorix.feriazaragoza.ui.custom.addproductbottomsheet.AddProductBottomSheetFragment;

import static es.selrorix.feriazaragoza.scenes.account.AccountJobs.*;
import static es.selrorix.feriazaragoza.scenes.tickets.ShopJobs.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

/** J32: the tickets, the quantity sheet, a ticket's own field and the cart icon. */
@RunWith(RobolectricTestRunner.class)
public class TicketsFragmentTest {

    @Test
    public void ticketsGoIntoTheCartWithTheChosenQuantity() {
        MainActivity main = openTickets();
        // With nothing added, tapping the cart only shows a toast, and TicketsFragment stays
        // current.
        tapCart(main);
        assertEquals("La cesta está vacía", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.current(main) instanceof TicketsFragment);

        add(main, "Entrada general", 2);
        assertEquals("Ticket añadido a la cesta", ShadowToast.getTextOfLatestToast());
        // The badge is a TextView inside the action view of the cart menu item; choosing quantity
        // 2 of one ticket must show "2".
        Toolbar toolbar = shown(main, TicketsFragment.class).requireView().findViewById(R.id.toolbar);
        TextView badge = toolbar.getMenu().findItem(R.id.menu_cart).getActionView().findViewById(R.id.textView_cartQuantity);
        assertEquals("2", badge.getText().toString());

        tapCart(main);
        CartFragment cart = shown(main, CartFragment.class);
        assertTrue(AppHost.texts(cart.requireView()).toString(), AppHost.texts(cart.requireView()).contains("Entrada general"));
    }

    @Test
    public void aTicketsOwnFieldIsAskedForEachTicketAndBoughtWithIt() throws IOException {
        // The same two strings later sign in and fetch the token for the final tickets query.
        String[] user = newVisitor();
        MainActivity main = openTickets();
        add(main, "Entrada profesional", 2);
        // Choosing 2 of this ticket builds two fields in the dialog, one for each ticket.
        assertEquals(2, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.container)).getChildCount());
        // A second field holding only a space counts as empty: the toast appears and the cart
        // keeps 0 items.
        fields("Agro Ebro S.L.", " ");
        assertEquals("Los campos son obligatorios", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cart().count());
        fields("Agro Ebro S.L.", "Riegos S.A.");
        tapCart(main);
        CartFragment cart = shown(main, CartFragment.class);
        List<String> lines = AppHost.texts(cart.requireView());
        assertTrue(lines.toString(), lines.containsAll(asList("Empresa: Agro Ebro S.L.", "Empresa: Riegos S.A.")));

        // Buying while signed out opens a dialog; its positive button leads to SignInFragment, and
        // after signing in the cart is shown again.
        click(cart, R.id.button_buy);
        dialog(DialogInterface.BUTTON_POSITIVE);
        signIn(shown(main, SignInFragment.class), user[0], user[1]);
        click(shown(main, CartFragment.class), R.id.button_buy);
        CheckoutFragment checkout = shown(main, CheckoutFragment.class);
        AppHost.await("the user's e-mail", () -> text(checkout, R.id.editText_email).length() > 0);
        click(checkout, R.id.button_pay);
        AppHost.await("the pre-order", () -> checkout.requireView().findViewById(R.id.button_pay).isShown());
        browse(browserIntent(main), "pay");
        JsonArray bought = NetworkingJobs.api("GET", "extranet/v1/users/me/tickets", NetworkingJobs.token(user[0], user[1]), null).getAsJsonArray();
        assertEquals(2, bought.size());
        // The tickets are expected in the order the fields were typed: index 0 holds the first
        // company, index 1 the second.
        assertEquals("Agro Ebro S.L.", bought.get(0).getAsJsonObject().getAsJsonObject("dynamic_field").get("value").getAsString());
        assertEquals("Riegos S.A.", bought.get(1).getAsJsonObject().getAsJsonObject("dynamic_field").get("value").getAsString());
    }

    @Test
    public void aTicketsOwnFieldTakesText() {
        add(openTickets(), "Entrada profesional", 1);
        EditText box = ShadowDialog.getLatestDialog().findViewById(R.id.editText);
        // Masking with TYPE_MASK_CLASS drops the flag bits, so only the class is checked: plain
        // text, whatever other flags are set.
        assertEquals(InputType.TYPE_CLASS_TEXT, box.getInputType() & InputType.TYPE_MASK_CLASS);
    }

    @Test
    public void stockBoundsTheQuantityAndAFullTicketCannotBeAdded() {
        // The number is the ticket's stock: 0 makes it full and 2 caps the quantity, as the checks
        // below show.
        addTicket("Taller agotado", 0, "");
        addTicket("Taller dos plazas", 2, "");
        MainActivity main = openTickets();

        // A full ticket opens no sheet, so tapAdd gives null and the full_capacity toast is shown.
        assertNull(tapAdd(main, "Taller agotado"));
        assertEquals(main.getString(R.string.full_capacity), ShadowToast.getTextOfLatestToast());

        AddProductBottomSheetFragment sheet = tapAdd(main, "Taller dos plazas");
        sheet.getView().findViewById(R.id.button_increaseQuantity).performClick();
        assertFalse(sheet.getView().findViewById(R.id.button_increaseQuantity).isEnabled());
        // performClick runs the click listener even on a disabled view, so this second press
        // checks that the sheet itself stops at the stock of 2.
        sheet.getView().findViewById(R.id.button_increaseQuantity).performClick();
        assertEquals("2", ((TextView) sheet.getView().findViewById(R.id.textView_quantity)).getText().toString());
    }
}
