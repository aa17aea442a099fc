package es.selrorix.feriazaragoza;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

import es.selrorix.feriazaragoza.scenes.MainActivity;
import es.selrorix.feriazaragoza.scenes.splash.SplashActivity;
import es.selrorix.feriazaragoza.ui.activities.ContestEditionsActivity;

/**
 * The start command's host (README, "Start"): runs the app from its launcher against stubs/server,
 * handing each started activity on as Android would, and prints and saves every screen.
 * Not a test: its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static {
        AppHost.server();
    }

    @Test
    public void start() throws Exception {
        Activity launcher = Robolectric.buildActivity(ContestEditionsActivity.class).setup().get();
        Activity splash = follow(launcher, SplashActivity.class);
        AppHost.show(splash, "1-splash");
        AppHost.await("main screen", () -> shadowOf(splash).peekNextStartedActivity() != null
                || splash.isFinishing());
        Intent next = shadowOf(splash).peekNextStartedActivity();
        if (next == null) {
            System.out.println("The splash closed: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            return;
        }
        Activity main = follow(splash, MainActivity.class);
        AppHost.await("home", () -> !AppHost.texts(main.getWindow().getDecorView()).isEmpty());
        AppHost.show(main, "2-home");
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError(from.getClass().getSimpleName() + " did not start " + type.getSimpleName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
