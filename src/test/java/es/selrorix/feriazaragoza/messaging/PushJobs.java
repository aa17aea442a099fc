package es.selrorix.feriazaragoza.messaging;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.agenda.AgendaFragment;
import es.selrorix.feriazaragoza.scenes.splash.SplashActivity;

/** Steps shared by the push tests: what Firebase and Android do around the app's two services. */
final class PushJobs {

    private PushJobs() {
    }

    /** Starts the app's messaging service the way Firebase delivers an event: action and string extras. */
    static void deliver(String action, String... keysAndValues) {
        Intent intent = new Intent(action);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1).destroy();
    }

    /** Runs each UploadFcmTokensService start the app asked for, as Android runs an IntentService. */
    static void runUploads() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (UploadFcmTokensService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(UploadFcmTokensService.class, intent).create().handleIntent().destroy();
            }
        }
        AppHost.await("the main looper", () -> true);
    }

    /** Taps a notification that opens the splash: the splash syncs, then hands over to the main screen. */
    static MainActivity tap(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        AppHost.await("the splash to open the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return AppHost.follow(splash, MainActivity.class);
    }

    /** Opens the drawer item with this title. */
    static void open(MainActivity main, String title) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getMenu().size(); i++) {
            MenuItem item = nav.getMenu().getItem(i);
            if (title.contentEquals(item.getTitle())) {
                nav.getMenu().performIdentifierAction(item.getItemId(), 0);
                return;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    /** Agenda from the drawer: its login gate opens sign-in, which returns to the agenda once signed in. */
    static void signInThroughAgenda(MainActivity main, String username, String password) {
        open(main, "Agenda");
        AppHost.await("the sign-in screen", () -> main.findViewById(R.id.button_signIn) != null);
        ((EditText) main.findViewById(R.id.editText_username)).setText(username);
        ((EditText) main.findViewById(R.id.editText_password)).setText(password);
        main.findViewById(R.id.button_signIn).performClick();
        AppHost.await("the agenda", () -> AppHost.current(main) instanceof AgendaFragment);
    }
}
