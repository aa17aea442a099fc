/*
 * Tests a contact's profile and its comments against the live API. The test seeds an exhibitor
 * contact with one older comment through the API, then opens its profile and checks the contact's
 * details and the exhibitor button. It then adds a comment through the menu dialog. The new
 * comment must be listed above the older one and saved on the server.
 */
package es.selrorix.feriazaragoza.scenes.contacts;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.scenes.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J47: a contact's profile and its comments, from the contacts list. */
@RunWith(RobolectricTestRunner.class)
public class ContactProfileFragmentTest {

    @Test
    public void showsTheExhibitorContactAndAddsAComment() {
        String[] me = NetworkingJobs.newVisitor();
        String token = NetworkingJobs.token(me[1], me[2]);
        // An older comment with its own date and time, so the new one can be shown to sort ahead
        // of it.
        JsonObject old = new JsonObject();
        old.addProperty("text", "Primera visita");
        old.addProperty("date_time", "2026-01-10T10:00:00+01:00");
        NetworkingJobs.addContact(token, "2", "exhibitor");
        // The fresh visitor has only this one contact, so the first entry of the contacts list
        // holds the id.
        int contactId = NetworkingJobs.api("GET", "extranet/v1/users/me/contacts", token, null)
                .getAsJsonArray().get(0).getAsJsonObject().get("id").getAsInt();
        NetworkingJobs.api("POST", "extranet/v1/users/me/contacts/" + contactId + "/comments", token, old);
        MainActivity main = NetworkingJobs.exhibitorProfile(me);
        ContactProfileFragment profile = NetworkingJobs.await(main, ContactProfileFragment.class);
        // Comments load after the profile itself, so the test waits for the seeded one.
        AppHost.await("the comments", () -> AppHost.texts(profile.getView()).contains("Primera visita"));
        List<String> shown = AppHost.texts(profile.getView());
        assertTrue(shown.toString(), shown.contains("Ebro Tractores") && shown.contains("+34 976 111 111"));
        // The exhibitor button is shown because this contact was added with the exhibitor role.
        assertTrue(profile.getView().findViewById(R.id.button_exhibitor).isShown());

        // A one-letter comment cannot be sent; a longer one can.
        NetworkingJobs.menu(main, R.id.menu_add_comment);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button send = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        EditText text = dialog.findViewById(R.id.editText);
        text.setText("a");
        // The send button stays off for a single letter and turns on once the text is longer.
        assertFalse(send.isEnabled());
        text.setText("Llamar el lunes");
        assertTrue(send.isEnabled());
        send.performClick();
        AppHost.await("the new comment", () -> AppHost.texts(profile.getView()).contains("Llamar el lunes"));
        // The toast appears once the comment is sent, after it shows in the list.
        assertEquals(main.getString(R.string.comment_sent), ShadowToast.getTextOfLatestToast());
        shown = AppHost.texts(profile.getView().<RecyclerView>findViewById(R.id.recyclerview));
        // In the comments list the newest comment comes first.
        assertTrue(shown.toString(), shown.indexOf("Llamar el lunes") < shown.indexOf("Primera visita"));
        JsonArray saved = NetworkingJobs.api("GET", "extranet/v1/users/me/contacts/" + contactId + "/comments", token, null).getAsJsonArray();
        // The server holds the seeded comment plus the new one.
        assertEquals(2, saved.size());
    }
}
