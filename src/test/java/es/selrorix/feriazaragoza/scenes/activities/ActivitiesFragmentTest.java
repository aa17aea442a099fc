/*
 * Robolectric tests of the activities screen, opened from the drawer. The first test sets
 * favourites, syncs with onRefresh, and checks the day bar and list under the favourites switch
 * and under the organizer filter; the second searches and then opens and shares a detail. Both
 * keep the main activity and the current screen in fields so that names, day and days always read
 * that screen.
 */
package es.selrorix.feriazaragoza.scenes.activities;

import static es.selrorix.feriazaragoza.scenes.ContentJobs.column;
import static es.selrorix.feriazaragoza.scenes.ContentJobs.row;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.scenes.ContentJobs;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.activitiessearch.ActivitiesSearchFragment;
import es.selrorix.feriazaragoza.scenes.activitydetail.ActivityDetailFragment;

/** J13 to J15: activities by day and their filters, favourites across a sync, search, detail and share. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesFragmentTest {

    private MainActivity main;
    private ActivitiesFragment screen;

    /**
     * The names of the activities shown for the selected day, read once the list has laid out.
     */
    private List<String> names() {
        return column(screen, R.id.rv_diary, R.id.textView_name);
    }

    /**
     * Taps the day at this index among the day bar's attached children.
     */
    private void day(int index) {
        RecyclerView days = screen.getView().findViewById(R.id.rv_diary_days);
        ContentJobs.click(days.getChildAt(index));
    }

    /**
     * Counts all days in the adapter, not only the attached ones, so the day bar's size can be
     * checked after a filter.
     */
    private int days() {
        return ((RecyclerView) screen.getView().findViewById(R.id.rv_diary_days)).getAdapter().getItemCount();
    }

    @Test
    public void showsDaysAndFiltersByFavouritesKeptAcrossASyncAndByOrganizer() {
        main = AppHost.startMain();
        screen = ContentJobs.open(main, "Actividades", ActivitiesFragment.class);
        // The first day is selected on open and shows two activities.
        assertEquals(asList("Inauguración oficial", "Jornada de riego eficiente"), names());
        assertEquals(4, days());
        // Marks the first day's opening event as a favourite.
        ContentJobs.click(row(screen, R.id.rv_diary, "Inauguración oficial").findViewById(R.id.imageView_favorite));
        day(1);
        assertEquals(asList("Demostración de drones"), names());
        ContentJobs.click(row(screen, R.id.rv_diary, "Demostración de drones").findViewById(R.id.imageView_favorite));

        // onRefresh is called directly to sync, and the test then waits until the refresh
        // indicator stops, so the favourites must outlive the sync.
        screen.onRefresh();
        AppHost.await("the refresh", () -> !screen.swipeRefreshLayout.isRefreshing());
        // With favourites only, the two days each holding one favourite remain, and the second one
        // is shown first.
        ContentJobs.favouritesOnly(main);
        assertEquals(2, days());
        assertEquals(asList("Demostración de drones"), names());
        day(0);
        assertEquals(asList("Inauguración oficial"), names());

        // A second toggle switches the favourites filter off before the organizer filter is tried.
        ContentJobs.favouritesOnly(main);
        ContentJobs.menu(main, R.id.menu_filters);
        ContentJobs.click(screen.getView().findViewById(R.id.cardView_organizer));
        ContentJobs.click(row(screen, R.id.recyclerView_filterOrganizers, "Riegos del Valle"));
        // Filtering by one organizer leaves one day with its one activity.
        assertEquals(1, days());
        assertEquals(asList("Jornada de riego eficiente"), names());
    }

    @Test
    public void searchesNameOrganizerDescriptionAndSummaryThenOpensAndSharesTheDetail() {
        main = AppHost.startMain();
        screen = ContentJobs.open(main, "Actividades", ActivitiesFragment.class);
        // Waits for the list to load before moving to search.
        names();
        ContentJobs.menu(main, R.id.menu_search);
        ActivitiesSearchFragment search = ContentJobs.screen(main, ActivitiesSearchFragment.class);
        TextView field = search.getView().findViewById(R.id.et_search);
        field.setText("organización");
        // "organización" matches four activities; only the first two are checked, in order,
        // through subList.
        assertEquals(asList("Clausura", "Entrega de premios"), column(search, R.id.recyclerView, R.id.textView_name).subList(0, 2));
        assertEquals(4, ((RecyclerView) search.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // "AGUA" in upper case matches, so the search ignores letter case.
        field.setText("AGUA");
        assertEquals(asList("Jornada de riego eficiente"), column(search, R.id.recyclerView, R.id.textView_name));
        field.setText("debate");
        // "debate" matches this activity through its text and not its name.
        ContentJobs.click(row(search, R.id.recyclerView, "Mesa redonda: relevo generacional"));

        ActivityDetailFragment detail = ContentJobs.screen(main, ActivityDetailFragment.class);
        List<String> texts = AppHost.texts(detail.getView());
        // The detail view must show the name, the organizer and the room.
        assertTrue(texts.toString(), texts.containsAll(asList("Mesa redonda: relevo generacional",
            "Organización", "Sala de conferencias")));
        ContentJobs.menu(main, R.id.menu_share);
        // The started activity is a chooser that wraps the share intent in EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the activity's description and the subject its name.
        assertEquals("Debate con jóvenes agricultores", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Mesa redonda: relevo generacional", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
