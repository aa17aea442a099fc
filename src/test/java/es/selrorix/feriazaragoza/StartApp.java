/*
 * Starts the main screen under Robolectric with native graphics, waits for it to settle and shows
 * it as "home". It then reads a comma-separated list of drawer titles from the start.open
 * property. For each title it finds the drawer item with that title, triggers it, waits again and
 * shows the result under a numbered name. settle() is the only pacing, so every screen is captured
 * after the same fixed wait.
 */
package es.selrorix.feriazaragoza;

import android.support.design.widget.NavigationView;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import es.selrorix.feriazaragoza.scenes.MainActivity;

/**
 * The start command's host (README, "Start"): runs the app from its launcher against stubs/server,
 * handing each started activity on as Android would, and prints and saves every screen. With
 * -Dstart.open="Expositores,Noticias" it then opens those drawer items one after another.
 * Not a test: its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = AppHost.startMain();
        settle();
        AppHost.show(main, "home");
        // With the property unset, the empty default splits into one empty title, which the blank
        // check skips, so only "home" is shown.
        String open = System.getProperty("start.open", "");
        int step = 1;
        for (String title : open.split(",")) {
            if (title.trim().isEmpty()) {
                continue;
            }
            NavigationView nav = main.findViewById(R.id.nav_view);
            MenuItem item = null;
            // The loop has no break, so if two items share a title the last one is used.
            for (int i = 0; i < nav.getMenu().size(); i++) {
                if (title.trim().contentEquals(nav.getMenu().getItem(i).getTitle())) {
                    item = nav.getMenu().getItem(i);
                }
            }
            // A title that matches no item stops the run instead of capturing an unchanged screen.
            if (item == null) {
                throw new AssertionError("no drawer item " + title);
            }
            nav.getMenu().performIdentifierAction(item.getItemId(), 0);
            settle();
            // Numbers start at 1 and count only opened items, so "Expositores,Noticias" gives
            // "1-Expositores" and then "2-Noticias".
            AppHost.show(main, (step++) + "-" + title.trim());
        }
    }

    /** Gives the screen two seconds of its clock, and the server's answers time to land. */
    private static void settle() {
        // The deadline is fixed once from wall-clock time, so each call waits about two seconds
        // however quickly the screen is ready.
        long end = System.currentTimeMillis() + 2000;
        AppHost.awaitTicking("the screen to settle", () -> System.currentTimeMillis() > end);
    }
}
