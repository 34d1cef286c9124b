/*
 * Sets up the surroundings the app's Robolectric tests rely on: shadow connectivity state, a local
 * HTTP server for the more-apps list, thumbnail and policy page, a temporary database JSON file
 * named by a system property, and the media-store provider. The server and its base URL are static
 * state shared by serve, stop and database. database should therefore run after serve, or the
 * placeholder is left as written. idleUntil pumps the main looper between polls so queued
 * callbacks get to run. Decoder is a shadow that routes the file-descriptor ImageDecoder factory
 * to the stream-based one.
 */
package com.talritro.indianflagdpmaker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import media.MediaStoreProvider;

/** The host around the app under Robolectric: network state, the more-apps server, the database file, the media store. */
public final class Host {
    /** Placeholder address in stubs/data/firebase.json, replaced by the served base URL. */
    public static final String PLACEHOLDER = "http://127.0.0.1:0";
    /**
     * Non-null only between serve and stop; serve stops any earlier instance first.
     */
    private static HttpServer server;
    /**
     * Null whenever no server runs; database reads it to rewrite PLACEHOLDER.
     */
    private static String baseUrl;

    /**
     * Sets a connected Wi-Fi NetworkInfo and Wi-Fi transport capabilities, so the app sees a
     * connection whether it asks for the active NetworkInfo or for the network's capabilities.
     */
    public static void goOnline(Context context) {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setDefaultNetworkActive(true);
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Looks up the active network through the real ConnectivityManager, so the capabilities
        // attach to the handle the app will query.
        cm.setNetworkCapabilities(((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetwork(), caps);
    }

    public static void goOffline(Context context) {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setActiveNetworkInfo(null);
        cm.setDefaultNetworkActive(false);
    }

    /** Serves /more_apps.json ("http://HOST" becomes the base URL), /thumb.png and /privacy_policy.html; returns the base URL. */
    public static String serve(String moreAppsJson) throws IOException {
        // Lets a test call serve again with different JSON, as moreAppsFailures does; the old
        // server is stopped and its port released.
        stop();
        // Port 0 asks the OS for a free port, which the next line reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        byte[] json = moreAppsJson.replace("http://HOST", baseUrl).getBytes(StandardCharsets.UTF_8);
        // The relative path resolves against the working directory, so it is found only when tests
        // run from the module root.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png"));
        byte[] html = "<html><body><h1>Privacy Policy</h1></body></html>".getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only exact paths match; any other path, such as /missing.json, gets null and so a
            // 404.
            byte[] body = path.equals("/more_apps.json") ? json : path.equals("/thumb.png") ? png
                    : path.equals("/privacy_policy.html") ? html : null;
            // The type is picked from the extension alone, so unknown paths are labelled
            // application/json even on a 404.
            exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png"
                    : path.endsWith(".html") ? "text/html" : "application/json");
            // A length of -1 tells HttpServer that no body follows; closing the stream below ends
            // the exchange in both cases.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        // start returns at once, and HttpServer handles requests on its own thread.
        server.start();
        return baseUrl;
    }

    public static void stop() {
        if (server != null) server.stop(0);
        server = null;
        baseUrl = null;
    }

    /** Writes the database JSON (PLACEHOLDER becomes the served base URL) to a temp file that the Firebase stand-in reads. */
    public static File database(String json) throws IOException {
        // Each call makes a fresh file, deleted when the JVM exits.
        File file = File.createTempFile("firebase", ".json");
        file.deleteOnExit();
        // Without a running server, the JSON is written unchanged, PLACEHOLDER included.
        Files.write(file.toPath(), (baseUrl == null ? json : json.replace(PLACEHOLDER, baseUrl)).getBytes(StandardCharsets.UTF_8));
        // A later call replaces the path, so the most recent database wins.
        System.setProperty("firebase.database.file", file.getPath());
        return file;
    }

    /** Reads a file relative to the project root, e.g. "stubs/data/more_apps.json". */
    public static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    public static MediaStoreProvider registerMediaStore() {
        // Registers MediaStoreProvider under the authority "media", so content-resolver queries on
        // MediaStore URIs reach it.
        return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Runs the main looper until the condition holds or ms pass; returns the condition. */
    public static boolean idleUntil(BooleanSupplier condition, long ms) throws InterruptedException {
        // The deadline is wall-clock time. The condition is checked before the deadline is, so
        // even with ms 0 a condition gets at least one check.
        long end = System.currentTimeMillis() + ms;
        while (true) {
            // Runs tasks already queued on the paused main looper, such as results posted from
            // background threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            // The sleep gives background threads time to make progress between passes.
            Thread.sleep(10);
        }
    }

    /** Robolectric 4.18.1 (LEGACY graphics) lacks the SDK 35 file-descriptor ImageDecoder that ImageView.setImageURI uses: listed in robolectric.properties. */
    @org.robolectric.annotation.Implements(android.graphics.ImageDecoder.class)
    public static class Decoder extends org.robolectric.shadows.ShadowImageDecoder {
        @org.robolectric.annotation.Implementation
        protected static android.graphics.ImageDecoder nCreate(java.io.FileDescriptor fd, long n, boolean p, android.graphics.ImageDecoder.Source s) {
            // Wraps the descriptor in a stream and delegates to the stream-based factory with an
            // 8192-byte buffer; the long argument n is not passed on.
            return nCreate(new java.io.FileInputStream(fd), new byte[8192], p, s);
        }
    }
}
