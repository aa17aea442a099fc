/*
 * Checks the banner ad shown in each section, the pop-up ad shown on home, and that an image
 * loaded through AppUtils.loadImage passes through its transformation once. Tests move between
 * sections with InformationJobs.open, wait with later and settle, and read started intents with
 * started. timesShown reads an ad's show counter straight from the default Realm, so the tests see
 * what the app has stored and not what it has displayed.
 */
package es.selrorix.feriazaragoza.ads;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.model.ModelSteps;
import es.selrorix.feriazaragoza.model.entities.Ad;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.home.HomeFragment;
import es.selrorix.feriazaragoza.scenes.information.InformationFragment;
import es.selrorix.feriazaragoza.scenes.news.NewsFragment;
import es.selrorix.feriazaragoza.scenes.popup.PopupActivity;
import es.selrorix.feriazaragoza.utils.AppUtils;

import io.realm.Realm;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.later;
import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.open;
import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.settle;
import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.shows;
import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J54 banner ads of each section and their rates, J55 the pop-up ad on entering a section. */
@RunWith(RobolectricTestRunner.class)
public class AdsViewTest {

    @Test
    public void bannersShowTheirSectionsAdAndStartOverAtTheRate() throws Exception {
        MainActivity main = AppHost.startMain();
        // Starting on home counts one showing of ad 1001.
        assertEquals(1, timesShown(1001));

        InformationFragment info = open(main, "Información", InformationFragment.class);
        AppHost.await("the edition", () -> shows(main, "Feria de Maquinaria Agrícola 2027"));
        AdsView banner = info.getView().findViewById(R.id.adsView);
        // The first child of the banner holds the ad image, which must be drawn once the banner is
        // visible.
        later("the banner", () -> banner.getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) banner.getChildAt(0)).getDrawable());
        banner.performClick();
        // A banner click opens the ad's page on the local server.
        assertEquals(AppHost.server().url() + "files/page/ad-information.html", started(main).getDataString());
        open(main, "Noticias", NewsFragment.class);
        open(main, "Información", InformationFragment.class);
        // After leaving and re-entering a section and settling, ad 1001's count is still 1:
        // visiting other sections does not count it.
        settle();
        assertEquals(1, timesShown(1001));

        open(main, "Inicio", HomeFragment.class);
        // Returning to home leaves the count at 0, the counter starting over as the test name
        // says.
        assertEquals(0, timesShown(1001));
    }

    @Test
    public void popupShowsOnceUntilItsRate() throws Exception {
        MainActivity main = AppHost.startMain();
        Intent popup = started(main);
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        // The pop-up is built from the same intent that main started, so it receives whatever that
        // intent carries.
        PopupActivity activity = Robolectric.buildActivity(PopupActivity.class, popup).setup().get();
        // The progress bar is gone once the ad image has finished loading.
        later("the ad image", () -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        activity.findViewById(R.id.imageView_ad).performClick();
        assertEquals(AppHost.server().url() + "files/page/ad-home-popup.html", started(activity).getDataString());
        // The ad click both opens the ad's page and closes the pop-up.
        assertTrue(activity.isFinishing());

        open(main, "Información", InformationFragment.class);
        open(main, "Inicio", HomeFragment.class);
        settle();
        // Returning home after another section starts no new pop-up: it shows once until its rate
        // comes round.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anImageFetchedFromTheServerKeepsItsTransformation() {
        MainActivity main = AppHost.startMain();
        ImageView view = new ImageView(main);
        AtomicInteger transformed = new AtomicInteger();
        AtomicBoolean loaded = new AtomicBoolean();
        // Loads a server image with a transformation that counts its calls and a callback that
        // records success.
        AppUtils.loadImage(ModelSteps.get(Picasso.class, ""), AppHost.server().url() + "files/img/ad-locations.png", view, true,
            new Transformation() {
                @Override public Bitmap transform(Bitmap source) { transformed.incrementAndGet(); return source; }
                @Override public String key() { return "counted"; }
            }, new Callback.EmptyCallback() {
                @Override public void onSuccess() { loaded.set(true); }
            });
        later("the image", loaded::get);
        // The transformation ran exactly once for the fetched image.
        assertEquals(1, transformed.get());
    }

    private static int timesShown(int id) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // findFirst expects the ad to exist. The count is read before the Realm is closed, and
            // finally closes it whether or not the read succeeds.
            return realm.where(Ad.class).equalTo("id", id).findFirst().getTimesShown();
        } finally {
            realm.close();
        }
    }
}
