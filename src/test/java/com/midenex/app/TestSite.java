package com.midenex.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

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
class TestSite implements AutoCloseable {
    static final int PORT = 8765;

    volatile int syncStatus = 200;
    volatile String syncBody = "{}";
    volatile int enquiryStatus = 200;
    volatile String enquiryBody = "{\"message\":\"Thanks\"}";
    final List<String> enquiries = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    TestSite() throws IOException {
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
    public void close() {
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
}
