/*
 * Each test starts the app on one list tab through TestSite.startOn, taps a row with tapRow, and
 * builds the detail screen from the started Intent with TestSite.opened. Rows are matched by
 * position to the order of items in CONTENT.
 */
package com.midenex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Products, Services and Blogs tabs and the detail screens their rows open. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    @Rule
    public final TestSite site = new TestSite();

    @Test
    public void productOpensStoreLinkOrWebsite() {
        MainActivity activity = TestSite.startOn(R.id.nav_products);
        // Row 0 is P1, the only product with a buyUrl, and the store line shows that URL's host.
        TestSite.tapRow(activity, 0);
        ProductDetailActivity store = TestSite.opened(activity, ProductDetailActivity.class);
        assertEquals("Official Purchase Store: store.example", TestSite.text(store, R.id.tvStoreDomain));
        store.findViewById(R.id.btnBuySoftware).performClick();
        Intent view = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // A product with a buyUrl is handed to another app through an ACTION_VIEW Intent.
        assertEquals("https://store.example/p1", view.getDataString());

        // Row 1 is P2, which has no buyUrl but has a detailUrl, so the buy button opens the in-app
        // web portal on that page.
        TestSite.tapRow(activity, 1);
        ProductDetailActivity website = TestSite.opened(activity, ProductDetailActivity.class);
        website.findViewById(R.id.btnBuySoftware).performClick();
        WebPortalActivity portal = TestSite.opened(website, WebPortalActivity.class);
        assertEquals("https://site.example/p2", portal.getIntent().getStringExtra("extra_url"));
    }

    @Test
    public void serviceShowsDeliverablesAndOpensItsPage() {
        MainActivity activity = TestSite.startOn(R.id.nav_services);
        TestSite.tapRow(activity, 0);
        ServiceDetailActivity detail = TestSite.opened(activity, ServiceDetailActivity.class);
        // The body is shortDesc, a blank line, a heading, and one bullet line for each
        // deliverable, in array order.
        assertEquals("Web\n\nKey Deliverables:\n• Audit\n• Report", TestSite.text(detail, R.id.tvBody));
        detail.findViewById(R.id.btnOpenWeb).performClick();
        WebPortalActivity portal = TestSite.opened(detail, WebPortalActivity.class);
        assertEquals("https://site.example/s1", portal.getIntent().getStringExtra("extra_url"));
    }

    @Test
    public void blogOpensWithTagsStripped() {
        MainActivity activity = TestSite.startOn(R.id.nav_blogs);
        assertEquals(View.GONE, activity.findViewById(R.id.tvEmptyState).getVisibility());
        TestSite.tapRow(activity, 0);
        ServiceDetailActivity detail = TestSite.opened(activity, ServiceDetailActivity.class);
        // CONTENT's blog content is "<p>Fast <b>sites</b></p>", so removing the tags leaves "Fast
        // sites".
        assertEquals("Fast sites", TestSite.text(detail, R.id.tvBody));
        // The author name and read time are joined by a bullet that has two spaces on each side.
        assertEquals("Asha  •  4 min", TestSite.text(detail, R.id.tvMeta));
    }

    @Test
    public void noBlogsShowsEmptyState() {
        // Set before startOn, so the very first sync already returns an empty blog list.
        site.syncBody = "{\"blogs\": []}";
        MainActivity activity = TestSite.startOn(R.id.nav_blogs);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvEmptyState).getVisibility());
    }
}
