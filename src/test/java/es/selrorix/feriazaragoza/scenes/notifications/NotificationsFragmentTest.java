/*
 * Checks the notifications inbox: the row at position 0 carries a link, and tapping it starts a
 * VIEW intent with the server's page URL, while both rows' texts show. Tapping the row at position
 * 1, which has no link, starts nothing; settle turns the looper first, so a late start would still
 * be caught.
 */
package es.selrorix.feriazaragoza.scenes.notifications;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.selrorix.feriazaragoza.AppHost;
import es.selrorix.feriazaragoza.scenes.MainActivity;

import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.open;
import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.row;
import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.settle;
import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.shows;
import static es.selrorix.feriazaragoza.scenes.information.InformationJobs.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21 notifications inbox: newest first; a row with a URL opens it, one without does nothing. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsFragmentTest {

    @Test
    public void inboxOpensTheLinksOfItsRows() throws Exception {
        MainActivity main = AppHost.startMain();
        NotificationsFragment inbox = open(main, "Notificaciones", NotificationsFragment.class);
        RecyclerView list = inbox.getView().findViewById(es.selrorix.feriazaragoza.enomaq2017.R.id.recyclerView);
        // Position 0 is the newest notification.
        row(list, 0).performClick();
        assertEquals(AppHost.server().url() + "files/page/drones-demo.html", started(main).getDataString());
        assertTrue(shows(main, "Demostración de drones"));
        assertTrue(shows(main, "La feria abre el 18 de mayo"));

        row(list, 1).performClick();
        settle();
        // Null means the row at position 1 started no activity at all.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
