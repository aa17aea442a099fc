/*
 * Tests the agenda screen and the appointment detail against the live API used by NetworkingJobs.
 * Each test makes a fresh visitor, seeds appointments through the API with ask, then signs in and
 * reads the screen. The first test checks which appointments a day shows and their order. The
 * second signs in as the exhibitor, answers a pending request from its detail, and confirms the
 * change through the visitor's own list.
 */
package es.selrorix.feriazaragoza.scenes.agenda;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.appointmentdetail.AppointmentDetailFragment;
import es.selrorix.feriazaragoza.scenes.contacts.NetworkingJobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J41 my agenda by day and status; J42 an appointment's detail, where the exhibitor answers it. */
@RunWith(RobolectricTestRunner.class)
public class AgendaFragmentTest {

    /**
     * Posts a request to exhibitor EX-101 as the user behind token and returns the new
     * appointment's id from the JSON reply, so a test can act on that appointment later.
     */
    private static int ask(String token, String subject, String when) {
        JsonObject body = new JsonObject();
        body.addProperty("exhibitor_id", "EX-101");
        body.addProperty("subject", subject);
        body.addProperty("start_date_time", when);
        return NetworkingJobs.api("POST", "extranet/v1/users/me/appointments", token, body).getAsJsonObject().get("id").getAsInt();
    }

    @Test
    public void showsEachDayPendingFirstThenAccepted() {
        String[] me = NetworkingJobs.newVisitor();
        String token = NetworkingJobs.token(me[1], me[2]);
        // Two requests fall on the 19th and one on the 20th; only the 09:00 one gets accepted
        // below, so the 19th holds one pending and one accepted appointment.
        ask(token, "Tarde " + me[1], "2027-05-19T12:00:00Z");
        int early = ask(token, "Mañana " + me[1], "2027-05-19T09:00:00Z");
        ask(token, "Otro día " + me[1], "2027-05-20T10:00:00Z");
        JsonObject accept = new JsonObject();
        accept.addProperty("status", "accepted");
        // The exhibitor's own token is used, since the exhibitor answers an appointment and the
        // visitor who asked does not.
        NetworkingJobs.api("PUT", "extranet/v1/users/me/appointments/" + early, NetworkingJobs.token("C-2027-0101", "exhibitor1"), accept);

        MainActivity main = NetworkingJobs.signedIn(R.id.destination_agenda, AgendaFragment.class, me[1], me[2]);
        View agenda = NetworkingJobs.await(main, AgendaFragment.class).getView();
        RecyclerView list = agenda.findViewById(R.id.recyclerView);
        // The list fills after a network load, so the test waits until the first day's pending
        // subject appears before reading the rows.
        AppHost.await("the first day", () -> AppHost.texts(list).contains("Tarde " + me[1]));
        List<String> shown = AppHost.texts(list);
        // Tarde (12:00, pending) must come before Mañana (09:00, accepted), so status orders the
        // day before time does; the 20th's request must be absent because only the selected day is
        // listed.
        assertTrue(shown.toString(), shown.indexOf("Tarde " + me[1]) < shown.indexOf("Mañana " + me[1])
                && !shown.contains("Otro día " + me[1]));

        // Picks the second day by the text "20" in the row of day chips; the list then reloads for
        // that day and drops the 19th's entries.
        NetworkingJobs.tapRow(agenda.findViewById(R.id.recyclerView_days), "20");
        AppHost.await("the second day", () -> AppHost.texts(list).contains("Otro día " + me[1]));
        assertTrue(!AppHost.texts(list).contains("Tarde " + me[1]));
    }

    @Test
    public void theExhibitorAcceptsAPendingAppointment() {
        String[] visitor = NetworkingJobs.newVisitor();
        // A fresh visitor asks for the 21st, so this request is the only one that visitor has.
        int id = ask(NetworkingJobs.token(visitor[1], visitor[2]), "Visita de " + visitor[1], "2027-05-21T08:00:00Z");

        // Signed in as the exhibitor, because only the exhibitor gets the reply form on a pending
        // appointment.
        MainActivity main = NetworkingJobs.signedIn(R.id.destination_agenda, AgendaFragment.class, "C-2027-0101", "exhibitor1");
        View agenda = NetworkingJobs.await(main, AgendaFragment.class).getView();
        NetworkingJobs.tapRow(agenda.findViewById(R.id.recyclerView_days), "21");
        NetworkingJobs.tapRow(agenda.findViewById(R.id.recyclerView), "Visita de " + visitor[1]);

        View detail = NetworkingJobs.await(main, AppointmentDetailFragment.class).getView();
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).contains("Nuevo Visitante " + visitor[1]));
        // The reply container shows only while the appointment is still pending and seen by the
        // exhibitor.
        assertTrue(detail.findViewById(R.id.container_reply).isShown());
        detail.<EditText>findViewById(R.id.editText_response).setText("Les esperamos en el stand");
        detail.findViewById(R.id.button_accept).performClick();
        // Waits for the accepted toast, which appears once the server has taken the answer.
        AppHost.await("the answer", () -> main.getString(R.string.appointment_detail_accepted).equals(ShadowToast.getTextOfLatestToast()));
        // After the answer the reply form is hidden and the typed response is shown as part of the
        // appointment.
        assertTrue(!detail.findViewById(R.id.container_reply).isShown());
        assertTrue(AppHost.texts(detail).contains("Les esperamos en el stand"));

        // Index 0 is safe because this fresh visitor made exactly one request, so it must be the
        // one just accepted.
        JsonObject saved = NetworkingJobs.api("GET", "extranet/v1/users/me/appointments", NetworkingJobs.token(visitor[1], visitor[2]), null)
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(id, saved.get("id").getAsInt());
        assertEquals("accepted", saved.get("status").getAsString());
    }
}
