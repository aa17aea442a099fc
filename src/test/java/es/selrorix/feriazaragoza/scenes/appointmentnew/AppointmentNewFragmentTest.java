/*
 * Tests the new-appointment form, which a visitor reaches from an exhibitor contact's profile
 * through the exhibitor detail. The form refuses to send without a date, then without a subject,
 * and asks for confirmation only once both are set. After confirming it opens the new
 * appointment's detail, and the server holds one pending request. Dialogs and toasts are read
 * through Robolectric's shadows.
 */
package es.selrorix.feriazaragoza.scenes.appointmentnew;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.appointmentdetail.AppointmentDetailFragment;
import es.selrorix.feriazaragoza.scenes.contacts.ContactProfileFragment;
import es.selrorix.feriazaragoza.scenes.contacts.NetworkingJobs;
import es.selrorix.feriazaragoza.scenes.exhibitordetail.ExhibitorDetailFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J40: a visitor asks an exhibitor for an appointment (reached from the exhibitor's contact profile). */
@RunWith(RobolectricTestRunner.class)
public class AppointmentNewFragmentTest {

    @Test
    public void requestsAnAppointmentOnceDateAndSubjectAreGiven() {
        // A fresh visitor with exhibitor user 2 as a contact, so exhibitorProfile can open that
        // contact's profile.
        String[] me = NetworkingJobs.newVisitor();
        String token = NetworkingJobs.token(me[1], me[2]);
        NetworkingJobs.addContact(token, "2", "exhibitor");
        MainActivity main = NetworkingJobs.exhibitorProfile(me);
        ContactProfileFragment profile = NetworkingJobs.await(main, ContactProfileFragment.class);
        NetworkingJobs.tap(profile.getView().findViewById(R.id.button_exhibitor));
        ExhibitorDetailFragment detail = NetworkingJobs.await(main, ExhibitorDetailFragment.class);
        // The new-appointment button appears only after the exhibitor detail has loaded, so the
        // test waits for it before tapping.
        AppHost.await("the appointment button", () -> detail.getView().findViewById(R.id.fab_newAppointment).isShown());
        NetworkingJobs.tap(detail.getView().findViewById(R.id.fab_newAppointment));
        AppointmentNewFragment form = NetworkingJobs.await(main, AppointmentNewFragment.class);
        View view = form.getView();

        // No date yet: told so, nothing sent.
        NetworkingJobs.tap(view.findViewById(R.id.button_createAppointment));
        // With no date chosen the form only shows a toast; no confirmation dialog opens and
        // nothing is posted.
        assertEquals("Debe seleccionar una fecha", ShadowToast.getTextOfLatestToast());

        NetworkingJobs.tap(view.findViewById(R.id.button_selectDate));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so 4 is May; together with 11:30 below this
        // gives the "19/05/2027 - 11:30" checked at the end.
        date.updateDate(2027, 4, 19);
        // Confirming the date opens the time picker next, which is why the latest dialog is then
        // cast to TimePickerDialog.
        NetworkingJobs.tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(11, 30);
        NetworkingJobs.tap(time.getButton(DialogInterface.BUTTON_POSITIVE));

        // No subject: the field says it is required, and no confirmation is asked.
        NetworkingJobs.tap(view.findViewById(R.id.button_createAppointment));
        assertEquals(main.getString(R.string.required_field),
                String.valueOf(view.<TextInputLayout>findViewById(R.id.textInputLayout_subject).getError()));
        // The latest dialog is still the time picker, which proves a missing subject stops the
        // flow before the confirmation AlertDialog is built.
        assertTrue(ShadowDialog.getLatestDialog() == time);

        view.<EditText>findViewById(R.id.editText_subject).setText("Demostración de " + me[1]);
        NetworkingJobs.tap(view.findViewById(R.id.button_createAppointment));
        // The confirmation AlertDialog opens only now that date and subject are both set; its
        // positive button sends the request.
        NetworkingJobs.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        AppointmentDetailFragment shown = NetworkingJobs.await(main, AppointmentDetailFragment.class);
        List<String> texts = AppHost.texts(shown.getView());
        // Ebro Tractores is the name of exhibitor 2, and the date is shown as day/month/year
        // followed by hours and minutes.
        assertTrue(texts.toString(), texts.contains("Ebro Tractores") && texts.contains("19/05/2027 - 11:30")
                && texts.contains("Demostración de " + me[1]));
        // The requesting visitor gets no reply form; only the exhibitor answers.
        assertTrue(!shown.getView().findViewById(R.id.container_reply).isShown());
        JsonArray saved = NetworkingJobs.api("GET", "extranet/v1/users/me/appointments", token, null).getAsJsonArray();
        // Exactly one saved request shows that the earlier refused taps posted nothing, and a new
        // request starts as pending.
        assertEquals(1, saved.size());
        assertEquals("pending", saved.get(0).getAsJsonObject().get("status").getAsString());
    }
}
