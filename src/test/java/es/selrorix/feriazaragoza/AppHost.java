/*
 * Test helpers for Robolectric runs that drive the real app against stubs.server.LocalServer.
 * server() starts the server lazily and sets system properties naming its URL and port, and
 * startMain calls it before any screen starts. startMain launches the launcher activity and
 * follows the intents it fires, first to the splash and then to MainActivity, turning the main
 * looper in between. current, texts and show then read what the resulting screen displays. The
 * only shared state is the static server, guarded by the synchronized server().
 */
package es.selrorix.feriazaragoza;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.splash.SplashActivity;
import es.selrorix.feriazaragoza.ui.activities.ContestEditionsActivity;

import stubs.server.LocalServer;

/**
 * The host's part of a run under Robolectric: the local server started once per JVM with the app's
 * settings pointing at it, the main looper turned until background work lands, and what a screen shows.
 */
public final class AppHost {

    private static LocalServer server;

    private AppHost() {
    }

    /** Starts stubs/server on a free port (once) and points the app's settings at it. */
    public static synchronized LocalServer server() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port; url() and port() then report the one
                // chosen.
                server = LocalServer.start(0);
            } catch (IOException e) {
                // A failed start is rethrown unchecked, so callers need no throws clause.
                throw new IllegalStateException(e);
            }
            String url = server.url();
            // All three services share the one server, told apart by their path prefix.
            System.setProperty("kukkia.api.url", url + "kukkia/v1/");
            System.setProperty("extranet.api.url", url + "extranet/v1/");
            System.setProperty("extranet.auth.url", url + "auth");
            System.setProperty("connectivity.probe.host", "127.0.0.1");
            System.setProperty("connectivity.probe.port", String.valueOf(server.port()));
        }
        return server;
    }

    /** Runs the app from its launcher through the splash's sync to the main screen. */
    public static MainActivity startMain() {
        server();
        // Intents started earlier are dropped so they cannot be mistaken for this launch's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity launcher = Robolectric.buildActivity(ContestEditionsActivity.class).setup().get();
        SplashActivity splash = follow(launcher, SplashActivity.class);
        // The splash finishes once it has started the main screen, so isFinishing marks the end of
        // its sync.
        await("the splash to open the main screen", splash::isFinishing);
        return follow(splash, MainActivity.class);
    }

    /**
     * Builds and shows the activity of the given type that the given one started, as Android would;
     * activities started before it (a popup ad, say) are passed over.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Each call takes intents off the queue; the ones passed over are gone for later calls.
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                // The started intent is passed on so the new activity sees its extras, and setup
                // brings it to resumed and visible.
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        throw new AssertionError(from.getClass().getSimpleName() + " did not start " + type.getSimpleName());
    }

    /** The fragment that the navigation host shows now. */
    public static Fragment current(FragmentActivity activity) {
        // Pending fragment transactions run first, so the answer follows the latest navigation.
        ShadowLooper.idleMainLooper();
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_nav_host);
        // The same id is looked up twice: in the activity for the host fragment, then in that
        // host's child manager for the destination it shows.
        return host.getChildFragmentManager().findFragmentById(R.id.fragment_nav_host);
    }

    /**
     * Runs the main looper until the condition holds, failing after ten seconds; its clock moves on
     * as the real one does between turns, so layout frames come.
     */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        for (long turn = 0; ; turn++) {
            // Turn 0 runs only what is already due, so a condition that holds at once costs no
            // simulated time.
            ShadowLooper.idleMainLooper(turn == 0 ? 0 : 20, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // The real sleep lets work on other threads, such as calls to the local server,
                // progress between turns.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Like await, but the clock moves on 100 ms a turn, so delayed posts (a poll, Picasso's batches) run. */
    public static void awaitTicking(String what, BooleanSupplier condition) {
        await(what, () -> {
            // Each check adds 100 ms to await's own 20 ms step, about 120 ms of simulated time per
            // turn.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view hides its whole subtree, so nothing below it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are skipped; the walk is depth-first, a parent before its children.
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Prints what the activity shows and saves it as target/screens/NAME.png. */
    public static void show(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        System.out.println("[" + name + "] " + activity.getClass().getSimpleName() + ": " + texts(decor));
        // Before the first layout the decor has no size, and a bitmap of zero size cannot be
        // created, so only the texts are printed.
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        File out = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens if needed; an existing file of the same name is
        // overwritten.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
