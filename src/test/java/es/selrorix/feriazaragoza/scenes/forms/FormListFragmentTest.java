/*
 * Robolectric tests of the attendee forms that come up when tickets are added to the cart. Adding
 * a quantity opens FormListFragment, which shows one pager page per ticket and puts the position
 * in the title. button_right validates the current page and then moves on, and after the last page
 * the tickets land in the cart as separate lines of one, each carrying its answers. The helpers
 * find fields by their position in the current page's container. Ticket, cart and dialog steps
 * come from the static AccountJobs and ShopJobs imports.
 */
package es.selrorix.feriazaragoza.scenes.forms;

import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.modelextranet.cart.CartLine;
import es.selrorix.feriazaragoza.modelextranet.entities.CustomViewPager;
import es.selrorix.feriazaragoza.modelextranet.entities.StringSelector;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.tickets.TicketsFragment;
import es.selrorix.feriazaragoza.ui.custom.clicktoselectedittext.ClickToSelectEditText;

import static es.selrorix.feriazaragoza.scenes.account.AccountJobs.*;
import static es.selrorix.feriazaragoza.scenes.tickets.ShopJobs.*;
import static java.util.Collections.singletonList;
import static org.junit.Assert.*;

/** J33: one attendee form per ticket before it goes into the cart. */
@RunWith(RobolectricTestRunner.class)
public class FormListFragmentTest {

    /**
     * Ticket whose required form has a name field, an option selector and a hectares field.
     */
    private static final String WORKSHOP = "Jornada técnica de riego";

