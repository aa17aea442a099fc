package es.selrorix.feriazaragoza.scenes.contacts;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.qr.UserQRCodeFragment;
import es.selrorix.feriazaragoza.scenes.scanqr.ScanQRFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J43 my contacts, J44 e-mail them, J45 my QR card, J46 scan a contact's QR (from its decoded text). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsFragmentTest {

    @Test
    public void listsMyContactsByName() {
        String[] me = NetworkingJobs.newVisitor();
        String[] other = NetworkingJobs.newVisitor();
        String token = NetworkingJobs.token(me[1], me[2]);
        NetworkingJobs.api("POST", "extranet/v1/users/me/contacts", token, contact(other[0], "visitor"));
        NetworkingJobs.api("POST", "extranet/v1/users/me/contacts", token, contact("2", "exhibitor"));

        MainActivity main = NetworkingJobs.signedIn(R.id.destination_contacts, ContactsFragment.class, me[1], me[2]);
        ContactsFragment contacts = NetworkingJobs.await(main, ContactsFragment.class);
        AppHost.await("the contacts", () -> AppHost.texts(contacts.getView()).contains("Nuevo Visitante " + other[1]));
        assertTrue(AppHost.texts(contacts.getView()).indexOf("Agro Maquinaria Ebro S.L.")
                < AppHost.texts(contacts.getView()).indexOf("Nuevo Visitante " + other[1]));
    }

    @Test
    public void scansACodeAddsTheContactAndMailsTheList() throws Exception {
        String[] me = NetworkingJobs.newVisitor();
        String[] other = NetworkingJobs.newVisitor();
        MainActivity main = NetworkingJobs.signedIn(R.id.destination_contacts, ContactsFragment.class, me[1], me[2]);
        ContactsFragment contacts = NetworkingJobs.await(main, ContactsFragment.class);
        AppHost.await("the empty list", () -> contacts.getView().findViewById(R.id.textView_empty).isShown());

        // J44 with nothing to send: the server refuses and the user is told.
        sendEmail(main);
        AppHost.await("the refusal", () -> main.getString(R.string.sent_email_error).equals(ShadowToast.getTextOfLatestToast()));

        // J46: a code without CONTACTID is not sent.
        scan(main, "CONTACTROLE:visitor\n");
        AppHost.await("the refusal", () -> main.getString(R.string.unrecognised_code).equals(ShadowToast.getTextOfLatestToast()));
        scan(main, "CONTACTID:" + other[0] + "\r\nCONTACTROLE:visitor\r\n");
        AppHost.await("the new contact", () -> AppHost.texts(AppHost.current(main).getView()).contains("Nuevo Visitante " + other[1]));
        assertEquals(main.getString(R.string.contact_added), ShadowToast.getTextOfLatestToast());
        JsonArray saved = NetworkingJobs.api("GET", "extranet/v1/users/me/contacts", NetworkingJobs.token(me[1], me[2]), null).getAsJsonArray();
        assertEquals(other[0], saved.get(0).getAsJsonObject().get("contact_id").getAsString());

        sendEmail(main);
        AppHost.await("the e-mail", () -> main.getString(R.string.sent_email).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsMyQrCardAfterThePrivacyNotice() throws Exception {
        String[] me = NetworkingJobs.newVisitor();
        MainActivity main = NetworkingJobs.signedIn(R.id.destination_contacts, ContactsFragment.class, me[1], me[2]);
        NetworkingJobs.menu(main, R.id.menu_me);
        UserQRCodeFragment card = NetworkingJobs.await(main, UserQRCodeFragment.class);
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ImageView qr = card.getView().findViewById(R.id.imageView_qr);
        AppHost.await("the QR", () -> qr.getDrawable() instanceof BitmapDrawable);
        assertTrue(AppHost.texts(card.getView()).contains("Nuevo Visitante " + me[1]));

        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Result read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))));
        assertEquals("CONTACTID:" + me[0] + "\nCONTACTROLE:visitor\n", read.getText());
    }

    private static com.google.gson.JsonObject contact(String id, String role) {
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        o.addProperty("id", id);
        o.addProperty("role", role);
        return o;
    }

    private static void sendEmail(MainActivity main) {
        NetworkingJobs.menu(main, R.id.send_email);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Opens the scanner from the contacts menu and hands it the decoded text the way the camera's
     * decoder does (there is no camera here): through the callback the screen gave the barcode view.
     */
    static void scan(MainActivity main, String text) throws Exception {
        NetworkingJobs.menu(main, R.id.menu_add_contact);
        ScanQRFragment scanner = NetworkingJobs.await(main, ScanQRFragment.class);
        BarcodeView view = scanner.getView().<DecoratedBarcodeView>findViewById(R.id.barcodeView).getBarcodeView();
        Field field = BarcodeView.class.getDeclaredField("callback");
        field.setAccessible(true);
        ((BarcodeCallback) field.get(view)).barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        NetworkingJobs.await(main, ContactsFragment.class);
    }
}
