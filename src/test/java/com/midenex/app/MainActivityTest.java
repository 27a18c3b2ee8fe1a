/*
 * Covers MainActivity's shell: the starting tab and menu, the refresh button with its toasts and
 * status line when the site answers and when it is down, and a refresh after the activity has been
 * recreated. The first test builds the activity directly rather than with startOn, then waits for
 * the sync.
 */
package com.midenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final TestSite site = new TestSite();

    @Test
    public void startsOnHomeTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = activity.findViewById(R.id.bottomNav);
        assertEquals(R.id.nav_home, nav.getSelectedItemId());
        // The bottom navigation menu has five entries.
        assertEquals(5, nav.getMenu().size());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof HomeFragment);
        TextView status = activity.findViewById(R.id.tvSyncStatus);
        TestSite.await(() -> status.getText().toString().startsWith("Live Synced"));
    }

    @Test
    public void refreshButtonToastsAndUpdatesStatusLine() {
        MainActivity activity = TestSite.startOn(R.id.nav_home);
        activity.findViewById(R.id.btnRefreshSync).performClick();
        TestSite.await(() -> "Synced with Website!".equals(ShadowToast.getTextOfLatestToast()));
        // The status line shows the number of products, which is five in CONTENT.
        assertEquals("Live Synced • 5 Products", TestSite.text(activity, R.id.tvSyncStatus));
        // Stopping the stub makes the next refresh fail, so the toast switches to the cached-data
        // text and the status line to the offline form with a host name.
        site.stop();
        activity.findViewById(R.id.btnRefreshSync).performClick();
        TestSite.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Using cached data ("));
        assertEquals("Offline Cache • brightforge.example", TestSite.text(activity, R.id.tvSyncStatus));
    }

    @Test
    public void syncAfterRecreationRefreshesRestoredTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Recreation makes the system restore the tab's fragment, and the refresh after it must
        // update that restored fragment's views.
        controller.recreate();
        MainActivity activity = controller.get();
        TestSite.await(() -> TestSite.text(activity, R.id.tvSyncStatus).startsWith("Live Synced"));
        // Only the headline changes, so the new value on screen can only come from the second
        // sync.
        site.syncBody = TestSite.CONTENT.replace("\"Hero\"", "\"New hero\"");
        activity.findViewById(R.id.btnRefreshSync).performClick();
        TestSite.await(() -> "Synced with Website!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("New hero", TestSite.text(activity, R.id.tvHeroHeadline));
    }
}
