/*
 * Tests the competitions list and a competition's detail against the content the tests serve. It
 * opens the first competition and checks its texts and tabs. It selects a category tab from the
 * category links and checks that back returns to the first tab. It then opens a participant's
 * exhibitor from the category page.
 */
package es.selrorix.feriazaragoza.scenes.competitions;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.scenes.ContentJobs;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.competitiondetail.CompetitionDetailFragment;
import es.selrorix.feriazaragoza.scenes.competitiondetail.subscenes.category.CompetitionCategoryFragment;
import es.selrorix.feriazaragoza.scenes.exhibitordetail.ExhibitorDetailFragment;

/** J17: the competitions, one's information, judges, galleries and category tabs, and a participant's exhibitor. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionsFragmentTest {

    @Test
    public void opensACompetitionItsCategoryTabAndAParticipantsExhibitor() {
        MainActivity main = AppHost.startMain();
        CompetitionsFragment list = ContentJobs.open(main, "Concursos", CompetitionsFragment.class);
        // The list must hold exactly these two titles in this order.
        assertEquals(asList("Premios a la Novedad Técnica", "Concurso de Fotografía Rural"),
            ContentJobs.column(list, R.id.recyclerView, R.id.textView_title));
        ContentJobs.click(ContentJobs.row(list, R.id.recyclerView, "Premios a la Novedad Técnica"));

        CompetitionDetailFragment detail = ContentJobs.screen(main, CompetitionDetailFragment.class);
        TabLayout tabs = detail.getView().findViewById(R.id.tabLayout);
        // The judges load after the screen, so the test waits for one judge's name before reading
        // all texts.
        AppHost.await("the judges", () -> AppHost.texts(detail.getView()).contains("José Aznar"));
        List<String> texts = AppHost.texts(detail.getView());
        assertTrue(texts.toString(), texts.containsAll(asList("Bases del concurso", "Acta del jurado", "Dra. Elena Marco", "Presidenta", "Maquinaria de tracción", "Tecnología", "Ganadores 2027")));
        // Three tabs, with the category tabs after the first.
        assertEquals(3, tabs.getTabCount());

        ViewGroup categories = detail.getView().findViewById(R.id.container_categories);
        // The second category link selects tab position 2, one place after its index among the
        // links.
        ContentJobs.click(categories.getChildAt(1));
        AppHost.await("the category tab", () -> tabs.getSelectedTabPosition() == 2);
        // Back while a category tab is selected returns to the first tab instead of leaving the
        // detail screen; the second tap shows the link still works afterwards.
        main.onBackPressed();
        assertEquals(0, tabs.getSelectedTabPosition());
        ContentJobs.click(categories.getChildAt(1));
        AppHost.await("the category tab", () -> tabs.getSelectedTabPosition() == 2);

        Fragment category = null;
        // The pager keeps several child pages alive, so the category page is found as the one
        // whose views show "SkyFarm S2"; if none matches, category stays null.
        for (Fragment page : detail.getChildFragmentManager().getFragments()) {
            if (page instanceof CompetitionCategoryFragment && AppHost.texts(page.getView()).contains("SkyFarm S2")) {
                category = page;
            }
        }
        // The participant row named "Drones Campo" leads to that exhibitor's detail, whose full
        // name is then checked.
        View participant = ContentJobs.row(category, R.id.recyclerView, "Drones Campo");
        ContentJobs.click(participant);
        ExhibitorDetailFragment exhibitor = ContentJobs.screen(main, ExhibitorDetailFragment.class);
        assertTrue(AppHost.texts(exhibitor.getView()).contains("Drones Campo S.L."));
    }
}
