/*
 * Drives the floor-plans screen of MainActivity against the AppHost test server. With a general
 * plan, the screen loads its page in a WebView whose client hands PDF links, given as a String or
 * as a WebResourceRequest, to PdfViewerActivity through the param_url and param_title extras. The
 * client must also accept onPageFinished after the user has moved to another screen. When the
 * stored Contest has no generalPlaneUrl, the screen hosts LocationsListFragment instead, whose
 * rows open each location's PDF.
 */
package es.selrorix.feriazaragoza.scenes.locations;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.model.ConfigManager;
import es.selrorix.feriazaragoza.model.PrefsManager;
import es.selrorix.feriazaragoza.model.entities.Contest;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.exhibitors.ExhibitorsFragment;
import es.selrorix.feriazaragoza.scenes.locations.subscenes.list.LocationsListFragment;
import es.selrorix.feriazaragoza.ui.activities.PdfViewerActivity;

import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.open;
import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.row;
import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.koin.java.standalone.KoinJavaComponent.inject;
import static org.robolectric.Shadows.shadowOf;

/** J20 floor plans: the general plane page and its PDF links, else the list of locations and their PDFs. */
@RunWith(RobolectricTestRunner.class)
public class LocationsFragmentTest {

    @Test
    public void generalPlaneOpensItsPdfLinksInTheViewer() {
        MainActivity main = AppHost.startMain();
        // Expected URLs are built from the server's own address plus "files/", so they follow
        // wherever the server runs.
        String base = AppHost.server().url() + "files/";
        LocationsFragment plans = open(main, "Planos", LocationsFragment.class);
        // open only guarantees that the fragment has a view; the WebView inside it is awaited on
        // its own.
        AppHost.await("the plane page", () -> plans.getView().findViewById(R.id.webView) != null);
        WebView web = plans.getView().findViewById(R.id.webView);
        assertEquals(base + "page/general-plane.html", shadowOf(web).getLastLoadedUrl());

        // The client is called as a tapped link would call it; here only the intent it starts is
        // checked.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "pdf/plan-hall-1.pdf");
        Intent pdf = started(main);
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(base + "pdf/plan-hall-1.pdf", pdf.getStringExtra("param_url"));
        // Links on the general plan always carry the title "Plano", while the list passes the
        // location's name (see the last test).
        assertEquals("Plano", pdf.getStringExtra("param_title"));
    }

    @Test
    public void thePlanePageLeavesItsPdfLinksToTheViewerAndMayFinishAfterItsScreen() {
        MainActivity main = AppHost.startMain();
        String pdf = AppHost.server().url() + "files/pdf/plan-hall-1.pdf";
        LocationsFragment plans = open(main, "Planos", LocationsFragment.class);
        AppHost.await("the plane page", () -> plans.getView().findViewById(R.id.webView) != null);
        WebView web = plans.getView().findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Both overloads must return true, meaning the WebView itself does not load the PDF.
        assertTrue(client.shouldOverrideUrlLoading(web, pdf));
        // The proxy's handler answers every method call with the PDF Uri, which is what getUrl
        // must give.
        assertTrue(client.shouldOverrideUrlLoading(web, (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(pdf))));

        // The page may finish loading after the user has gone to another screen.
        open(main, "Expositores", ExhibitorsFragment.class);
        // No assertion follows: the test passes if this late callback throws nothing.
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withoutGeneralPlaneTheListOpensEachLocationPdf() throws Exception {
        MainActivity main = AppHost.startMain();
        // The Contest is read from PrefsManager, its generalPlaneUrl cleared by reflection and set
        // back through ConfigManager, all before the screen opens, so the screen takes the no-plan
        // path.
        Contest contest = inject(PrefsManager.class).getValue().get(PrefsManager.Keys.Contest, Contest.class);
        Field plane = Contest.class.getDeclaredField("generalPlaneUrl");
        plane.setAccessible(true);
        plane.set(contest, null);
        inject(ConfigManager.class).getValue().set(contest);

        LocationsFragment plans = open(main, "Planos", LocationsFragment.class);
        // The list is a child fragment in fragment_container, so it is awaited apart from the
        // outer screen.
        AppHost.await("the list", () -> plans.getChildFragmentManager().findFragmentById(R.id.fragment_container) != null);
        Fragment list = plans.getChildFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(LocationsListFragment.class, list.getClass());
        row(list.getView().findViewById(R.id.recyclerView), 0).performClick();
        Intent pdf = started(main);
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(AppHost.server().url() + "files/pdf/plan-hall-1.pdf", pdf.getStringExtra("param_url"));
        // Here the title is the location's name rather than the fixed "Plano".
        assertEquals("Pabellón 1", pdf.getStringExtra("param_title"));
    }
}
