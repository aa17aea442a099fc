/*
 * Robolectric tests of the account screen, each signing in through NetworkingJobs.signedIn and
 * then acting with the AccountJobs steps. Visitor tests create a new server user with newVisitor,
 * so saved changes never touch another test's account; the exhibitor test uses a fixed account.
 * After each save the test waits for the confirmation toast, then reads the user back from the
 * server with me, so it checks both the screen and the stored data.
 */
package es.selrorix.feriazaragoza.scenes.account;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.modelextranet.authorization.IAuthManager;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.account.subscenes.generalexhibitor.AccountGeneralExhibitorFragment;
import es.selrorix.feriazaragoza.scenes.account.subscenes.generalvisitor.AccountGeneralVisitorFragment;
import es.selrorix.feriazaragoza.scenes.account.subscenes.tickets.AccountTicketsFragment;
import es.selrorix.feriazaragoza.scenes.contacts.NetworkingJobs;
import es.selrorix.feriazaragoza.scenes.home.HomeFragment;
import es.selrorix.feriazaragoza.scenes.signin.SignInFragment;
import es.selrorix.feriazaragoza.ui.activities.PdfViewerActivity;

import static es.selrorix.feriazaragoza.scenes.account.AccountJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.koin.java.standalone.KoinJavaComponent.inject;

