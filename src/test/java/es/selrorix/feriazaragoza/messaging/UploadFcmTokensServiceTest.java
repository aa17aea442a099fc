/*
 * Checks that the app's push token is uploaded to both backends, the extranet only while signed
 * in, and that an unchanged token is not re-sent. Each test starts the main screen, then calls
 * PushJobs.runUploads to run the upload services the app queued. It reads the tokens the local
 * server recorded through received and awaitReceived. The current token comes from the
 * RemoteFcmToken preference. The last-uploaded tokens kept in LocalFcmToken and
 * ExtranetLocalFcmToken are what let the app skip a repeat upload.
 */
package es.selrorix.feriazaragoza.messaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.koin.java.standalone.KoinJavaComponent;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.model.ConfigManager;
import es.selrorix.feriazaragoza.model.PrefsManager;
import es.selrorix.feriazaragoza.modelextranet.ExtranetPrefsManager;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.account.AccountJobs;
import es.selrorix.feriazaragoza.scenes.home.HomeFragment;

import stubs.server.LocalServer;

/** J50: the device's push token reaches both backends, each only when it changed. */
@RunWith(RobolectricTestRunner.class)
public class UploadFcmTokensServiceTest {

    private static String remoteToken() {
        return pref(PrefsManager.Keys.RemoteFcmToken);
    }

    private static String pref(PrefsManager.Keys key) {
        // Resolves the PrefsManager from Koin on each call, so the value is always read from the
        // running app's preferences.
        return KoinJavaComponent.inject(PrefsManager.class).getValue().getString(key);
    }

    /** The server's record of this token from this source (and user), or null. */
    private static LocalServer.PushToken received(String source, String token, String username) {
        for (LocalServer.PushToken t : AppHost.server().pushTokens()) {
            // A null username matches a record from any user; the "kukkia" source is checked this
            // way because it carries no user.
            if (t.source.equals(source) && t.token.equals(token) && (username == null || username.equals(t.username))) {
                return t;
            }
        }
        return null;
    }

    private static LocalServer.PushToken awaitReceived(String source, String token, String username) {
        AppHost.await(source + " token " + token, () -> received(source, token, username) != null);
        // Looks the record up again after the wait, since await returns nothing.
        return received(source, token, username);
    }

    /** Home sends the Kukkia token for the edition; signing in sends it to the extranet; a new token goes to both. */
    @Test
    public void uploadTokens() {
        MainActivity main = AppHost.startMain();
        PushJobs.runUploads();
        String token = remoteToken();
        // The edition from the app's config must appear in the record's contestEditions, not just
        // the token itself.
        int edition = KoinJavaComponent.inject(ConfigManager.class).getValue().getContestEditionId();
        AppHost.await("the edition in the kukkia token",
                () -> received("kukkia", token, null) != null && received("kukkia", token, null).contestEditions.contains(edition));
        // Signed out at this point, so a token sent under the "extranet" source would fail here.
        assertNull("signed out, no extranet token", received("extranet", token, null));

        PushJobs.signInThroughAgenda(main, "12345678Z", "visitor1");
        PushJobs.runUploads();
        awaitReceived("extranet", token, "12345678Z");

        // Prefixing the current token gives a value certain to differ from it, so both backends
        // must receive it again.
        String renewed = "renewed-" + token;
        // Delivers the Firebase NEW_TOKEN event that carries the renewed token to the messaging
        // service.
        PushJobs.deliver("com.google.firebase.messaging.NEW_TOKEN", "token", renewed);
        PushJobs.runUploads();
        awaitReceived("kukkia", renewed, null);
        awaitReceived("extranet", renewed, "12345678Z");
    }

    /** Signing in and going back to the home with the same token send nothing more. */
    @Test
    public void unchangedTokenIsNotSentAgain() throws Exception {
        MainActivity main = AppHost.startMain();
        PushJobs.runUploads();
        String token = remoteToken();
        // The first record is kept so assertSame below can tell a later re-upload, which would be
        // a new object, from this one.
        LocalServer.PushToken kukkia = awaitReceived("kukkia", token, null);
        // The upload is done only once the app stores the sent token as the local one; a later
        // comparison against it is what skips a repeat upload.
        AppHost.await("the uploaded token kept", () -> token.equals(pref(PrefsManager.Keys.LocalFcmToken)));

        PushJobs.signInThroughAgenda(main, "12345678Z", "visitor1");
        PushJobs.runUploads();
        LocalServer.PushToken extranet = awaitReceived("extranet", token, "12345678Z");
        AppHost.await("the uploaded token kept", () -> token.equals(KoinJavaComponent.inject(ExtranetPrefsManager.class).getValue()
                .getString(ExtranetPrefsManager.Keys.ExtranetLocalFcmToken)));

        AccountJobs.drawer(main, "Inicio");
        AccountJobs.shown(main, HomeFragment.class);
        // Returning home may queue uploads again; they are run so any unneeded send would reach
        // the server.
        PushJobs.runUploads();
        // Gives any stray upload time to arrive before asserting that none did.
        Thread.sleep(500);
        assertSame(kukkia, received("kukkia", token, null));
        assertSame(extranet, received("extranet", token, "12345678Z"));
    }
}
