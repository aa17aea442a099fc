/*
 * Covers the news screen: the list row's share and detail buttons, the detail's browser and
 * header-image links, the full-screen image viewer, and the list's cache. The first test follows
 * one row (position 2) from share through the detail to ImageViewerActivity, which it builds from
 * the captured intent. The second shows that a fresh cache reopens quietly, and that after the
 * server marks "news" updated the old list shows with a "Nuevos datos disponibles" snackbar, whose
 * action fetches again and clears the stale flag.
 */
package es.selrorix.feriazaragoza.scenes.news;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.model.CacheManager;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.home.HomeFragment;
import es.selrorix.feriazaragoza.scenes.newsdetail.NewsDetailFragment;
import es.selrorix.feriazaragoza.ui.activities.ImageViewerActivity;

import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.gone;
import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.later;
import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.open;
import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.row;
import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.settle;
import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.shows;
import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.koin.java.standalone.KoinJavaComponent.inject;

/** J18 news list and share, J19 news detail with J53 its image full screen, and the list's cache: fresh, then stale with "new data". */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    /**
     * The title of the row at position 2, which the image viewer also shows as its own title.
     */
    private static final String TITLE = "Abre la inscripción de visitantes profesionales";

    @Test
    public void listSharesAndOpensTheDetail() {
        MainActivity main = AppHost.startMain();
        String page = AppHost.server().url() + "files/page/news-801.html";
        NewsFragment news = open(main, "Noticias", NewsFragment.class);
        // The list id comes from es.selrorix.feriazaragoza.enomaq2017.R, not from this package's
        // R.
        RecyclerView list = news.getView().findViewById(es.selrorix.feriazaragoza.enomaq2017.R.id.recyclerView);
        View first = row(list, 2);
        assertEquals(TITLE, ((TextView) first.findViewById(R.id.tv_title)).getText().toString());

        // Each tap fetches the row again through row(), which scrolls it back into view and waits
        // until it is attached.
        row(list, 2).findViewById(R.id.iv_share).performClick();
        // The started intent is a chooser; the real ACTION_SEND intent sits in its EXTRA_INTENT.
        Intent share = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(page, share.getStringExtra(Intent.EXTRA_TEXT));

        row(list, 2).findViewById(R.id.card_view).performClick();
        AppHost.await("the news detail", () -> AppHost.current(main) instanceof NewsDetailFragment);
        View detail = AppHost.current(main).getView();
        TextView content = detail.findViewById(R.id.textView_content);
        // Trimmed before comparing, so whitespace around the rendered text does not matter; the
        // text may arrive after the fragment shows, hence the wait.
        AppHost.await("the news text", () -> content.getText().toString().trim().equals("Ya está abierta la inscripción para visitantes profesionales."));
        detail.findViewById(R.id.textView_seeInBrowser).performClick();
        // The browser link opens the same page URL that the share sent as text.
        assertEquals(page, started(main).getDataString());
        detail.findViewById(R.id.imageView_header).performClick();
        Intent image = started(main);
        assertEquals(ImageViewerActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(AppHost.server().url() + "files/img/news-801.png", image.getStringExtra("url_image"));

        // Robolectric only records started activities, so the viewer is built by hand from the
        // captured intent.
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, image).setup().get();
        assertEquals(TITLE, viewer.getTitle().toString());
        ImageView photo = viewer.findViewById(R.id.imageView);
        // later rather than await, so the clock runs for the image load's delayed delivery; the
        // progress bar going GONE marks the load as done.
        later("the image", () -> viewer.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertFalse(viewer.isFinishing());
        assertNotNull(photo.getDrawable());
        // MATRIX scaling, with a drawable present, shows the loaded image is set up in the viewer.
        assertEquals(ImageView.ScaleType.MATRIX, photo.getScaleType());
    }

    @Test
    public void freshListStaysQuietAndStaleListOffersNewData() throws Exception {
        MainActivity main = AppHost.startMain();
        CacheManager cache = inject(CacheManager.class).getValue();
        NewsFragment news = open(main, "Noticias", NewsFragment.class);
        // Waiting for row 0 ensures the first load finished before leaving, so the cache counts as
        // fresh.
        row(news.getView().findViewById(es.selrorix.feriazaragoza.enomaq2017.R.id.recyclerView), 0);
        open(main, "Inicio", HomeFragment.class);
        open(main, "Noticias", NewsFragment.class);
        // The expected outcome is an absence, so the looper is turned for a while before checking.
        settle();
        assertFalse(shows(main, "Nuevos datos disponibles"));

        AppHost.server().entityUpdated("news");
        open(main, "Inicio", HomeFragment.class);
        news = open(main, "Noticias", NewsFragment.class);
        AppHost.await("the new data message", () -> shows(main, "Nuevos datos disponibles"));
        // The cache still reports the news as needing update while the old rows stay shown, per
        // the next assertion.
        assertTrue(cache.shouldUpdate(CacheManager.Keys.News));
        assertTrue(shows(main, "Nuevo pabellón de tecnología"));

        // The snackbar lives in the window, so its action is found from the decor view.
        main.getWindow().getDecorView().findViewById(R.id.snackbar_action).performClick();
        AppHost.await("the news fetched again", () -> !cache.shouldUpdate(CacheManager.Keys.News));
        AppHost.await("the list again", () -> shows(main, "Nuevo pabellón de tecnología"));
        // gone runs the clock, so the snackbar's dismiss animation can finish.
        gone(main, "Nuevos datos disponibles");
    }
}
