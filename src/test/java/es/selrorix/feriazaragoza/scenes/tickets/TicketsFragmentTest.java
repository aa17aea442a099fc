package es.selrorix.feriazaragoza.scenes.tickets;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.cart.CartFragment;
import es.selrorix.feriazaragoza.ui.custom.addproductbottomsheet.AddProductBottomSheetFragment;

import static es.selrorix.feriazaragoza.scenes.account.AccountJobs.shown;
import static es.selrorix.feriazaragoza.scenes.tickets.ShopJobs.*;
import static org.junit.Assert.*;

/** J32: the tickets, the quantity sheet and the cart icon. */
@RunWith(RobolectricTestRunner.class)
public class TicketsFragmentTest {

    @Test
    public void ticketsGoIntoTheCartWithTheChosenQuantity() {
        MainActivity main = openTickets();
        tapCart(main);
        assertEquals("La cesta está vacía", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.current(main) instanceof TicketsFragment);

        add(main, "Entrada general", 2);
        assertEquals("Ticket añadido a la cesta", ShadowToast.getTextOfLatestToast());
        Toolbar toolbar = shown(main, TicketsFragment.class).requireView().findViewById(R.id.toolbar);
        TextView badge = toolbar.getMenu().findItem(R.id.menu_cart).getActionView().findViewById(R.id.textView_cartQuantity);
        assertEquals("2", badge.getText().toString());

        tapCart(main);
        CartFragment cart = shown(main, CartFragment.class);
        assertTrue(AppHost.texts(cart.requireView()).toString(), AppHost.texts(cart.requireView()).contains("Entrada general"));
    }

    @Test
    public void stockBoundsTheQuantityAndAFullTicketCannotBeAdded() {
        addTicket("Taller agotado", 0, "");
        addTicket("Taller dos plazas", 2, "");
        MainActivity main = openTickets();

        assertNull(tapAdd(main, "Taller agotado"));
        assertEquals(main.getString(R.string.full_capacity), ShadowToast.getTextOfLatestToast());

        AddProductBottomSheetFragment sheet = tapAdd(main, "Taller dos plazas");
        sheet.getView().findViewById(R.id.button_increaseQuantity).performClick();
        assertFalse(sheet.getView().findViewById(R.id.button_increaseQuantity).isEnabled());
        sheet.getView().findViewById(R.id.button_increaseQuantity).performClick();
        assertEquals("2", ((TextView) sheet.getView().findViewById(R.id.textView_quantity)).getText().toString());
    }
}
