/*
 * Tests the cart screen through the shared steps in AccountJobs and ShopJobs: tickets are added on
 * the tickets screen, then the cart is opened from it. One test deletes a line and empties the
 * cart. The other tries both ways of buying: as a guest, with an empty e-mail at checkout, and
 * signed in first, with the e-mail filled from the account.
 */
package es.selrorix.feriazaragoza.scenes.cart;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.checkout.CheckoutFragment;
import es.selrorix.feriazaragoza.scenes.signin.SignInFragment;
import es.selrorix.feriazaragoza.scenes.tickets.TicketsFragment;

import static es.selrorix.feriazaragoza.scenes.account.AccountJobs.*;
import static es.selrorix.feriazaragoza.scenes.tickets.ShopJobs.*;
import static org.junit.Assert.*;

/** J34: the cart's lines, total, emptying, and buying as a guest or signed in. */
@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

    /**
     * Reads the total label and swaps non-breaking spaces for plain ones, so the text compares
     * equal to a literal typed with ordinary spaces.
     */
    private static String total(CartFragment cart) {
        return ((TextView) cart.requireView().findViewById(R.id.textView_total)).getText().toString().replace('\u00a0', ' ');
    }

    @Test
    public void linesAreDeletedAndTheCartEmptied() {
        MainActivity main = openTickets();
        add(main, "Entrada general", 1);
        add(main, "Entrada profesional", 1);
        fields("Agro Ebro S.L.");
        tapCart(main);
        CartFragment cart = shown(main, CartFragment.class);
        // Both tickets make 40,00 €; deleting the first row drops it to 30,00 €, so that row
        // accounted for 10 and one line is left.
        assertEquals("Total: 40,00 €", total(cart));

        RecyclerView list = cart.requireView().findViewById(R.id.recyclerView);
        row(list, 0).findViewById(R.id.imageView_delete).performClick();
        assertEquals("Total: 30,00 €", total(cart));
        assertEquals(1, list.getAdapter().getItemCount());

        Toolbar toolbar = cart.requireView().findViewById(R.id.toolbar);
        // Clearing runs from the toolbar menu and needs a confirmation; once it is confirmed the
        // app goes back to the tickets screen.
        toolbar.getMenu().performIdentifierAction(R.id.menu_clear_cart, 0);
        dialog(DialogInterface.BUTTON_POSITIVE);
        shown(main, TicketsFragment.class);
        // With the cart empty, tapping the cart does not leave the tickets screen.
        tapCart(main);
        assertTrue(AppHost.current(main) instanceof TicketsFragment);
    }

    @Test
    public void aGuestBuysWithoutSigningInAndAUserSignsInFirst() {
        MainActivity main = openTickets();
        add(main, "Entrada general", 1);
        tapCart(main);
        click(shown(main, CartFragment.class), R.id.button_buy);
        // The neutral button of the buy dialog continues as a guest, so checkout opens with an
        // empty e-mail field.
        dialog(DialogInterface.BUTTON_NEUTRAL);
        CheckoutFragment checkout = shown(main, CheckoutFragment.class);
        assertEquals("", ((TextView) checkout.requireView().findViewById(R.id.editText_email)).getText().toString());

        // Going up returns to the cart; the positive button this time leads to sign-in.
        main.onSupportNavigateUp();
        click(shown(main, CartFragment.class), R.id.button_buy);
        dialog(DialogInterface.BUTTON_POSITIVE);
        SignInFragment signIn = shown(main, SignInFragment.class);
        type(signIn, R.id.editText_username, "12345678Z");
        type(signIn, R.id.editText_password, "visitor1");
        click(signIn, R.id.button_signIn);
        // After signing in the app comes back to the cart, and buying then goes straight to
        // checkout with no dialog.
        click(shown(main, CartFragment.class), R.id.button_buy);
        TextView email = shown(main, CheckoutFragment.class).requireView().findViewById(R.id.editText_email);
        // The e-mail is filled in from the signed-in account after a load, so the test waits for
        // it instead of reading it at once.
        AppHost.await("the user's e-mail", () -> email.getText().length() > 0);
    }
}
