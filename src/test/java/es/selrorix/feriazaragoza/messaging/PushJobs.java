/*
 * Acts out what Firebase and Android do around the app's messaging and token-upload services, so
 * tests can call each step directly. deliver runs one full service lifecycle per message. The
 * messaging code queues service starts, and runUploads drains that queue and runs only the
 * UploadFcmTokensService ones. tap replays a notification's intent through the splash and returns
 * the MainActivity that the splash starts. signInThroughAgenda leaves the main screen on the
 * agenda, signed in.
 */
package es.selrorix.feriazaragoza.messaging;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.account.AccountJobs;
import es.selrorix.feriazaragoza.scenes.agenda.AgendaFragment;
import es.selrorix.feriazaragoza.scenes.signin.SignInFragment;
import es.selrorix.feriazaragoza.scenes.splash.SplashActivity;

/** Steps shared by the push tests: what Firebase and Android do around the app's two services. */
final class PushJobs {

    private PushJobs() {
    }

    /** Starts the app's messaging service the way Firebase delivers an event: action and string extras. */
    static void deliver(String action, String... keysAndValues) {
        Intent intent = new Intent(action);
        // The varargs are read in key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Runs create, onStartCommand with flags 0 and start id 1, then destroy, as one
        // short-lived service start.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1).destroy();
    }

    /** Runs each UploadFcmTokensService start the app asked for, as Android runs an IntentService. */
    static void runUploads() {
        Intent intent;
        // getNextStartedService removes each start from the queue, so the loop ends once the queue
        // is empty; starts of other services are dropped unrun.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (UploadFcmTokensService.class.getName().equals(intent.getComponent().getClassName())) {
                // handleIntent runs onHandleIntent on the test thread, in place of an
                // IntentService worker thread.
                Robolectric.buildIntentService(UploadFcmTokensService.class, intent).create().handleIntent().destroy();
            }
        }
        AppHost.await("the main looper", () -> true);
    }

    /** Taps a notification that opens the splash: the splash syncs, then hands over to the main screen. */
    static MainActivity tap(Intent intent) {
        // Activities started earlier (the home's popup ad) are not the ones this tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // The splash starts the main screen only after its sync, so the test waits until a started
        // activity is queued.
        AppHost.await("the splash to open the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // Builds the MainActivity from the intent the splash queued and returns it.
        return AppHost.follow(splash, MainActivity.class);
    }

    /** Agenda from the drawer: its login gate opens sign-in, which returns to the agenda once signed in. */
    static void signInThroughAgenda(MainActivity main, String username, String password) {
        AccountJobs.drawer(main, "Agenda");
        AccountJobs.signIn(AccountJobs.shown(main, SignInFragment.class), username, password);
        // Waits until the agenda is shown again, proof that sign-in succeeded and returned.
        AccountJobs.shown(main, AgendaFragment.class);
    }
}
