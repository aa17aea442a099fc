/*
 * Test helpers that drive the running main activity under Robolectric as a user would on the
 * fair-content screens. open taps a drawer item and hands over to screen, which waits through
 * AppHost.await until the navigation host shows the wanted fragment with its view. menu, click and
 * favouritesOnly act on the toolbar and on views. column and row read a RecyclerView only after it
 * has laid out, and row scrolls the list one position at a time, using find to search the rows
 * that are currently attached.
 */
package es.selrorix.feriazaragoza.scenes;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLooper;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;

/** What a user does on the fair-content screens (exhibitors, activities, competitions, search). */
public final class ContentJobs {

    private ContentJobs() {
    }

    /** Taps the drawer item with this title and waits for its screen. */
    public static <T extends Fragment> T open(MainActivity main, String title, Class<T> type) {
        // The drawer menu is searched by title rather than by id, so callers name items as the
        // user sees them.
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // contentEquals compares against the CharSequence title, so a styled title still
            // matches its plain text.
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                // Handing over to screen means the caller gets the fragment only once it is
                // current and has a view.
                return screen(main, type);
            }
        }
        // Fails the test when no item has this title, instead of returning null to the caller.
        throw new AssertionError("no drawer item " + title);
    }

    /** Waits until the navigation host shows a screen of this type with its view. */
    public static <T extends Fragment> T screen(MainActivity main, Class<T> type) {
        // Both the type and a non-null view are required, because callers look up views straight
        // away.
        AppHost.await(type.getSimpleName(), () -> type.isInstance(AppHost.current(main)) && AppHost.current(main).getView() != null);
        return type.cast(AppHost.current(main));
    }

    /** Chooses the toolbar menu item with this id. */
    public static void menu(MainActivity main, int id) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(id, 0);
    }

    /** Taps the view and lets the main thread run what the tap started. */
    public static void click(View view) {
        view.performClick();
        // Idling runs the work the click posted to the main looper, so the next step sees its
        // effects.
        ShadowLooper.idleMainLooper();
    }

    /** Turns the toolbar's favourites switch. */
    public static void favouritesOnly(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The switch sits inside the action view of the favourites item, so each tap toggles the
        // filter and a second call turns it back off.
        click(toolbar.getMenu().findItem(R.id.menu_favorite).getActionView().findViewById(R.id.switch_menuItem));
    }

    /** The text of the view textId in every row of the list, once the list shows. */
    public static List<String> column(Fragment screen, int listId, int textId) {
        RecyclerView list = screen.getView().findViewById(listId);
        // The wait needs a visible list with at least one child and no layout pending; otherwise
        // getChildCount could count stale or missing rows.
        AppHost.await("rows", () -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0 && !list.isLayoutRequested());
        List<String> out = new ArrayList<>();
        // Only attached children are read, so the result covers the rows on screen and not every
        // adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** The row of the list that shows this text, scrolling the list down to it. */
    public static View row(Fragment screen, int listId, String text) {
        RecyclerView list = screen.getView().findViewById(listId);
        // Waits for a first layout so that find has rows to search.
        AppHost.await("the list", () -> !list.isLayoutRequested() && list.getChildCount() > 0);
        // Scrolls to position 0, 1, 2 and so on, waiting for layout after each, until the text
        // shows or every adapter position has been tried.
        for (int position = 0; find(list, text) == null && position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            AppHost.await("the list", () -> !list.isLayoutRequested());
        }
        if (find(list, text) == null) {
            // The message lists the texts of the rows on screen, to show what the list held
            // instead.
            throw new AssertionError("no row " + text + " in " + AppHost.texts(list));
        }
        return find(list, text);
    }

    /**
     * Returns the first attached row whose texts include one equal to the text, or null when none
     * matches.
     */
    private static View find(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
