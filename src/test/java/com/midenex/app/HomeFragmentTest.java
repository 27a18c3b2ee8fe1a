/*
 * Checks the Home tab against TestSite's CONTENT: the hero texts and product count, the capped
 * preview lists, opening a service from its card, and the shortcut views that switch
 * bottom-navigation tabs.
 */
package com.midenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public final TestSite site = new TestSite();

    @Test
    public void showsSyncedHeroAndCappedPreviews() {
        MainActivity activity = TestSite.startOn(R.id.nav_home);
        assertEquals("Hero", TestSite.text(activity, R.id.tvHeroHeadline));
        assertEquals("Sub", TestSite.text(activity, R.id.tvHeroSubheadline));
        // "5" counts every product in CONTENT, while the previews below show only 4 of those 5
        // products and 3 of the 4 services.
        assertEquals("5", TestSite.text(activity, R.id.tvSyncProductCount));
        ViewGroup products = activity.findViewById(R.id.homeProductsContainer);
        ViewGroup services = activity.findViewById(R.id.homeServicesContainer);
        assertEquals(4, products.getChildCount());
        assertEquals(3, services.getChildCount());

        services.getChildAt(0).performClick();
        ServiceDetailActivity detail = TestSite.opened(activity, ServiceDetailActivity.class);
        assertEquals("S1", TestSite.text(detail, R.id.tvTitle));
    }

    @Test
    public void shortcutsSwitchTabs() {
        MainActivity activity = TestSite.startOn(R.id.nav_home);
        BottomNavigationView nav = activity.findViewById(R.id.bottomNav);
        // Each pair holds the view that is tapped and the tab that should then be selected.
        int[][] shortcuts = {{R.id.btnExploreProducts, R.id.nav_products}, {R.id.tvSeeAllProducts, R.id.nav_products},
                {R.id.tvSeeAllServices, R.id.nav_services}, {R.id.btnRequestProposal, R.id.nav_contact}};
        for (int[] shortcut : shortcuts) {
            // A shortcut leaves Home, so every round goes back to it first, and idle lets the
            // fragment change take effect before the tap.
            activity.selectTab(R.id.nav_home);
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(shortcut[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shortcut[1], nav.getSelectedItemId());
            // A null hero view shows the Home fragment's layout has been replaced, not just the
            // navigation highlight moved.
            assertNull(activity.findViewById(R.id.tvHeroHeadline));
        }
    }
}
