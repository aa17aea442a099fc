/*
 * Tests the contacts screen: adding a contact by scanning, the list's sorting and section index,
 * e-mailing the contacts, and the user's own QR card. There is no camera, so scan hands decoded
 * text to the scanner screen's callback. The QR card test decodes the drawn bitmap with ZXing and
 * compares its text with the scanner's format. The last QR test swaps AsyncTask's default executor
 * to control when the code is made, and it restores that executor afterwards.
 */
package es.selrorix.feriazaragoza.scenes.contacts;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.qr.UserQRCodeFragment;
import es.selrorix.feriazaragoza.scenes.scanqr.ScanQRFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J43 my contacts, J44 e-mail them, J45 my QR card, J46 scan a contact's QR (from its decoded text). */
@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {

    @Test
    public void scansACodeListsTheContactsByNameAndMailsThem() throws Exception {
        String[] me = NetworkingJobs.newVisitor();
        String[] other = NetworkingJobs.newVisitor();
        String token = NetworkingJobs.token(me[1], me[2]);
        // Two visitor contacts are seeded, one whose first name starts with a lowercase accented
        // letter.
        NetworkingJobs.addContact(token, other[0], "visitor");
        String[] accented = NetworkingJobs.newVisitor("álvaro");
        NetworkingJobs.addContact(token, accented[0], "visitor");
        MainActivity main = NetworkingJobs.signedIn(R.id.destination_contacts, ContactsFragment.class, me[1], me[2]);

        // J46: a code without CONTACTID is not sent; one with CONTACTID and CONTACTROLE adds that user.
        scan(main, "CONTACTROLE:visitor\n");
        AppHost.await("the refusal", () -> main.getString(R.string.unrecognised_code).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, NetworkingJobs.api("GET", "extranet/v1/users/me/contacts", token, null).getAsJsonArray().size());
        // Lines ending in CRLF are accepted as well; user 2 is the exhibitor shown as Ebro
        // Tractores.
        scan(main, "CONTACTID:2\r\nCONTACTROLE:exhibitor\r\n");
        AppHost.await("the new contact", () -> AppHost.texts(AppHost.current(main).getView()).contains("Ebro Tractores"));
        assertEquals(main.getString(R.string.contact_added), ShadowToast.getTextOfLatestToast());
        List<String> shown = AppHost.texts(AppHost.current(main).getView());
        // The order álvaro, Ebro, Nuevo shows names sort ignoring case and accents: the lowercase
        // á goes under A, ahead of E.
        assertTrue(shown.toString(), shown.indexOf("álvaro Visitante " + accented[1]) < shown.indexOf("Ebro Tractores"));
        assertTrue(shown.toString(), shown.indexOf("Ebro Tractores") < shown.indexOf("Nuevo Visitante " + other[1]));
        SectionIndexer index = (SectionIndexer) AppHost.current(main).getView().<RecyclerView>findViewById(R.id.recyclerView_contacts).getAdapter();
        // The section index holds one uppercase initial for each group: A, E and N for the three
        // contacts.
        assertArrayEquals(new Object[] {"A", "E", "N"}, index.getSections());

        // J44
        NetworkingJobs.menu(main, R.id.send_email);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the send dialog mails the contacts; the toast marks that it was sent.
        AppHost.await("the e-mail", () -> main.getString(R.string.sent_email).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J46: a code whose last value runs to the end of the text, with no newline after it, adds the contact too. */
    @Test
    public void aCodeEndingWithoutANewlineAddsTheContact() throws Exception {
        String[] me = NetworkingJobs.newVisitor();
        MainActivity main = NetworkingJobs.signedIn(R.id.destination_contacts, ContactsFragment.class, me[1], me[2]);
        // The last value runs to the end of the text without a newline and is still read.
        scan(main, "CONTACTID:2\nCONTACTROLE:exhibitor");
        AppHost.await("the new contact", () -> AppHost.texts(AppHost.current(main).getView()).contains("Ebro Tractores"));
    }

    @Test
    public void showsMyQrCardAfterThePrivacyNotice() throws Exception {
        String[] me = NetworkingJobs.newVisitor();
        MainActivity main = NetworkingJobs.signedIn(R.id.destination_contacts, ContactsFragment.class, me[1], me[2]);
        NetworkingJobs.menu(main, R.id.menu_me);
        UserQRCodeFragment card = NetworkingJobs.await(main, UserQRCodeFragment.class);
        // Opening the card first shows a privacy notice, and the code is shown after accepting it.
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ImageView qr = card.getView().findViewById(R.id.imageView_qr);
        // The QR bitmap is made in the background, so the test waits until the image holds a
        // BitmapDrawable.
        AppHost.await("the QR", () -> qr.getDrawable() instanceof BitmapDrawable);
        assertTrue(AppHost.texts(card.getView()).contains("Nuevo Visitante " + me[1]));

        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The bitmap's pixels are decoded as a plain, upright code, using the PURE_BARCODE hint.
        Result read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE));
        // The card carries the same CONTACTID and CONTACTROLE lines, each ending in a newline,
        // that scan accepts.
        assertEquals("CONTACTID:" + me[0] + "\nCONTACTROLE:visitor\n", read.getText());
    }

    @Test
    public void leavingMyQrCardWhileItsCodeIsMadeKeepsTheAppRunning() throws Exception {
        String[] me = NetworkingJobs.newVisitor();
        MainActivity main = NetworkingJobs.signedIn(R.id.destination_contacts, ContactsFragment.class, me[1], me[2]);
        List<Runnable> making = new ArrayList<>();
        // Keeps AsyncTask's default executor and puts in one that only queues tasks, so the test
        // decides when the code is made; the finally block puts the old one back.
        Executor serial = ReflectionHelpers.getStaticField(AsyncTask.class, "sDefaultExecutor");
        ReflectionHelpers.setStaticField(AsyncTask.class, "sDefaultExecutor", (Executor) making::add);
        try {
            // Back once the code is made but before it is shown, then back before it is made.
            for (boolean made : new boolean[] {true, false}) {
                NetworkingJobs.menu(main, R.id.menu_me);
                NetworkingJobs.await(main, UserQRCodeFragment.class);
                // Waits until the card has queued its task, so there is a task to run or hold.
                AppHost.await("the code's making", () -> !making.isEmpty());
                if (made) {
                    // The task runs on another thread, which is joined, so the code is made while
                    // its result waits for the main thread after back is pressed.
                    Thread maker = new Thread(making.remove(0));
                    maker.start();
                    maker.join();
                }
                main.onBackPressed();
                if (!made) {
                    // Here the task only runs after the card is gone.
                    making.remove(0).run();
                }
                // Getting back to the contacts screen in both rounds shows the late result did not
                // stop the app.
                NetworkingJobs.await(main, ContactsFragment.class);
            }
        } finally {
            ReflectionHelpers.setStaticField(AsyncTask.class, "sDefaultExecutor", serial);
        }
    }

    /**
     * Opens the scanner from the contacts menu and hands it the decoded text the way the camera's
     * decoder does (there is no camera here): through the callback the screen gave the barcode view.
     * The user has allowed the camera.
     */
    static void scan(MainActivity main, String text) throws Exception {
        // Grants the camera first, so the scanner screen can open without asking.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        NetworkingJobs.menu(main, R.id.menu_add_contact);
        ScanQRFragment scanner = NetworkingJobs.await(main, ScanQRFragment.class);
        // Reaches the BarcodeView inside the decorated view, since that view holds the callback
        // set by the screen.
        BarcodeView view = scanner.getView().<DecoratedBarcodeView>findViewById(R.id.barcodeView).getBarcodeView();
        // The callback is in the private field "callback", so it is read through reflection and
        // given a QR result with the text and no image.
        Field field = BarcodeView.class.getDeclaredField("callback");
        field.setAccessible(true);
        ((BarcodeCallback) field.get(view)).barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        // A handled scan returns to the contacts screen; waiting for it keeps the caller's checks
        // after the scan is over.
        NetworkingJobs.await(main, ContactsFragment.class);
    }
}
