package es.selrorix.feriazaragoza.scenes.signin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.account.AccountFragment;

import static es.selrorix.feriazaragoza.scenes.account.AccountJobs.*;

@RunWith(RobolectricTestRunner.class)
public class SignInFragmentTest {

    @Test
    public void visitorSignsInFromTheAccountItem() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity main = AppHost.startMain();
        drawer(main, "Mi cuenta");
        SignInFragment signIn = shown(main, SignInFragment.class);
        type(signIn, R.id.editText_username, "12345678Z");
        type(signIn, R.id.editText_password, "visitor1");
        click(signIn, R.id.button_signIn);
        AccountFragment account = shown(main, AccountFragment.class);
        AppHost.await("tabs", () -> false);
    }
}
