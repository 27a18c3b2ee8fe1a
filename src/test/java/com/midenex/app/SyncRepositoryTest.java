/*
 * Checks SyncRepository against the TestSite stub, which before() restarts and whose repository
 * singleton it clears for each test. The sync helper collects the callback's three arguments, and
 * the tests cover updating the data and the offline cache, keeping the old data when a sync fails,
 * and the enquiry replies.
 */
package com.midenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SyncRepositoryTest {
    /**
     * Two products and one setting, so the data can be told apart from both the defaults and
     * CONTENT.
     */
    private static final String JSON = "{\"settings\":{\"heroHeadline\":\"Synced\"},\"products\":[{\"name\":\"A\"},{\"name\":\"B\"}]}";
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final TestSite site = new TestSite();

    @Before
    public void serveTestContent() {
        // Runs after the rule's before, so it replaces CONTENT for every test here.
        site.syncBody = JSON;
    }

    private Object[] sync() {
        AtomicReference<Object[]> result = new AtomicReference<>();
        // The array holds success, data and error in the callback's order, and the tests index
        // into it by position.
        SyncRepository.getInstance(context).syncNow(context, (ok, data, error) -> result.set(new Object[]{ok, data, error}));
        // The callback is posted to the main looper, which only runs while await idles it.
        TestSite.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void syncUpdatesDataAndOfflineCache() {
        // With the singleton cleared and no cache in SharedPreferences, the first getData gives
        // the defaults.
        assertEquals(new SyncData().heroHeadline, SyncRepository.getInstance(context).getData().heroHeadline);
        assertEquals(true, sync()[0]);
        assertEquals("Synced", SyncRepository.getInstance(context).getData().heroHeadline);
        // Clearing the singleton drops the in-memory data, so two products can only come from the
        // SharedPreferences cache written by the sync.
        TestSite.resetRepository();
        assertEquals(2, SyncRepository.getInstance(context).getData().products.size());
    }

    @Test
    public void failedSyncKeepsDataAndReportsError() {
        sync();
        // A 500 answer fails with a non-null error, and the callback still carries the earlier
        // synced data.
        site.syncStatus = 500;
        Object[] result = sync();
        assertEquals(false, result[0]);
        assertNotNull(result[2]);
        assertEquals("Synced", ((SyncData) result[1]).heroHeadline);
        // With nothing listening, the connection fails, and the data from the earlier sync is
        // kept.
        site.stop();
        assertEquals(false, sync()[0]);
        assertEquals("Synced", SyncRepository.getInstance(context).getData().heroHeadline);
    }

    @Test
    public void enquiryReportsServerMessage() {
        AtomicReference<String> reply = new AtomicReference<>();
        AtomicReference<Boolean> success = new AtomicReference<>();
        SyncRepository repo = SyncRepository.getInstance(context);
        repo.submitEnquiry(context, "Ann", "a@x.example", "", "Hi", (ok, m) -> { success.set(ok); reply.set(m); });
        TestSite.await(() -> reply.get() != null);
        assertTrue(success.get());
        assertEquals("Thanks", reply.get());
        // The stub records raw request bodies, and JSONObject.toString writes them without spaces
        // after the colons.
        assertTrue(site.enquiries.get(0).contains("\"name\":\"Ann\""));

        // An error status with a message in the body gives a false result, and the message is
        // shown unchanged.
        site.enquiryStatus = 400;
        site.enquiryBody = "{\"message\":\"Missing email\"}";
        reply.set(null);
        repo.submitEnquiry(context, "Ann", "", "", "Hi", (ok, m) -> { success.set(ok); reply.set(m); });
        TestSite.await(() -> reply.get() != null);
        assertFalse(success.get());
        assertEquals("Missing email", reply.get());
    }
}
