/*
 * Covers sign-up reached from the drawer's sign-in form. open waits until the form's scroll view
 * is visible before returning. fill types every required field through AccountJobs' pick and type
 * steps, leaving the GDPR box alone. The first test registers a new visitor with a tin built from
 * the clock, then checks the toast, the account screen and the server's record read back through
 * me. The second walks through the required-field errors, the password length and email checks,
 * the company group, the GDPR refusal and finally the server's duplicate-NIF answer, with the same
 * form still current.
 */
package es.selrorix.feriazaragoza.scenes.signup;

import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.account.AccountFragment;
import es.selrorix.feriazaragoza.scenes.signin.SignInFragment;

import static es.selrorix.feriazaragoza.scenes.account.AccountJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** J25 sign up, reached from the sign-in that the drawer's "Mi cuenta" asks for. */
@RunWith(RobolectricTestRunner.class)
public class SignUpFragmentTest {

    /**
     * Seeded from the clock (0 to 99999) and incremented on each use, so the new visitor's tin
     * changes between runs; 34567 gives "S34567X".
     */
    private static int next = (int) (System.currentTimeMillis() % 100000);

    private static SignUpFragment open(MainActivity main) {
        drawer(main, "Mi cuenta");
        click(shown(main, SignInFragment.class), R.id.button_signUp);
        SignUpFragment signUp = shown(main, SignUpFragment.class);
        // The form is usable only when the scroll view turns visible, which this waits for.
        AppHost.await("the countries", () -> signUp.getView().findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        return signUp;
    }

    /** Fills every required field as a person from Zaragoza (Spain); the GDPR box stays as it is. */
    private static void fill(SignUpFragment signUp, String tin) {
        // Picks are by index: 0 for the tin country and the country, 3 for the county, which the
        // first test then reads as Zaragoza.
        pick(signUp, R.id.editText_tinCountryCode, 0);
        type(signUp, R.id.editText_tin, tin);
        type(signUp, R.id.editText_name, "Marta");
        type(signUp, R.id.editText_surname, "Ruiz");
        type(signUp, R.id.editText_lastName, "Lopez");
        // Typed with a space; the first test later reads the account back using "clave1234".
        type(signUp, R.id.editText_password, "clave 1234");
        type(signUp, R.id.editText_phone, "600111222");
        type(signUp, R.id.editText_email, "marta@example.com");
        pick(signUp, R.id.editText_country, 0);
        pick(signUp, R.id.editText_county, 3);
        type(signUp, R.id.editText_city, "Zaragoza");
        type(signUp, R.id.editText_address, "Calle Alfonso 3");
        type(signUp, R.id.editText_zipCode, "50003");
    }

    /** J25: a new visitor registers, is signed in with the new account and taken to the account asked for. */
    @Test
    public void newVisitorSignsUpAndLandsSignedIn() {
        MainActivity main = AppHost.startMain();
        SignUpFragment signUp = open(main);
        String tin = "S" + (next++) + "X";
        fill(signUp, tin);
        assertEquals("Zaragoza", text(signUp, R.id.editText_county));
        ((CheckBox) signUp.getView().findViewById(R.id.checkBox_gdpr)).setChecked(true);
        click(signUp, R.id.button_signUp);

        shown(main, AccountFragment.class);
        assertEquals(main.getString(R.string.user_created_correctly), ShadowToast.getTextOfLatestToast());
        // The account is fetched from the server and checked for type, tin country, county id and
        // role.
        JsonObject me = me(tin, "clave1234");
        assertEquals("P", me.get("type").getAsString());
        assertEquals("ES", me.get("tin_country_code").getAsString());
        assertEquals("50", me.getAsJsonObject("county").get("id").getAsString());
        assertEquals("visitor", me.get("role").getAsString());
    }

    /** J25 field checks, the GDPR box and the server's duplicate-NIF answer: the form stays, with the reason. */
    @Test
    public void fieldChecksConsentAndDuplicateNif() {
        MainActivity main = AppHost.startMain();
        SignUpFragment signUp = open(main);
        String required = main.getString(R.string.required_field);

        // Tapping with an empty form must mark all twelve required fields.
        click(signUp, R.id.button_signUp);
        for (int layout : new int[] {R.id.textInputLayout_tinCountryCode, R.id.textInputLayout_tin, R.id.textInputLayout_name,
                R.id.textInputLayout_surname, R.id.textInputLayout_lastName, R.id.textInputLayout_password, R.id.textInputLayout_phone,
                R.id.textInputLayout_email, R.id.textInputLayout_country, R.id.textInputLayout_city, R.id.textInputLayout_address,
                R.id.textInputLayout_zipCode}) {
            // The field's resource name is the assertion message, so a failure says which field
            // lacked the error.
            assertEquals(main.getResources().getResourceEntryName(layout), required, error(signUp, layout));
        }
        // Business name is not required while the company box is unticked.
        assertNull(error(signUp, R.id.textInputLayout_businessName));

        fill(signUp, "12345678Z");
        type(signUp, R.id.editText_password, "corta");
        type(signUp, R.id.editText_email, "marta@");
        // Ticking the company box shows its group and makes the business name required.
        click(signUp, R.id.checkBox_company);
        assertEquals(View.VISIBLE, signUp.getView().findViewById(R.id.group_company).getVisibility());
        click(signUp, R.id.button_signUp);
        // "corta" has five characters, outside the 8 to 10 allowed, so the length message comes
        // with those bounds.
        assertEquals(main.getString(R.string.length_between, 8, 10), error(signUp, R.id.textInputLayout_password));
        assertEquals(main.getString(R.string.validation_error_not_email), error(signUp, R.id.textInputLayout_email));
        assertEquals(required, error(signUp, R.id.textInputLayout_businessName));
        // Name was filled by fill, so its error is gone.
        assertNull(error(signUp, R.id.textInputLayout_name));

        // Every field right but the privacy box unticked: told to accept it, nothing sent.
        type(signUp, R.id.editText_password, "clave1234");
        type(signUp, R.id.editText_email, "marta@example.com");
        type(signUp, R.id.editText_businessName, "Marta SL");
        click(signUp, R.id.button_signUp);
        // The toast is the only feedback; no request was made.
        assertEquals(main.getString(R.string.must_accept_gdpr), ShadowToast.getTextOfLatestToast());

        // The NIF of an existing user: the server refuses it and the form stays.
        click(signUp, R.id.checkBox_gdpr);
        click(signUp, R.id.button_signUp);
        // The duplicate answer arrives asynchronously, so its toast is awaited.
        AppHost.await("the answer", () -> main.getString(R.string.error_creating_user_duplicate_nif).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, signUp.getView().findViewById(R.id.scrollView).getVisibility());
        assertSame(signUp, AppHost.current(main));
    }
}
