/*
 * Gives the information-area tests short blocking steps over a Robolectric MainActivity: opening a
 * drawer screen, taking the intents it started, checking shown text, waiting with or without
 * moving the main looper clock, fetching list rows and firing pull-to-refresh. Every wait goes
 * through AppHost.await with a description of what is awaited. later wraps it so that each poll
 * first idles the main looper 50 ms, which lets delayed work run. open drains the started-activity
 * queue before it taps, so a later started call returns only what the new screen launched.
 */
package es.selrorix.feriazaragoza.scenes.information;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.R;
import es.selrorix.feriazaragoza.scenes.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the tests of information, news, plans, notifications, viewers and ads. */
public final class InformationJobs {

    /**
     * Holds only static steps, so it is never built.
     */
    private InformationJobs() {
    }

    /** Opens the drawer item with this title and waits for its screen with its view. */
    public static <T extends Fragment> T open(MainActivity main, String title, Class<T> type) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        MenuItem item = null;
        // contentEquals is needed because menu titles are CharSequences, possibly styled, not
        // plain Strings.
        for (int i = 0; i < nav.getMenu().size(); i++) {
            if (title.contentEquals(nav.getMenu().getItem(i).getTitle())) {
                item = nav.getMenu().getItem(i);
            }
        }
        if (item == null) {
            throw new AssertionError("no drawer item " + title);
        }
        // Drained before the tap, so intents queued earlier cannot answer a later started() call.
        drain(main);
        nav.getMenu().performIdentifierAction(item.getItemId(), 0);
        // Both checks are needed: the current fragment must have the asked type and already have a
        // view, so callers can use getView() on the result without a null check.
        AppHost.await(title, () -> type.isInstance(AppHost.current(main)) && AppHost.current(main).getView() != null);
        return type.cast(AppHost.current(main));
    }

    /** Forgets the activities started so far (e.g. the home's pop-up ad). */
    public static void drain(Activity activity) {
        // getNextStartedActivity removes the head of Robolectric's queue, so looping until it
        // returns null empties the queue.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** Waits for the next activity the given one starts. */
    public static Intent started(Activity activity) {
        // peek waits without consuming; get then removes the intent, so the next call sees the one
        // after it.
        AppHost.await("an activity started", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Whether the activity shows this text now. */
    public static boolean shows(Activity activity, String text) {
        // contains on the collected texts matches a whole text only, so a part of a longer label
        // does not count.
        return AppHost.texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** Waits until the activity no longer shows this text (the clock runs on, for animations). */
    public static void gone(Activity activity, String text) {
        later(text + " gone", () -> !shows(activity, text));
    }

    /**
     * Like AppHost.await, but the clock runs on too, for delayed work such as Picasso's batched
     * deliveries and animations.
     */
    public static void later(String what, BooleanSupplier condition) {
        AppHost.await(what, () -> {
            // The clock moves before each check: a condition that needs 300 ms of animation holds
            // after about six polls.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** The row view at this position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        // The adapter must hold more than position items: position 2 needs a count of at least 3.
        AppHost.await("rows in the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        // scrollToPosition only asks for a scroll; the holder is there after layout, and its
        // itemView must have the list as parent, i.e. be attached.
        later("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null
                && list.findViewHolderForAdapterPosition(position).itemView.getParent() == list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls the list down: the spinner shows and the listener the screen set is told. */
    public static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // SwipeRefreshLayout has no getter for its listener, so the private field is read by
        // reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing(true) only shows the spinner and never calls the listener, hence the
        // explicit onRefresh below.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Turns the main looper for a while, for background work whose outcome is that nothing shows. */
    public static void settle() throws InterruptedException {
        // 40 rounds of an always-true await plus a 25 ms sleep give background threads about one
        // second before the caller asserts that nothing appeared.
        for (int i = 0; i < 40; i++) {
            AppHost.await("a turn", () -> true);
            Thread.sleep(25);
        }
    }
}
