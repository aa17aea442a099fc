/*
 * Robolectric tests of the exhibitor list against fixture data from the test server: sorting and
 * its letter index, filters that combine, the search screen, the detail screen's outgoing intents,
 * and favourites. Each test opens the list afresh through openList. main and screen hold the
 * current activity and list fragment, and names() always reads from screen, so screen must be
 * reassigned whenever navigation comes back to a new list fragment. Filters are set by tapping a
 * selector card and then the option row with the matching text.
 */
package es.selrorix.feriazaragoza.scenes.exhibitors;

import static es.selrorix.feriazaragoza.scenes.ContentJobs.column;
import static es.selrorix.feriazaragoza.scenes.ContentJobs.row;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.model.entities.Exhibitor;
import es.selrorix.feriazaragoza.scenes.ContentJobs;
import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.exhibitordetail.ExhibitorDetailFragment;
import es.selrorix.feriazaragoza.scenes.exhibitorssearch.ExhibitorsSearchFragment;

/** J9 to J12: the exhibitor list, its filters and index, search, detail and favourites. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitorsFragmentTest {

    /**
     * Set by openList; each test runs on a new instance.
     */
    private MainActivity main;
    /**
     * The list fragment that names() reads; it is replaced after navigating back.
     */
    private ExhibitorsFragment screen;

    private void openList() {
        main = AppHost.startMain();
        // Opens the list from its drawer label and returns the fragment once it is shown.
        screen = ContentJobs.open(main, "Expositores", ExhibitorsFragment.class);
    }

    private List<String> names() {
        // Name column of the list's rows, read through ContentJobs.column.
        return column(screen, R.id.recyclerView, R.id.textView_name);
    }

    /**
     * selector is the card that opens a filter's options; list is the option list in which the row
     * showing choice is tapped.
     */
    private void filter(int selector, int list, String choice) {
        ContentJobs.click(screen.getView().findViewById(selector));
        ContentJobs.click(row(screen, list, choice));
    }

    @Test
    public void listsByNameWithAnIndexAndNarrowsByEveryFilter() {
        openList();
        // Sorting ignores case: a code-point order would put "agroSensores Lab" after the
        // uppercase names, because 'a' comes after 'D'.
        assertEquals(asList("agroSensores Lab", "Drones Campo", "Ebro Tractores", "Riegos del Valle"), names().subList(0, 4));
        List<String> all = new ArrayList<>();
        // Reads the adapter's items directly, so all five exhibitors are checked, not only the
        // first four names.
        for (Exhibitor exhibitor : ((ExhibitorsAdapter) screen.recyclerView.getAdapter()).getItems()) all.add(exhibitor.getName());
        assertEquals(asList("agroSensores Lab", "Drones Campo", "Ebro Tractores", "Riegos del Valle", "Semences du Midi"), all);
        SectionIndexer index = (SectionIndexer) screen.recyclerView.getAdapter();
        // Sections are the uppercased first letters, so the lowercase "agroSensores" falls under
        // "A".
        assertArrayEquals(new Object[] {"A", "D", "E", "R", "S"}, index.getSections());

        ContentJobs.menu(main, R.id.menu_filters);
        filter(R.id.cardView_sector, R.id.recyclerView_filterSectors, "Maquinaria");
        // Filters combine: a sector leaves two exhibitors and adding a country leaves one, while
        // the sector card shows the chosen label.
        assertEquals(asList("Ebro Tractores", "Semences du Midi"), names());
        filter(R.id.cardView_country, R.id.recyclerView_filterCountries, "España");
        assertEquals(asList("Ebro Tractores"), names());
        assertEquals("Maquinaria", ((TextView) screen.getView().findViewById(R.id.textView_sector)).getText().toString());

        filter(R.id.cardView_sector, R.id.recyclerView_filterSectors, "Todos los sectores");
        filter(R.id.cardView_brand, R.id.recyclerView_filterBrands, "SkyFarm");
        assertEquals(asList("Drones Campo"), names());

        filter(R.id.cardView_brand, R.id.recyclerView_filterBrands, "Todas las marcas");
        filter(R.id.cardView_country, R.id.recyclerView_filterCountries, "Todos los países");
        filter(R.id.cardView_category, R.id.recyclerView_filterCategories, "Tractores");
        // With brand and country cleared, only the category filter applies.
        assertEquals(asList("Drones Campo", "Ebro Tractores"), names());

        // A category without its own colour takes the secondary text colour.
        filter(R.id.cardView_category, R.id.recyclerView_filterCategories, "Sensores");
        ContentJobs.click(row(screen, R.id.recyclerView, "agroSensores Lab"));
        TextView categories = ContentJobs.screen(main, ExhibitorDetailFragment.class).getView().findViewById(R.id.textView_categories);
        ForegroundColorSpan[] colours = ((Spanned) categories.getText()).getSpans(0, categories.length(), ForegroundColorSpan.class);
        // The first colour span on the categories text is the one checked.
        assertEquals(ContextCompat.getColor(main, R.color.color_secondary_text), colours[0].getForegroundColor());
    }

    @Test
    public void favouritesStayAcrossARefreshAndFilterTheList() {
        openList();
        // The favourite icon inside the row is tapped, not the row, so the screen stays on the
        // list.
        ContentJobs.click(row(screen, R.id.recyclerView, "Riegos del Valle").findViewById(R.id.imageView_favorite));

        // Calls the refresh handler directly and waits until the spinner stops, so the list has
        // been reloaded before favourites are filtered.
        screen.onRefresh();
        AppHost.await("the refresh", () -> !screen.swipeRefreshLayout.isRefreshing());
        ContentJobs.favouritesOnly(main);
        // Only the marked exhibitor is left, so the mark survived the reload.
        assertEquals(asList("Riegos del Valle"), names());
    }

    @Test
    public void searchesByNameAndOpensTheDetailWithItsContacts() {
        openList();
        // The list's first load stores the exhibitors; leaving the screen before it lands cancels it.
        names();
        ContentJobs.menu(main, R.id.menu_search);
        ExhibitorsSearchFragment search = ContentJobs.screen(main, ExhibitorsSearchFragment.class);
        TextView field = search.getView().findViewById(R.id.et_search);
        // An uppercase fragment still matches "Tractores", so search ignores case.
        field.setText("TRAC");
        assertEquals(asList("Ebro Tractores"), column(search, R.id.recyclerView, R.id.textView_name));
        field.setText("nada");
        // A query with no match shows the empty-state text.
        AppHost.await("the empty text", () -> search.getView().findViewById(R.id.textView_empty).isShown());
        // A fragment from the middle of a name matches too.
        field.setText("del");
        ContentJobs.click(row(search, R.id.recyclerView, "Riegos del Valle"));

        ExhibitorDetailFragment detail = ContentJobs.screen(main, ExhibitorDetailFragment.class);
        List<String> texts = AppHost.texts(detail.getView());
        // The detail lists the sector, stand, company name, contact, phone and email.
        assertTrue(texts.toString(), texts.containsAll(asList("Riego", "Pabellón 2 - Stand 4", "Riegos del Valle S.A.",
            "Marta Sanz", "+34 974 222 222", "riegos@example.com")));

        ContentJobs.click(detail.getView().findViewById(R.id.dataFieldView_phone));
        assertEquals("tel:+34 974 222 222", shadowOf(main).getNextStartedActivity().getDataString());
        ContentJobs.click(detail.getView().findViewById(R.id.dataFieldView_email));
        // Email is sent through a chooser; the mailto intent is the chooser's EXTRA_INTENT.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("riegos@example.com", mail.getData().getSchemeSpecificPart());
        ContentJobs.click(detail.getView().findViewById(R.id.dataFieldView_address));
        // The address opens a maps query with its spaces encoded as %20.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("http://maps.google.com/maps?q=Avenida%20del%20Canal%2022"));
        ContentJobs.click(((ViewGroup) detail.getView().findViewById(R.id.container_urls)).getChildAt(0));
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("/files/page/riegos.html"));

        // The favourite is set from the detail toolbar this time.
        ContentJobs.menu(main, R.id.menu_favorite);
        main.onBackPressed();
        // Two backs leave the detail and then the search screen.
        main.onBackPressed();
        // Back navigation shows a new list fragment, so screen is reassigned before names() is
        // called.
        screen = ContentJobs.screen(main, ExhibitorsFragment.class);
        ContentJobs.favouritesOnly(main);
        assertEquals(asList("Riegos del Valle"), names());
    }

}
