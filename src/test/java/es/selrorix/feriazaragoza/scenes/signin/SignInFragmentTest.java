/*
 * Exercises the sign-in form from the screens that ask for a session, through AccountJobs' drawer,
 * shown, signIn, error and click steps. It checks that the drawer is locked closed while the form
 * shows and unlocked once signed in, and that Back then goes home. Blank fields send nothing and
 * wrong credentials keep the same form with a toast. In exhibitor mode the username becomes a
 * contract number, and an exhibitor entering a visitor-only screen is sent home. Signing in from
 * an exhibitor's appointment button leads to a new detail screen for that exhibitor, and the
 * forgotten-password button opens a VIEW intent to the recovery page.
 */
package es.selrorix.feriazaragoza.scenes.signin;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.scenes.ContentJobs;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.account.AccountFragment;
import es.selrorix.feriazaragoza.scenes.exhibitordetail.ExhibitorDetailFragment;
import es.selrorix.feriazaragoza.scenes.exhibitors.ExhibitorsFragment;
import es.selrorix.feriazaragoza.scenes.home.HomeFragment;

import static es.selrorix.feriazaragoza.scenes.account.AccountJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** J23 sign in and J24 recover password, from the screens that ask for a session. */
@RunWith(RobolectricTestRunner.class)
public class SignInFragmentTest {

    /**
     * Opens the drawer item and returns the sign-in form it leads to.
     */
    private static SignInFragment openFromDrawer(MainActivity main, String item) {
        drawer(main, item);
        return shown(main, SignInFragment.class);
    }

    /** J23: the drawer's "Mi cuenta" asks for a session; after signing in the account shows, with the role kept. */
    @Test
    public void visitorSignsInFromTheDrawerAndGetsTheAccount() {
        MainActivity main = AppHost.startMain();
        SignInFragment signIn = openFromDrawer(main, "Mi cuenta");
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // While the form shows, the drawer cannot be opened.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(main.findViewById(R.id.nav_view)));

        signIn(signIn, "12345678Z", "visitor1");
        shown(main, AccountFragment.class);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(main.findViewById(R.id.nav_view)));

        // Back goes home, not to the sign-in form.
        main.onBackPressed();
        shown(main, HomeFragment.class);
    }

    /** J23 field checks and the server's refusal: nothing is sent while a field is blank; wrong credentials keep the form. */
    @Test
    public void blankFieldsAndWrongCredentialsKeepTheForm() {
        MainActivity main = AppHost.startMain();
        SignInFragment signIn = openFromDrawer(main, "Mi cuenta");
        String required = main.getString(R.string.required_field);

        // The password is a single space, and it draws the same required error as the empty
        // username, so whitespace counts as blank; no toast means no request was made.
        signIn(signIn, "", " ");
        assertEquals(required, error(signIn, R.id.textInputLayout_username));
        assertEquals(required, error(signIn, R.id.textInputLayout_password));
        assertNull(ShadowToast.getLatestToast());

        signIn(signIn, "12345678Z", "wrongpass");
        // The username is filled now, so its error is cleared; the refusal comes later as a toast.
        assertNull(error(signIn, R.id.textInputLayout_username));
        AppHost.await("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.wrong_username_or_password), ShadowToast.getTextOfLatestToast());
        // The sign-in button shows again once the request ends.
        AppHost.await("the form", () -> signIn.getView().findViewById(R.id.button_signIn).getVisibility() == View.VISIBLE);
        // The very same fragment instance is still current, so nothing navigated away.
        assertSame(signIn, AppHost.current(main));
    }

    /** J23 role check: an exhibitor signing in for the visitors' "Acreditaciones" is told so and sent back. */
    @Test
    public void exhibitorSigningInForAVisitorScreenIsSentBack() {
        MainActivity main = AppHost.startMain();
        SignInFragment signIn = openFromDrawer(main, "Acreditaciones");

        // Exhibitor mode relabels the username field as a contract number and hides sign-up.
        click(signIn, R.id.button_signInExhibitor);
        assertEquals(main.getString(R.string.contract_number),
                String.valueOf(signIn.getView().<TextInputLayout>findViewById(R.id.textInputLayout_username).getHint()));
        assertEquals(View.GONE, signIn.getView().findViewById(R.id.button_signUp).getVisibility());

        signIn(signIn, "C-2027-0101", "exhibitor1");
        // The exhibitor is signed in but lands on home, with the toast explaining why.
        shown(main, HomeFragment.class);
        assertEquals("Esta sección solo está disponible para visitantes", ShadowToast.getTextOfLatestToast());
    }

    /** J23 from an exhibitor's appointment button: after signing in, the same exhibitor shows again. */
    @Test
    public void appointmentButtonReturnsToTheExhibitorAfterSigningIn() {
        MainActivity main = AppHost.startMain();
        ExhibitorsFragment list = ContentJobs.open(main, "Expositores", ExhibitorsFragment.class);
        ContentJobs.row(list, R.id.recyclerView, "Ebro Tractores").performClick();
        ExhibitorDetailFragment detail = ContentJobs.screen(main, ExhibitorDetailFragment.class);
        // The appointment button appears only once the detail has loaded.
        AppHost.await("the appointment button", () -> detail.getView().findViewById(R.id.fab_newAppointment).isShown());
        click(detail, R.id.fab_newAppointment);

        signIn(shown(main, SignInFragment.class), "12345678Z", "visitor1");
        // A different ExhibitorDetailFragment instance must be current, not the one left before
        // signing in.
        AppHost.await("the exhibitor again", () -> AppHost.current(main) instanceof ExhibitorDetailFragment && AppHost.current(main) != detail);
        assertEquals(101, AppHost.current(main).getArguments().getInt("exhibitor_id"));
    }

    /** J24: "forgotten password" opens the extranet's recovery page outside the app. */
    @Test
    public void recoverPasswordOpensTheRecoveryPage() {
        MainActivity main = AppHost.startMain();
        SignInFragment signIn = openFromDrawer(main, "Mi cuenta");
        click(signIn, R.id.button_passwordForgotten);
        // The predicate skips other started intents and takes the first ACTION_VIEW one.
        Intent page = started(main, i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("https://extranet.tradefair.example/?forget=1", page.getDataString());
    }
}
