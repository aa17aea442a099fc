/*
 * Runs the home screen's search over exhibitors and activities. Visiting the exhibitor list first
 * loads exhibitors, so when the search runs only activities still need fetching, and both sections
 * must still show. The test then checks the empty text for a term with no hits and opens an
 * activity from the results in ActivityDetailFragment.
 */
package es.selrorix.feriazaragoza.scenes.search;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.scenes.ContentJobs;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.activitydetail.ActivityDetailFragment;
import es.selrorix.feriazaragoza.scenes.exhibitors.ExhibitorsFragment;
import es.selrorix.feriazaragoza.scenes.home.HomeFragment;

/** J22: the search from the home screen over exhibitors and activities, fetching what is stale first. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @Test
    public void findsExhibitorsAndActivitiesEvenWhenOnlyActivitiesAreStaleAndOpensOne() {
        MainActivity main = AppHost.startMain();
        // Reading the exhibitor list's name column makes that list load before going home.
        ContentJobs.column(ContentJobs.open(main, "Expositores", ExhibitorsFragment.class), R.id.recyclerView, R.id.textView_name);
        ContentJobs.open(main, "Inicio", HomeFragment.class);
        ContentJobs.menu(main, R.id.menu_search);
        SearchFragment search = ContentJobs.screen(main, SearchFragment.class);
        TextView field = search.getView().findViewById(R.id.editText_search);
        field.setText("riego");
        View list = search.getView().findViewById(R.id.recyclerView);
        List<String> both = asList("Expositores", "Riegos del Valle", "Actividades", "Jornada de riego eficiente");
        // The whole text list must equal this, so the section headers and results must come in
        // this order with nothing extra.
        AppHost.await("exhibitors and activities", () -> both.equals(AppHost.texts(list)));
        field.setText("zzz");
        // A term with no match must make textView_empty actually shown, not just present.
        AppHost.await("the empty text", () -> search.getView().findViewById(R.id.textView_empty).isShown());
        field.setText("premios");
        // The row is found by its text, since its position is not fixed.
        ContentJobs.click(ContentJobs.row(search, R.id.recyclerView, "Entrega de premios"));
        ActivityDetailFragment detail = ContentJobs.screen(main, ActivityDetailFragment.class);
        assertEquals("Entrega de premios", ((TextView) detail.getView().findViewById(R.id.textView_name)).getText().toString());
    }
}
