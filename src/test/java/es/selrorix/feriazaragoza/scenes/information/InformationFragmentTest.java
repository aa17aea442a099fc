/*
 * Robolectric tests of the event information screen against the test server. The first test checks
 * the shown texts and that each card, list row and field starts the expected intent, such as the
 * PDF viewer, the image viewer, a dial, a chooser-wrapped email or a web page. The second test
 * marks the edition as updated on the server and checks that coming back to the screen shows a
 * new-data notice over the old content, which a pull to refresh clears. Helpers open, shows, gone,
 * started, row and pull come from InformationJobs.
 */
package es.selrorix.feriazaragoza.scenes.information;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.model.CacheManager;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.locations.LocationsFragment;
import es.selrorix.feriazaragoza.ui.activities.ImageViewerActivity;
import es.selrorix.feriazaragoza.ui.activities.PdfViewerActivity;

import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.gone;
import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.open;
import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.pull;
import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.row;
import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.shows;
import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.koin.java.standalone.KoinJavaComponent.inject;

/** J8: the event information screen, its links out, and its cache (stale data, pull to refresh). */
@RunWith(RobolectricTestRunner.class)
public class InformationFragmentTest {

    @Test
    public void showsTheEditionAndOpensItsLinks() {
        MainActivity main = AppHost.startMain();
        // Base for every linked file the server serves; the expected links below are built from
        // it.
        String base = AppHost.server().url() + "files/";
        InformationFragment info = open(main, "Información", InformationFragment.class);
        View view = info.getView();
        // Content loads asynchronously, so the texts are checked only after the title appears.
        AppHost.await("the edition", () -> shows(main, "Feria de Maquinaria Agrícola 2027"));
        for (String text : new String[]{"La feria internacional de maquinaria agrícola reúne a fabricantes, distribuidores y profesionales del campo.", "Fechas", "Horario", "De 9:00 a 20:00", "Departamento", "Departamento de Visitantes",
                "Teléfono", "+34 976 000 000", "Email", "info@fair.example", "Web", base + "page/fair-home.html", "Catálogo"}) {
            assertTrue(text, shows(main, text));
        }
        // The map child fragment has created its view.
        assertTrue(info.getChildFragmentManager().findFragmentById(R.id.map).getView() != null);

        view.findViewById(R.id.card_view_catalog).performClick();
        Intent pdf = started(main);
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        // The PDF viewer gets its URL and title through "param_url" and "param_title" extras.
        assertEquals(base + "pdf/catalog-2027.pdf", pdf.getStringExtra("param_url"));
        assertEquals(main.getString(R.string.catalog), pdf.getStringExtra("param_title"));

        row(view.findViewById(R.id.recyclerView_images), 0).performClick();
        Intent image = started(main);
        assertEquals(ImageViewerActivity.class.getName(), image.getComponent().getClassName());
        // The first gallery row opens the image viewer with its URL in the "url_image" extra.
        assertEquals(base + "img/gallery-1.png", image.getStringExtra("url_image"));

        row(view.findViewById(R.id.recyclerView_videos), 0).performClick();
        assertEquals(base + "page/video-presentation.html", started(main).getDataString());
        view.findViewById(R.id.dataFieldView_phone).performClick();
        Intent dial = started(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+34 976 000 000", dial.getDataString());
        view.findViewById(R.id.dataFieldView_email).performClick();
        // As on other screens, the mail intent sits inside a chooser as EXTRA_INTENT.
        Intent mail = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@fair.example", mail.getData().getSchemeSpecificPart());
        view.findViewById(R.id.fab_youtube).performClick();
        assertEquals(base + "page/youtube.html", started(main).getDataString());

        view.findViewById(R.id.button_locations).performClick();
        AppHost.await("the plans", () -> AppHost.current(main) instanceof LocationsFragment);
    }

    @Test
    public void staleEditionOffersNewDataAndPullToRefreshFetchesIt() throws Exception {
        MainActivity main = AppHost.startMain();
        // The cache manager is taken from Koin so that its staleness can be checked directly.
        CacheManager cache = inject(CacheManager.class).getValue();
        open(main, "Información", InformationFragment.class);
        AppHost.await("the edition", () -> shows(main, "Feria de Maquinaria Agrícola 2027"));
        // A fresh load leaves the edition not due for an update.
        assertFalse(cache.shouldUpdate(CacheManager.Keys.ContestEdition));

        AppHost.server().entityUpdated("contest_edition");
        // Visiting another screen and returning makes the information screen load again, and the
        // update mark is noticed then.
        open(main, "Noticias", es.selrorix.feriazaragoza.scenes.news.NewsFragment.class);
        InformationFragment info = open(main, "Información", InformationFragment.class);
        AppHost.await("the new data message", () -> shows(main, "Nuevos datos disponibles"));
        // The notice appears while the cached edition is still shown.
        assertTrue(shows(main, "Feria de Maquinaria Agrícola 2027"));

        SwipeRefreshLayout refresh = info.getView().findViewById(R.id.swipeRefreshLayout);
        pull(refresh);
        // The pull starts a refresh, and the test waits until it ends before checking the result.
        AppHost.await("the refreshed edition", () -> !refresh.isRefreshing());
        gone(main, "Nuevos datos disponibles");
        // After the refresh the notice is gone and the cache no longer asks for an update.
        assertFalse(cache.shouldUpdate(CacheManager.Keys.ContestEdition));
        assertTrue(shows(main, "Feria de Maquinaria Agrícola 2027"));
    }
}
