/*
 * Robolectric tests of the accreditations grid for a newly created visitor who is signed in.
 * Tapping a grid row either opens a code dialog or asks for a voucher; the outcome is either a PDF
 * viewer started with a file URL or a refusal toast. openedPdf polls the activities the main
 * activity has started, drops any that is not the PDF viewer, and returns the URL passed to the
 * viewer, which the tests match against the visitor's id and the code.
 */
package es.selrorix.feriazaragoza.scenes.accreditations;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.contacts.NetworkingJobs;
import es.selrorix.feriazaragoza.ui.activities.PdfViewerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J38 my accreditation (with or without a promotional code) and J39 the discount vouchers. */
@RunWith(RobolectricTestRunner.class)
public class AccreditationsFragmentTest {

    /**
     * Returns the param_url extra of the first PDF viewer started, after consuming any other
     * activity started before it.
     */
    private static String openedPdf(MainActivity main) {
        // The section's popup ad may have been started first.
        AppHost.await("the PDF viewer", () -> {
            // peek leaves the intent queued, so a PDF viewer intent is still there for the take
            // below.
            Intent next = shadowOf(main).peekNextStartedActivity();
            if (next != null && !next.getComponent().getClassName().equals(PdfViewerActivity.class.getName())) {
                // A non-viewer intent is consumed so that the next poll looks at the one behind
                // it.
                shadowOf(main).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        // The wait has ensured that the next intent is the viewer's, so this take consumes it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("param_url");
    }

    private static AlertDialog codeDialog(RecyclerView grid, String code) {
        // The tap goes to the row's image view, which opens the dialog for entering a code.
        NetworkingJobs.tapRow(grid, "Acreditación", R.id.imageView);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The code is typed into the dialog's field before a button is chosen.
        dialog.<EditText>findViewById(R.id.editText).setText(code);
        return dialog;
    }

    @Test
    public void getsTheAccreditationWithAndWithoutACode() {
        // me[0] is the part of the PDF names checked below, and me[1] and me[2] are the
        // credentials.
        String[] me = NetworkingJobs.newVisitor();
        MainActivity main = NetworkingJobs.signedIn(R.id.destination_accreditations, AccreditationsFragment.class, me[1], me[2]);
        RecyclerView grid = NetworkingJobs.await(main, AccreditationsFragment.class).getView().findViewById(R.id.recyclerView);
        // The grid is waited on until it holds three items, the accreditation and the voucher
        // rows.
        AppHost.await("the grid", () -> grid.getAdapter().getItemCount() == 3);

        // The neutral button goes ahead without a code, giving the plain accreditation.
        codeDialog(grid, "").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(openedPdf(main).endsWith("/files/docs/accreditation-" + me[0] + ".pdf"));

        // The code is typed in lower case, yet the file name carries PRO2027, so the code reaches
        // the URL upper-cased.
        codeDialog(grid, "pro2027").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(openedPdf(main).endsWith("/files/docs/accreditation-" + me[0] + "-PRO2027.pdf"));

        // An unknown code gives no PDF, only the accreditation_not_available toast.
        codeDialog(grid, "NOVALE").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.await("the refusal", () -> main.getString(R.string.accreditation_not_available).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void getsAnAvailableVoucherAndIsToldOfAMissingOne() {
        String[] me = NetworkingJobs.newVisitor();
        MainActivity main = NetworkingJobs.signedIn(R.id.destination_accreditations, AccreditationsFragment.class, me[1], me[2]);
        RecyclerView grid = NetworkingJobs.await(main, AccreditationsFragment.class).getView().findViewById(R.id.recyclerView);
        AppHost.await("the grid", () -> grid.getAdapter().getItemCount() == 3);

        // Voucher rows are found by their title formatted with the company name.
        NetworkingJobs.tapRow(grid, main.getString(R.string.accreditation_formatted, "Renfe"), R.id.imageView);
        assertTrue(openedPdf(main).endsWith("/files/docs/voucher-renfe-" + me[0] + ".pdf"));

        NetworkingJobs.tapRow(grid, main.getString(R.string.accreditation_formatted, "Iberia"), R.id.imageView);
        // A voucher that is unavailable produces a toast instead of a PDF.
        AppHost.await("the refusal", () -> main.getString(R.string.discount_voucher_not_available).equals(ShadowToast.getTextOfLatestToast()));
    }
}
