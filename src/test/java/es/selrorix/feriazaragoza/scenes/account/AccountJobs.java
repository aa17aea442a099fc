package es.selrorix.feriazaragoza.scenes.account;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.widget.TextView;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.scenes.MainActivity;

/** Steps of the account jobs (J23 to J31) as a user takes them in the running app. */
public final class AccountJobs {

    private AccountJobs() {
    }

    /** Taps the drawer item with this title. */
    public static void drawer(MainActivity main, String title) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getMenu().size(); i++) {
            MenuItem item = nav.getMenu().getItem(i);
            if (title.contentEquals(item.getTitle())) {
                nav.getMenu().performIdentifierAction(item.getItemId(), 0);
                return;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    /** Waits until the navigation host shows a fragment of this type, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        AppHost.await(type.getSimpleName(), () -> type.isInstance(AppHost.current(main)));
        return (T) AppHost.current(main);
    }

    /** Types into a field of the fragment's view. */
    public static void type(Fragment fragment, int id, String text) {
        ((TextView) fragment.getView().findViewById(id)).setText(text);
    }

    public static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
    }
}
