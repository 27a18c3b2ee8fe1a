/*
 * Stand-in for the agency site's two app APIs, which can't be had here: a small working server on
 * loopback for the app to sync from and send enquiries to.
 *
 *   GET  /api/sync     the site's content as the JSON that SyncData.fromJson reads, read afresh
 *                      from the data file on every request, with brand.syncedAt set to now.
 *   POST /api/enquiry  a JSON enquiry {name, email, phone, message}; 400 naming the missing
 *                      required fields, else it is appended to the enquiries file and answered
 *                      with its number.
 *
 * Run: java stubs/SiteServer.java [port=8765] [data=stubs/site-data.json] [enquiries=stubs/enquiries.jsonl]
 * It uses the JDK alone, so it has no JSON library: the enquiry body is read with a small
 * extractor for flat string fields.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SiteServer {
    private static Path dataFile;
    private static Path enquiriesFile;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        dataFile = Path.of(args.length > 1 ? args[1] : "stubs/site-data.json");
        enquiriesFile = Path.of(args.length > 2 ? args[2] : "stubs/enquiries.jsonl");

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/sync", SiteServer::sync);
        server.createContext("/api/enquiry", SiteServer::enquiry);
        server.start();
        System.out.println("Site server on http://localhost:" + port + " (data " + dataFile + ")");
    }

    private static void sync(HttpExchange ex) throws IOException {
        if (!"GET".equals(ex.getRequestMethod())) {
            send(ex, 405, message("Use GET."));
            return;
        }
        String json = Files.readString(dataFile, StandardCharsets.UTF_8);
        String syncedAt = "\"syncedAt\": \"" + Instant.now() + "\"";
        // The data file's brand object holds a syncedAt placeholder that is set to this moment.
        json = json.replaceFirst("\"syncedAt\"\\s*:\\s*\"[^\"]*\"", Matcher.quoteReplacement(syncedAt));
        send(ex, 200, json);
    }

    private static synchronized void enquiry(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, message("Use POST."));
            return;
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        List<String> missing = new ArrayList<>();
        for (String field : new String[] {"name", "email", "message"}) {
            if (field(body, field).isBlank()) missing.add(field);
        }
        if (!missing.isEmpty()) {
            send(ex, 400, message("Missing required field(s): " + String.join(", ", missing) + "."));
            return;
        }
        long number = Files.exists(enquiriesFile) ? Files.readAllLines(enquiriesFile).size() + 1 : 1;
        String record = "{\"number\": " + number + ", \"receivedAt\": \"" + Instant.now() + "\", \"enquiry\": "
                + body.replace("\n", " ").trim() + "}\n";
        Files.writeString(enquiriesFile, record, StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        send(ex, 200, message("Thank you, " + field(body, "name") + "! Enquiry #" + number
                + " received; our team will reply to " + field(body, "email") + "."));
    }

    /** The value of a flat string field of a JSON object, unescaped; empty when absent. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!m.find()) return "";
        StringBuilder out = new StringBuilder();
        String raw = m.group(1);
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c != '\\' || i + 1 == raw.length()) {
                out.append(c);
                continue;
            }
            char e = raw.charAt(++i);
            switch (e) {
                case 'n': out.append('\n'); break;
                case 't': out.append('\t'); break;
                case 'r': out.append('\r'); break;
                case 'u': out.append((char) Integer.parseInt(raw.substring(i + 1, i + 5), 16)); i += 4; break;
                default: out.append(e);
            }
        }
        return out.toString();
    }

    private static String message(String text) {
        return "{\"message\": \"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
