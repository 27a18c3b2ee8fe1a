/*
 * The one place the screens get their content from. It keeps the last synced SyncData, fetches a
 * fresh copy from the site's sync API (sync_api_url) on request, stores the raw JSON of each
 * successful sync in SharedPreferences as the offline cache, and posts enquiries to the site's
 * enquiry API (enquiry_api_url). Network work runs on a background thread; callbacks run on the
 * main thread.
 */
package com.midenex.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Screens share one instance from getInstance, so the cached data and the single worker thread are
 * the same for every caller.
 */
public class SyncRepository {
    public interface SyncCallback {
        void onResult(boolean success, SyncData data, String error);
    }

    public interface EnquiryCallback {
        void onResult(boolean success, String message);
    }

    /**
     * The offline cache is one string entry under this file and key, and each successful sync
     * overwrites it with the raw response body.
     */
    private static final String PREFS = "sync_cache";
    private static final String KEY_JSON = "sync_json";
    /**
     * open applies this to both the connect and the read phase, so an unreachable or silent server
     * fails each phase after about ten seconds.
     */
    private static final int TIMEOUT_MS = 10000;

    /**
     * TestSite.resetRepository sets this field to null by reflection, so renaming it breaks every
     * test that uses the stub site.
     */
    private static SyncRepository instance;

    private final Context appContext;
    /**
     * With one worker thread, syncs and enquiries run one at a time in the order they were
     * submitted, so an enquiry sent during a sync waits for it to finish.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written on the worker thread by syncNow and read on the main thread by getData, hence
     * volatile.
     */
    private volatile SyncData data;

    private SyncRepository(Context context) {
        // The application context is kept so that the long-lived singleton does not hold on to the
        // activity that first asked for it.
        appContext = context.getApplicationContext();
    }

    /**
     * Locking makes concurrent first calls create only one instance; the context given to any
     * later call is ignored.
     */
    public static synchronized SyncRepository getInstance(Context context) {
        if (instance == null) {
            instance = new SyncRepository(context);
        }
        return instance;
    }

    /** The last synced data, else the offline cache of an earlier run, else the defaults. */
    public SyncData getData() {
        // The cache is read only on the first call that finds no data, and the parsed result is
        // kept, so later calls cost nothing.
        if (data == null) {
            String cached = prefs().getString(KEY_JSON, null);
            data = cached != null ? SyncData.fromJson(cached) : new SyncData();
        }
        return data;
    }

    public void syncNow(Context context, SyncCallback callback) {
        // The URL is resolved on the calling thread and captured by the task, so the passed
        // context is not used on the worker thread.
        String url = context.getString(R.string.sync_api_url);
        executor.execute(() -> {
            try {
                HttpURLConnection conn = open(url);
                int code = conn.getResponseCode();
                // The body is read before the status check because read disconnects in its finally
                // block; on a 500 the error stream is drained, then "HTTP 500" is thrown.
                String body = read(conn);
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code);
                }
                // SyncDataTest shows that fromJson returns defaults for text that is not JSON, so
                // a 2xx with such a body still counts as success and replaces the cache.
                SyncData synced = SyncData.fromJson(body);
                data = synced;
                // The cache is written only after a 2xx answer has been parsed, and apply saves it
                // in the background without blocking this thread.
                prefs().edit().putString(KEY_JSON, body).apply();
                mainHandler.post(() -> callback.onResult(true, synced, null));
            } catch (Exception e) {
                // Some exceptions carry no message, so the class name is used instead, which keeps
                // the error argument non-null on every failure.
                String error = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
                // A failed sync hands back getData(), meaning the last synced data, else the
                // cache, else the defaults, so the screens keep their current content.
                mainHandler.post(() -> callback.onResult(false, getData(), error));
            }
        });
    }

    public void submitEnquiry(Context context, String name, String email, String phone, String message,
                              EnquiryCallback callback) {
        String url = context.getString(R.string.enquiry_api_url);
        executor.execute(() -> {
            // Declared outside the try block so the catch can tell whether the server had already
            // accepted the enquiry; a 200 with a non-JSON body makes the JSONObject constructor
            // throw, yet the reply is still "Enquiry sent.".
            boolean success = false;
            String reply;
            try {
                JSONObject payload = new JSONObject();
                payload.put("name", name);
                payload.put("email", email);
                payload.put("phone", phone);
                payload.put("message", message);

                HttpURLConnection conn = open(url);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(payload.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = conn.getResponseCode();
                success = code >= 200 && code < 300;
                // optString gives an empty string when the body has no message field, and in that
                // case the status-based text below is used instead.
                String serverMessage = new JSONObject(read(conn)).optString("message", "");
                reply = !serverMessage.isEmpty() ? serverMessage
                        : success ? "Enquiry sent." : "Enquiry failed (HTTP " + code + ").";
            } catch (Exception e) {
                reply = success ? "Enquiry sent." : "Could not reach the server. Please try again.";
            }
            // The lambda needs effectively final copies, and success and reply are both assigned
            // inside the try block.
            boolean ok = success;
            String text = reply;
            mainHandler.post(() -> callback.onResult(ok, text));
        });
    }

    private SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Only the timeouts are set here; the connection stays a GET unless the caller changes the
     * method before connecting.
     */
    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        return conn;
    }

    /** The body of a success or error answer; empty when there is none. */
    private static String read(HttpURLConnection conn) throws IOException {
        // Codes below 400 come with the normal stream and the others with the error stream, which
        // can be null when the answer has no body.
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        if (in == null) return "";
        try (InputStream stream = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = stream.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            // The bytes are decoded as UTF-8 whatever charset the response declares.
            return buffer.toString("UTF-8");
        } finally {
            // The connection is released after every read, whether it succeeds or fails, so
            // callers must not use conn after this call.
            conn.disconnect();
        }
    }
}
