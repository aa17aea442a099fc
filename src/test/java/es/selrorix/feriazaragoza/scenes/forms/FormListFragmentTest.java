package es.selrorix.feriazaragoza.scenes.forms;

import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.standalone.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.modelextranet.cart.CartLine;
import es.selrorix.feriazaragoza.modelextranet.cart.ICartManager;
import es.selrorix.feriazaragoza.modelextranet.entities.CustomViewPager;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.tickets.TicketsFragment;

import static es.selrorix.feriazaragoza.scenes.account.AccountJobs.shown;
import static es.selrorix.feriazaragoza.scenes.tickets.ShopJobs.*;
import static org.junit.Assert.*;

/** J33: one attendee form per ticket before it goes into the cart. */
@RunWith(RobolectricTestRunner.class)
public class FormListFragmentTest {

    private static final String WORKSHOP = "Jornada técnica de riego";

    private static LinearLayout page(FormListFragment forms) {
        CustomViewPager pager = forms.requireView().findViewById(R.id.viewPager_forms);
        FormsFragment page = (FormsFragment) ((FormsViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return page.requireView().findViewById(R.id.container);
    }

    /** Fills the page: name, the selector's option, hectares, and the GDPR box. */
    private static void fill(LinearLayout page, String name, int option) {
        ((TextInputLayout) page.getChildAt(0)).getEditText().setText(name);
        ((TextInputLayout) page.getChildAt(1)).getEditText().performClick();
        AlertDialog select = dialog(0);
        select.getListView().performItemClick(select.getListView().getChildAt(option), option, option);
        ((TextInputLayout) page.getChildAt(2)).getEditText().setText("12");
        ((CheckBox) page.getChildAt(3)).setChecked(true);
    }

    private static ICartManager cart() {
        return KoinJavaComponent.inject(ICartManager.class).getValue();
    }

    @Test
    public void eachTicketGetsItsCheckedFormInTheCart() {
        MainActivity main = openTickets();
        add(main, WORKSHOP, 2);
        FormListFragment forms = shown(main, FormListFragment.class);
        assertEquals("Formulario (1/2)", main.getTitle().toString());
        LinearLayout page = page(forms);

        forms.requireView().findViewById(R.id.button_right).performClick();
        assertEquals(main.getString(R.string.required_field), ((TextInputLayout) page.getChildAt(0)).getError().toString());
        assertNotNull(((TextInputLayout) page.getChildAt(1)).getError());
        assertNull(((TextInputLayout) page.getChildAt(2)).getError());
        fill(page, "Ana Gil", 1);
        ((CheckBox) page.getChildAt(3)).setChecked(false);
        forms.requireView().findViewById(R.id.button_right).performClick();
        assertSame(page, page(forms));

        ((CheckBox) page.getChildAt(3)).setChecked(true);
        forms.requireView().findViewById(R.id.button_right).performClick();
        assertEquals("Formulario (2/2)", main.getTitle().toString());
        fill(page(forms), "Luis Pérez", 2);
        forms.requireView().findViewById(R.id.button_right).performClick();

        shown(main, TicketsFragment.class);
        List<CartLine> lines = cart().getAllLines();
        assertEquals(2, lines.size());
        assertEquals(1, lines.get(0).getQuantity());
        assertEquals("Ana Gil", lines.get(0).getFormCartLine().getFields().get(0).getValue());
        assertEquals("Técnico", lines.get(0).getFormCartLine().getFields().get(1).getValue());
        assertEquals("12", lines.get(0).getFormCartLine().getFields().get(2).getValue());
        assertEquals("Estudiante", lines.get(1).getFormCartLine().getFields().get(1).getValue());
    }

    @Test
    public void anOptionalFormCanBeOmitted() {
        AppHost.server().addTicket("{\"name\":\"Visita guiada\",\"dates\":\"20 mayo 2027\",\"price\":8.0,\"vat\":1.39,\"check_quantity\":false,"
                + "\"forms\":[{\"id\":2,\"name\":\"Encuesta\",\"description\":\"Opcional\",\"only_once\":false,\"required\":false,\"fields\":[{\"id\":21,\"type\":3,\"tag\":\"Sector\",\"required\":false}]}]}");
        MainActivity main = openTickets();
        add(main, WORKSHOP, 1);
        Toolbar toolbar = shown(main, FormListFragment.class).requireView().findViewById(R.id.toolbar);
        assertNull(toolbar.getMenu().findItem(R.id.menu_omit));
        main.onBackPressed();
        dialog(DialogInterface.BUTTON_POSITIVE);

        add(main, "Visita guiada", 3);
        toolbar = shown(main, FormListFragment.class).requireView().findViewById(R.id.toolbar);
        main.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.menu_omit));
        shown(main, TicketsFragment.class);
        assertEquals(3, cart().count());
        assertNull(cart().getAllLines().get(0).getFormCartLine());
    }

    @Test
    public void backingOutOfAHalfFilledFormAsksAndAddsNothing() {
        MainActivity main = openTickets();
        add(main, WORKSHOP, 1);
        FormListFragment forms = shown(main, FormListFragment.class);
        ((TextInputLayout) page(forms).getChildAt(0)).getEditText().setText("Ana");

        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_form_title), AppHost.texts(dialog(0).getWindow().getDecorView()).get(0));
        dialog(DialogInterface.BUTTON_NEGATIVE);
        assertSame(forms, shown(main, FormListFragment.class));

        main.onBackPressed();
        AlertDialog exit = dialog(DialogInterface.BUTTON_POSITIVE);
        shown(main, TicketsFragment.class);
        assertEquals(0, cart().count());

        main.onBackPressed();
        assertSame(exit, dialog(0));
        assertFalse(AppHost.current(main) instanceof TicketsFragment);
    }
}
