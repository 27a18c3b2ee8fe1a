/*
 * Checks SyncData.fromJson directly, without Robolectric: blank settings, missing fields and array
 * entries that are not objects fall back to defaults, and text that is not JSON or null yields a
 * default SyncData.
 */
package com.midenex.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SyncDataTest {
    /**
     * A freshly built SyncData supplies the expected default values.
     */
    private static final SyncData DEFAULTS = new SyncData();

    @Test
    public void emptySettingsKeepDefaultsAndMissingFieldsFallBack() {
        // 1 and "x" are array entries that are not objects, and the assertions below show that
        // they are skipped rather than turned into items.
        SyncData d = SyncData.fromJson("{\"settings\": {\"heroHeadline\": \"\"},"
                + " \"services\": [1, {\"slug\": \"web\", \"shortDesc\": \"Short\"}],"
                + " \"products\": [\"x\", {\"slug\": \"app\"}], \"blogs\": [{\"slug\": \"b\", \"excerpt\": \"E\"}]}");
        assertEquals(DEFAULTS.heroHeadline, d.heroHeadline);
        assertEquals(1, d.services.size());
        SyncData.ServiceItem s = d.services.get(0);
        // A missing fullDesc takes shortDesc, and a missing url is built from the slug.
        assertEquals("Short", s.fullDesc);
        assertEquals("https://brightlinelabs.example/services/web", s.url);
        assertEquals(1, d.products.size());
        SyncData.ProductItem p = d.products.get(0);
        // A product without a version gets "1.0.0", one without a buyUrl gets "", and its
        // detailUrl is built from the slug.
        assertEquals("1.0.0", p.version);
        assertEquals("", p.buyUrl);
        assertEquals("https://brightlinelabs.example/products/app", p.detailUrl);
        SyncData.BlogItem b = d.blogs.get(0);
        // A blog without content takes its excerpt, and a missing read time becomes "5 min read".
        assertEquals("E", b.content);
        assertEquals("5 min read", b.readTime);
    }

    @Test
    public void malformedJsonGivesDefaults() {
        for (String json : new String[]{"not json", null}) {
            SyncData d = SyncData.fromJson(json);
            assertEquals(DEFAULTS.contactEmail, d.contactEmail);
            assertEquals(0, d.products.size());
        }
    }
}