    /** Field i of the page the form shows (the GDPR box comes last). */
    private static TextInputLayout field(FormListFragment forms, int i) {
        // Gets the fragment behind the pager's current page from the adapter, so the field always
        // belongs to the page on screen.
        CustomViewPager pager = forms.requireView().findViewById(R.id.viewPager_forms);
        FormsFragment page = (FormsFragment) ((FormsViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return (TextInputLayout) ((LinearLayout) page.requireView().findViewById(R.id.container)).getChildAt(i);
    }

    private static CheckBox gdpr(FormListFragment forms) {
        // The GDPR box is child 3 of the fields' container, after the three fields at 0 to 2, so
        // this index assumes a form with exactly three fields.
        return (CheckBox) ((ViewGroup) field(forms, 0).getParent()).getChildAt(3);
    }

    /** Fills name, the selector's option and hectares, and ticks the GDPR box. */
    private static void fill(FormListFragment forms, String name, int option) {
        field(forms, 0).getEditText().setText(name);
        // Clicking the selector opens a list dialog, and position option is clicked there: 1 gives
        // "Técnico" and 2 gives "Estudiante", as the cart check below shows.
        field(forms, 1).getEditText().performClick();
        AlertDialog select = dialog(0);
        select.getListView().performItemClick(select.getListView().getChildAt(option), option, option);
        field(forms, 2).getEditText().setText("12");
        gdpr(forms).setChecked(true);
    }

    @Test
    public void eachTicketGetsItsCheckedFormInTheCart() {
        MainActivity main = openTickets();
        add(main, WORKSHOP, 2);
        FormListFragment forms = shown(main, FormListFragment.class);
        // A quantity of 2 gives two pages, and the title counts them.
        assertEquals("Formulario (1/2)", main.getTitle().toString());
        click(forms, R.id.button_right);
        // Submitting empty flags the name with the required-field text and the selector with an
        // error, while hectares gets none, so that field is optional.
        assertEquals(main.getString(R.string.required_field), field(forms, 0).getError().toString());
        assertNotNull(field(forms, 1).getError());
        assertNull(field(forms, 2).getError());
        fill(forms, "Ana Gil", 1);
        // With everything else filled, an unticked GDPR box alone keeps the page from advancing.
        gdpr(forms).setChecked(false);
        click(forms, R.id.button_right);
        assertEquals("Formulario (1/2)", main.getTitle().toString());

        gdpr(forms).setChecked(true);
        click(forms, R.id.button_right);
        assertEquals("Formulario (2/2)", main.getTitle().toString());
        fill(forms, "Luis Pérez", 2);
        // Submitting the last page returns to the ticket list.
        click(forms, R.id.button_right);

        shown(main, TicketsFragment.class);
        List<CartLine> lines = cart().getAllLines();
        assertEquals(2, lines.size());
        // Two tickets become two cart lines of quantity one each.
        assertEquals(1, lines.get(0).getQuantity());
        // Values appear in field order: name, option, hectares.
        assertEquals("[Ana Gil, Técnico, 12]", values(lines.get(0)));
        assertEquals("[Luis Pérez, Estudiante, 12]", values(lines.get(1)));
    }

    @Test
    public void aTextFieldTakesTextAndASelectorMadeWithoutHintOpensItsList() {
        MainActivity main = openTickets();
        add(main, WORKSHOP, 1);
        int type = field(shown(main, FormListFragment.class), 0).getEditText().getInputType();
        // Only the input class is compared; flag bits are masked off.
        assertEquals(InputType.TYPE_CLASS_TEXT, type & InputType.TYPE_MASK_CLASS);

        // Built in code with no hint attribute, yet a click still opens a list showing its one
        // item.
        ClickToSelectEditText select = new ClickToSelectEditText(main);
        select.setItems(singletonList(new StringSelector("Técnico")));
        select.performClick();
        assertEquals(1, dialog(0).getListView().getCount());
    }

    private static String values(CartLine line) {
        List<String> out = new ArrayList<>();
        // Collects each field's value in form order; the string compares with "[a, b, c]".
        line.getFormCartLine().getFields().forEach(f -> out.add(f.getValue()));
        return out.toString();
    }

    @Test
    public void anOptionalFormCanBeOmitted() {
        // JSON pieces added to a ticket definition: one optional form whose only field is
        // optional. The two tickets differ only in only_once.
        String form = ",\"forms\":[{\"id\":2,\"name\":\"Encuesta\",\"description\":\"Opcional\",\"required\":false,\"only_once\":";
        String fields = ",\"fields\":[{\"id\":21,\"type\":3,\"tag\":\"Sector\",\"required\":false}]}]";
        addTicket("Visita guiada", null, form + "false" + fields);
        addTicket("Comida de grupo", null, form + "true" + fields);
        MainActivity main = openTickets();
        add(main, WORKSHOP, 1);
        Menu menu = shown(main, FormListFragment.class).requireView().<Toolbar>findViewById(R.id.toolbar).getMenu();
        // The workshop's form is required, so there is no omit item.
        assertNull(menu.findItem(R.id.menu_omit));
        main.onBackPressed();
        // Back shows an exit dialog, and its positive button returns to the tickets.
        dialog(DialogInterface.BUTTON_POSITIVE);

        add(main, "Visita guiada", 3);
        // Omitting an optional form adds all three tickets to the cart with no form line.
        shown(main, FormListFragment.class).requireView().<Toolbar>findViewById(R.id.toolbar).getMenu().performIdentifierAction(R.id.menu_omit, 0);
        shown(main, TicketsFragment.class);
        assertEquals(3, cart().count());
        assertNull(cart().getAllLines().get(0).getFormCartLine());

        add(main, "Comida de grupo", 2);
        // With only_once true, the title is the plain form string with no counter, so one page
        // covers the whole quantity.
        assertEquals(main.getString(R.string.form), main.getTitle().toString());
        // With no required fields, submitting empty passes and adds both tickets, taking the count
        // from 3 to 5.
        click(shown(main, FormListFragment.class), R.id.button_right);
        shown(main, TicketsFragment.class);
        assertEquals(5, cart().count());
    }

    @Test
    public void backingOutOfAHalfFilledFormAsksAndAddsNothing() {
        MainActivity main = openTickets();
        add(main, WORKSHOP, 1);
        FormListFragment forms = shown(main, FormListFragment.class);
        field(forms, 0).getEditText().setText("Ana");

        main.onBackPressed();
        // Back with some text typed asks first; the dialog's first text is the exit title.
        assertEquals(main.getString(R.string.exit_form_title), AppHost.texts(dialog(0).getWindow().getDecorView()).get(0));
        dialog(DialogInterface.BUTTON_NEGATIVE);
        // The negative button keeps the same form fragment instance.
        assertSame(forms, shown(main, FormListFragment.class));

        main.onBackPressed();
        AlertDialog exit = dialog(DialogInterface.BUTTON_POSITIVE);
        shown(main, TicketsFragment.class);
        // Leaving confirmed adds nothing to the cart.
        assertEquals(0, cart().count());

        main.onBackPressed();
        // A further back on the tickets screen opens no new dialog and leaves TicketsFragment.
        assertSame(exit, dialog(0));
        assertFalse(AppHost.current(main) instanceof TicketsFragment);
    }
}
