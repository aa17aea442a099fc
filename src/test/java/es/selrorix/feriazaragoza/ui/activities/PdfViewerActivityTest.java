/*
 * Robolectric tests of PdfViewerActivity, reached from MainActivity with AppHost.follow. One opens
 * the catalog from InformationFragment and waits for the PDF. It then presses download, answers
 * the storage permission by hand and checks the extras of the DownloadService intent that was
 * started. The other opens failing addresses and expects each viewer to finish with the load error
 * toast.
 */
package es.selrorix.feriazaragoza.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.download.DownloadService;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.information.InformationFragment;

import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.drain;
import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.later;
import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J51 viewing a remote PDF, J52 downloading it, and PDFs that fail to load. */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerActivityTest {

    @Test
    public void catalogShowsAndDownloads() {
        MainActivity main = AppHost.startMain();
        // The catalog card must lead to this address, which the download intent has to carry.
        String url = AppHost.server().url() + "files/pdf/catalog-2027.pdf";
        InformationFragment info = open(main, "Información", InformationFragment.class);
        AppHost.await("the catalog card", () -> info.getView().findViewById(R.id.card_view_catalog).getVisibility() == View.VISIBLE);
        info.getView().findViewById(R.id.card_view_catalog).performClick();
        PdfViewerActivity viewer = AppHost.follow(main, PdfViewerActivity.class);
        assertEquals(main.getString(R.string.catalog), viewer.getTitle().toString());
        Toolbar toolbar = viewer.findViewById(R.id.toolbar);
        // Download is pressed only once the progress bar is gone and the menu holds the download
        // item.
        later("the PDF", () -> viewer.findViewById(R.id.progressBar).getVisibility() == View.GONE
                && toolbar.getMenu().findItem(R.id.menu_download) != null);

        // onOptionsItemSelected is called directly with a RoboMenuItem, so no menu has to be
        // opened.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.menu_download));
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(viewer).getLastRequestedPermission().requestedPermissions);
        shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric only records a permission request and never answers it, so the test grants
        // the permission and calls onRequestPermissionsResult itself; 0 is
        // PackageManager.PERMISSION_GRANTED.
        viewer.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        Intent download = shadowOf(viewer).getNextStartedService();
        // Other services may have been started before, so started intents are taken in turn until
        // DownloadService's. When none is left, getNextStartedService gives null and the loop ends
        // in a NullPointerException.
        while (!DownloadService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(viewer).getNextStartedService();
        }
        assertEquals(url, download.getStringExtra("param_download_url"));
        assertEquals(main.getString(R.string.catalog), download.getStringExtra("param_title"));
        assertTrue(download.getStringExtra("param_destination_path").startsWith("Descargas "));
        // DownloadService's enqueue is not run here: Robolectric (API 35 only) refuses a folder
        // other than the standard ones, which the device allows this API 28 app.
    }

    @Test
    public void aPdfThatFailsToLoadClosesWithAMessage() {
        MainActivity main = AppHost.startMain();
        drain(main);
        for (String path : new String[]{"docs/unknown.pdf", "page/not-a-pdf.html"}) {
            PdfViewerActivity.Companion.navigate(main, AppHost.server().url() + "files/" + path, "Documento");
            PdfViewerActivity viewer = AppHost.follow(main, PdfViewerActivity.class);
            AppHost.await("the viewer to close", viewer::isFinishing);
            // The path is the failure message, to show which of the two addresses did not close
            // with the toast.
            assertEquals(path, main.getString(R.string.load_pdf_error), ShadowToast.getTextOfLatestToast());
            // Clearing toasts keeps the next round from passing on this round's toast.
            ShadowToast.reset();
        }
    }
}
