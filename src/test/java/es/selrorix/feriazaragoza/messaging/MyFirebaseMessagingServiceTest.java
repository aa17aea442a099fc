/*
 * Drives the app's Firebase messaging service with pushes built as Firebase sends them, then
 * checks the system notifications it posts and what their taps start. Each test starts the main
 * screen through AppHost, delivers messages through PushJobs.deliver and reads the posted
 * notification back through posted, which fails at once when nothing was posted under the expected
 * id. The standard pushes carry their own "id" extra and the notification appears under that id.
 * The appointment pushes appear under the id inside their "entity" JSON. Tap intents come from the
 * PendingIntent's saved intent. The last test replays one tap twice through PushJobs.tap, once
 * signed out and once signed in.
 */
package es.selrorix.feriazaragoza.messaging;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.account.AccountJobs;
import es.selrorix.feriazaragoza.scenes.appointmentdetail.AppointmentDetailFragment;
import es.selrorix.feriazaragoza.scenes.home.HomeFragment;
import es.selrorix.feriazaragoza.scenes.notifications.NotificationsFragment;
import es.selrorix.feriazaragoza.scenes.splash.SplashActivity;
import es.selrorix.feriazaragoza.utils.NotificationUtils;

/** J48 and J49: push messages as Firebase delivers them to the running app. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * The action Firebase puts on a message intent; PushJobs.deliver builds the service intent
     * with it.
     */
    private static final String EVENT = "com.google.firebase.MESSAGING_EVENT";
    /**
     * Appointment JSON sent as the "entity" extra; its id 7001 is the notification id the tests
     * look up, and other tests swap it for 7002 with a string replace.
     */
    private static final String APPOINTMENT = "{\"id\":7001,\"visitor_name\":\"Lucía García Pérez\","
            + "\"exhibitor_name\":\"Agro Maquinaria Ebro S.L.\",\"contact_person\":\"Javier Lasheras\",\"status\":\"accepted\","
            + "\"subject\":\"Presentación del E-90\",\"start_date_time\":\"2027-05-19T12:00:00+02:00\"}";

    /**
     * Looks up a notification by id in the shadow of the system NotificationManager, so an id that
     * was never posted fails here with its number in the message.
     */
    private static Notification posted(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(id);
        assertNotNull("no system notification " + id, notification);
        return notification;
    }

    /** J48: a standard message is stored for the inbox and shown on the default channel; an appointment on the agenda channel. */
    @Test
    public void standardAndAppointmentMessages() {
        // The main screen must be running before delivery so the inbox can be opened from its
        // drawer afterwards.
        MainActivity main = AppHost.startMain();
        PushJobs.deliver(EVENT, "type", "standard", "id", "9101", "title", "Horario ampliado",
                "content", "El domingo abrimos hasta las 21:00", "url", "https://example.org/horario");
        Notification standard = posted(9101);
        assertEquals(NotificationUtils.DEFAULT_CHANNEL_ID, standard.getChannelId());
        assertEquals("Horario ampliado", standard.extras.getString(Notification.EXTRA_TITLE));
        // A standard push with a url opens it with ACTION_VIEW, not an app screen.
        assertEquals(Intent.ACTION_VIEW, shadowOf(standard.contentIntent).getSavedIntent().getAction());

        AccountJobs.drawer(main, "Notificaciones");
        // The message must reach the inbox list as well as the status bar, so the test waits for
        // its title among the texts on screen.
        AppHost.await("the inbox with the message", () -> AppHost.current(main) instanceof NotificationsFragment
                && AppHost.texts(main.getWindow().getDecorView()).contains("Horario ampliado"));

        PushJobs.deliver(EVENT, "type", "appointment", "title", "Cita aceptada", "content", "Su cita ha sido aceptada",
                "entity", APPOINTMENT);
        // The appointment notification is keyed by the appointment's id from the entity JSON, not
        // by an "id" extra, which this push lacks.
        Notification appointment = posted(7001);
        assertEquals(NotificationUtils.AGENDA_CHANNEL_ID, appointment.getChannelId());
        // An appointment tap goes to the splash, which syncs before handing over to the main
        // screen.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(appointment.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** A type the app does not know is shown and stored as a standard message; without a url its tap opens the app. */
    @Test
    public void messageOfUnknownType() {
        MainActivity main = AppHost.startMain();
        PushJobs.deliver(EVENT, "type", "promo", "id", "9102", "title", "Sorteo", "content", "Participa en el sorteo");
        Notification notification = posted(9102);
        assertEquals(NotificationUtils.DEFAULT_CHANNEL_ID, notification.getChannelId());
        // With no url, the tap starts MainActivity directly.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        AccountJobs.drawer(main, "Notificaciones");
        AppHost.await("the inbox with the message", () -> AppHost.texts(main.getWindow().getDecorView()).contains("Sorteo"));
    }

    /** Two appointment pushes on screen: each one's tap carries its own appointment. */
    @Test
    public void eachAppointmentPushOpensItsOwnAppointment() {
        AppHost.startMain();
        PushJobs.deliver(EVENT, "type", "appointment", "title", "Cita aceptada", "content", "Su cita ha sido aceptada",
                "entity", APPOINTMENT);
        // A second appointment with id 7002 is posted while 7001 is still shown.
        PushJobs.deliver(EVENT, "type", "appointment", "title", "Cita aceptada", "content", "Su cita ha sido aceptada",
                "entity", APPOINTMENT.replace("7001", "7002"));
        // Reads the 7001 notification after the 7002 one was posted, so a shared PendingIntent
        // whose extras were overwritten by the second push would fail this check.
        String first = shadowOf(posted(7001).contentIntent).getSavedIntent().getStringExtra("param_appointment");
        assertTrue(first, first.contains("\"id\":7001"));
    }

    /** J49: tapping an appointment push opens its detail through splash, home and agenda; signed out, home says to sign in. */
    @Test
    public void openAppointmentFromPush() {
        MainActivity main = AppHost.startMain();
        PushJobs.deliver(EVENT, "type", "appointment", "title", "Cita aceptada", "content", "Su cita ha sido aceptada",
                "entity", APPOINTMENT);
        // The same tap intent is reused for both runs below, so only the sign-in state differs
        // between them.
        Intent tap = shadowOf(posted(7001).contentIntent).getSavedIntent();

        MainActivity signedOut = PushJobs.tap(tap);
        AppHost.await("home", () -> AppHost.current(signedOut) instanceof HomeFragment);
        // Signed out, the tap stops at home, and a toast asks the user to sign in.
        assertEquals("Para ver las citas de la agenda primero debe iniciar sesión", ShadowToast.getTextOfLatestToast());

        // Signing in goes through the agenda's login gate, which is the path the tap needs to
        // reach the detail.
        PushJobs.signInThroughAgenda(main, "12345678Z", "visitor1");
        MainActivity signedIn = PushJobs.tap(tap);
        AppHost.await("the appointment detail", () -> AppHost.current(signedIn) instanceof AppointmentDetailFragment);
        assertTrue(AppHost.texts(signedIn.getWindow().getDecorView()).contains("Presentación del E-90"));
    }
}
