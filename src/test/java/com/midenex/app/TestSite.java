package com.midenex.app;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A site on loopback at the port the app's string settings name, answering as the test sets. */
class TestSite extends ExternalResource {
    static final int PORT = 8765;

    volatile int syncStatus = 200;
    /** More items than the home previews show, one blank setting, links on the first items. */
    static final String CONTENT = """
            {"settings": {"heroHeadline": "Hero", "heroSubheadline": "Sub", "contactEmail": "a@site.example",
              "contactPhone": "", "whatsappUrl": "https://wa.me/1"},
             "products": [{"name": "P1", "buyUrl": "https://store.example/p1"},
              {"name": "P2", "detailUrl": "https://site.example/p2"}, {"name": "P3"}, {"name": "P4"}, {"name": "P5"}],
             "services": [{"name": "S1", "shortDesc": "Web", "deliverables": ["Audit", "Report"],
              "url": "https://site.example/s1"}, {"name": "S2"}, {"name": "S3"}, {"name": "S4"}],
             "blogs": [{"title": "B1", "content": "<p>Fast <b>sites</b></p>", "authorName": "Asha", "readTime": "4 min"}]}
            """;

    volatile String syncBody = CONTENT;
    volatile int enquiryStatus = 200;
    volatile String enquiryBody = "{\"message\":\"Thanks\"}";
    final List<String> enquiries = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        resetRepository();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/api/sync", ex -> answer(ex, syncStatus, syncBody));
        server.createContext("/api/enquiry", ex -> {
            enquiries.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer(ex, enquiryStatus, enquiryBody);
        });
        server.start();
    }

    private static void answer(com.sun.net.httpserver.HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Stops answering, as a site that is down. */
    void stop() {
        server.stop(0);
    }

    @Override
    protected void after() {
        stop();
    }

    /** Each test starts with no shared repository, as a fresh process does. */
    static void resetRepository() {
        try {
            Field f = SyncRepository.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, as callbacks come from another thread. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the app as the system does, lets the first sync answer, then opens a tab. */
    static MainActivity startOn(int tabId) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.tvSyncStatus);
        await(() -> !status.getText().toString().startsWith("Syncing"));
        activity.selectTab(tabId);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Builds the activity that the last tap started, from its Intent. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row of the list tab that is shown. */
    static void tapRow(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
