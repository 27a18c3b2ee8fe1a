/*
 * Starts the web portal from MainActivity's portal button and checks the page it loads, its title,
 * JavaScript, reload, and the back button with and without history; it also checks that the portal
 * closes when its Intent has no URL.
 */
package com.midenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPortalActivityTest {
    @Rule
    public final TestSite site = new TestSite();

    @Test
    public void portalButtonOpensSite() {
        // No wait for the sync is needed, because the portal's URL and title do not depend on
        // synced data.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnWebPortal).performClick();
        WebPortalActivity portal = TestSite.opened(main, WebPortalActivity.class);
        WebView webView = portal.findViewById(R.id.webView);
        // The shadow records the URL given to loadUrl, since Robolectric fetches no real page.
        assertEquals("https://brightforge.example", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Bright Forge Labs", TestSite.text(portal, R.id.tvWebTitle));
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        portal.findViewById(R.id.btnReload).performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        // Setting canGoBack on the shadow picks which branch of the back button's handler runs.
        shadowOf(webView).setCanGoBack(true);
        portal.findViewById(R.id.btnBack).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(portal.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        portal.findViewById(R.id.btnBack).performClick();
        assertTrue(portal.isFinishing());
    }

    @Test
    public void closesWithoutUrl() {
        // Only create() is called, because onCreate finishes the activity as soon as it finds no
        // URL extra.
        WebPortalActivity portal = Robolectric.buildActivity(WebPortalActivity.class, new Intent()).create().get();
        assertTrue(portal.isFinishing());
    }
}