/** J26 to J31: the account screen and its pages, signed in through the drawer's "Mi cuenta". */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    /**
     * Signs in with these credentials and opens the account destination, returning once an
     * AccountFragment is shown.
     */
    private static MainActivity account(String username, String password) {
        return NetworkingJobs.signedIn(R.id.destination_account, AccountFragment.class, username, password);
    }

    /**
     * The tab layout is read from whichever fragment is current, so it is only valid while the
     * account screen is shown.
     */
    private static TabLayout tabs(MainActivity main) {
        return AppHost.current(main).getView().findViewById(R.id.tabLayout);
    }

    /** J26 and J27: a visitor has General and tickets; the profile comes filled in, is checked, and a change is saved. */
    @Test
    public void visitorEditsTheProfile() {
        String[] user = newVisitor();
        MainActivity main = account(user[0], user[1]);
        // A visitor's account has exactly two tabs, with tickets at index 1.
        assertEquals(2, tabs(main).getTabCount());
        assertEquals("Mis tickets", tabs(main).getTabAt(1).getText());
        // page waits until the general page's scroll view is shown, which means its data has
        // loaded.
        AccountGeneralVisitorFragment page = page(main, AccountGeneralVisitorFragment.class, R.id.scrollView);
        // newVisitor returns the TIN as the username, so the TIN field must show user[0].
        assertEquals(user[0], text(page, R.id.editText_tin));
        assertFalse(page.getView().findViewById(R.id.editText_tin).isEnabled());
        // newVisitor stores the county by id, so the field must show it by name.
        assertEquals("Pyrénées-Atlantiques", text(page, R.id.editText_county));

        // A single space must count as empty and raise the required-field error on the name.
        type(page, R.id.editText_name, " ");
        type(page, R.id.editText_email, "ana.example.com");
        click(page, R.id.button_update);
        // The form is checked before any dialog appears, so the errors can be read right after the
        // click.
        assertEquals(main.getString(R.string.required_field), error(page, R.id.textInputLayout_name));
        assertEquals(main.getString(R.string.validation_error_not_email), error(page, R.id.textInputLayout_email));

        type(page, R.id.editText_name, "Ana María");
        type(page, R.id.editText_email, "ana.maria@example.com");
        // Choosing row 0 of the country picker is what makes the server report country ES below.
        pick(page, R.id.editText_country, 0);
        click(page, R.id.button_update);
        // Saving goes through a confirmation dialog, and nothing is sent until its positive button
        // is pressed.
        confirm();
        AppHost.await("the update", () -> "Datos actualizados correctamente".equals(ShadowToast.getTextOfLatestToast()));
        // Reading the user back with fresh credentials shows what the server kept, not what the
        // form still holds.
        JsonObject me = me(user[0], user[1]);
        assertEquals("Ana María", me.get("name").getAsString());
        assertEquals("ana.maria@example.com", me.get("email").getAsString());
        assertEquals("ES", me.getAsJsonObject("country").get("id").getAsString());
        assertEquals("22", me.getAsJsonObject("county").get("id").getAsString());
    }

    /** J27: a visitor whose stored TIN is empty (the field is read-only here) still saves the profile. */
    @Test
    public void visitorWithoutTinSavesTheProfile() {
        String[] user = newVisitor();
        JsonObject noTin = new JsonObject();
        // An empty TIN is stored through the API before the app opens, because the form does not
        // let the user change it.
        noTin.addProperty("tin", "");
        NetworkingJobs.api("PUT", "extranet/v1/users/me", NetworkingJobs.token(user[0], user[1]), noTin);
        AccountGeneralVisitorFragment page = page(account(user[0], user[1]), AccountGeneralVisitorFragment.class, R.id.scrollView);
        // Nothing is typed before the update, so the save has to succeed with the stored empty
        // TIN.
        click(page, R.id.button_update);
        confirm();
        AppHost.await("the update", () -> "Datos actualizados correctamente".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J26 and J28: an exhibitor has only General, with username and company read-only; the contact person is saved. */
    @Test
    public void exhibitorEditsTheContactPerson() {
        // A fixed exhibitor account held on the server is used, so its contact person keeps the
        // value saved by an earlier run.
        MainActivity main = account("C-2027-0101", "exhibitor1");
        // An exhibitor has only the General tab.
        assertEquals(1, tabs(main).getTabCount());
        AccountGeneralExhibitorFragment page = page(main, AccountGeneralExhibitorFragment.class, R.id.scrollView);
        assertTrue(AppHost.texts(page.getView()).containsAll(java.util.Arrays.asList("C-2027-0101", "Agro Maquinaria Ebro S.L.")));
        assertFalse(page.getView().findViewById(R.id.editText_username).isEnabled());

        type(page, R.id.editText_contactPerson, "");
        type(page, R.id.editText_email, "");
        click(page, R.id.button_update);
        assertEquals(main.getString(R.string.required_field), error(page, R.id.textInputLayout_contactPerson));
        assertEquals(main.getString(R.string.required_field), error(page, R.id.textInputLayout_email));

        // The suffix from nanoTime modulo 1000 gives, for example, "Javier Lasheras 417", so a run
        // saves a value different from the last run's and the check below is meaningful.
        String person = "Javier Lasheras " + System.nanoTime() % 1000;
        type(page, R.id.editText_contactPerson, person);
        type(page, R.id.editText_email, "exhibitor@example.com");
        click(page, R.id.button_update);
        confirm();
        AppHost.await("the update", () -> "Datos actualizados correctamente".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(person, me("C-2027-0101", "exhibitor1").get("contact_person").getAsString());
    }

    /** J29: the new password is checked, a wrong current one is refused by the server, a right one changes it. */
    @Test
    public void visitorChangesThePassword() {
        String[] user = newVisitor();
        MainActivity main = account(user[0], user[1]);
        Fragment page = page(main, AccountGeneralVisitorFragment.class, R.id.scrollView);
        // The password form is a child fragment inside the general page, so its views are looked
        // up through that page.
        Fragment form = page.getChildFragmentManager().findFragmentById(R.id.fragment_updatePassword);

        type(form, R.id.editText_currentPassword, "");
        // "corta" has five characters, below the 8 to 10 range, so the length error with those
        // bounds is expected.
        type(form, R.id.editText_newPassword, "corta");
        click(form, R.id.button_updatePassword);
        assertEquals(main.getString(R.string.required_field), error(form, R.id.textInputLayout_currentPassword));
        assertEquals(main.getString(R.string.length_between, 8, 10), error(form, R.id.textInputLayout_newPassword));

        type(form, R.id.editText_currentPassword, "otraclave");
        // The final check signs in with "nueva123", so the password stored from this input must
        // lack the space typed here.
        type(form, R.id.editText_newPassword, "nueva 123");
        click(form, R.id.button_updatePassword);
        confirm();
        // This message comes from the server after the dialog is confirmed, not from the form's
        // own checks.
        AppHost.await("the refusal", () -> main.getString(R.string.current_password_not_valid).equals(ShadowToast.getTextOfLatestToast()));

        // Only the current password is retyped, and the new one from the previous step stays in
        // its field.
        type(form, R.id.editText_currentPassword, user[1]);
        click(form, R.id.button_updatePassword);
        confirm();
        AppHost.await("the change", () -> main.getString(R.string.password_updated).equals(ShadowToast.getTextOfLatestToast()));
        // Signing in with the new password through the API proves the change reached the server.
        assertEquals(user[0], me(user[0], "nueva123").get("username").getAsString());
    }

    /** J30: signing out (after confirming) leaves the account; the account then asks for a session again. */
    @Test
    public void signOutLeavesTheAccount() {
        String[] user = newVisitor();
        MainActivity main = account(user[0], user[1]);
        Fragment page = page(main, AccountGeneralVisitorFragment.class, R.id.scrollView);
        // The sign-out button sits in its own child fragment of the general page.
        click(page.getChildFragmentManager().findFragmentById(R.id.fragment_signOut), R.id.button_signOut);
        confirm();
        shown(main, HomeFragment.class);
        // The auth manager is taken from Koin by the name "extranet_auth_manager" to confirm that
        // the session is gone.
        assertFalse(inject(IAuthManager.class, "extranet_auth_manager").getValue().isUserSignedIn());
        drawer(main, "Mi cuenta");
        // With no session, the drawer's "Mi cuenta" leads to sign-in instead of the account.
        shown(main, SignInFragment.class);
    }

    /** J31: my tickets is empty until the visitor buys; then it lists the ticket, which opens its PDF. */
    @Test
    public void myTicketsOpenTheTicketPdf() throws Exception {
        String[] user = newVisitor();
        MainActivity main = account(user[0], user[1]);
        tabs(main).getTabAt(1).select();
        // Before any purchase, the tickets page is ready once its empty-state text shows.
        page(main, AccountTicketsFragment.class, R.id.textView_empty);

        // The purchase is made on the server, outside the app, so the open page does not know
        // about it yet.
        String transaction = buy(user[0], user[1]);
        // Leaving and reopening the account makes the tickets page load again and fetch the new
        // ticket.
        main.onBackPressed();
        drawer(main, "Mi cuenta");
        AppHost.await("the account again", () -> AppHost.current(main) instanceof AccountFragment);
        tabs(main).getTabAt(1).select();
        AccountTicketsFragment tickets = page(main, AccountTicketsFragment.class, R.id.recyclerView);
        NetworkingJobs.tapRow(tickets.getView().findViewById(R.id.recyclerView), "Entrada general");
        // Other activities started first are passed over until the PDF viewer's intent appears.
        Intent pdf = started(main, i -> i.getComponent() != null && PdfViewerActivity.class.getName().equals(i.getComponent().getClassName()));
        // The extras are compared as a string, so the test only needs the PDF file name to appear
        // somewhere among them.
        assertTrue(String.valueOf(pdf.getExtras()), String.valueOf(pdf.getExtras()).contains("order-" + transaction + ".pdf"));
    }
}
