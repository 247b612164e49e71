/*
 * Shared base for the Robolectric tests. Each test gets its own content server, with
 * AppConfig.BASE_URL pointed at it and the key cleared. post() and issueKey() talk to that server
 * directly, and load() and waitUntil() let a screen's AsyncTask finish on a real thread while the
 * main looper is advanced by hand.
 */
package com.nortarel.latestloveshayri;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.nortarel.latestloveshayri.GlobalClass.AppConfig;
import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs each test against the content server of stubs/, with AppConfig pointed at it and no key kept.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(0);
        AppConfig.BASE_URL = ContentServer.baseUrl(server);
        // Clearing the key means a test only has one after it calls issueKey().
        AppConfig.apiKey = null;
    }

    @After
    public void stopServer() {
        // Unpausing here covers a test that failed inside load() before it could unpause.
        ShadowChoreographer.setPaused(false);
        server.stop(0);
    }

    /** Posts a form to the content server and returns its JSON reply. */
    protected JSONObject post(String page, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.BASE_URL + page).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // body as one token.
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }

    /** Gets a key for the app's own account and keeps it where HomeFragment keeps it. */
    protected void issueKey() throws Exception {
        AppConfig.apiKey = post("getApiKey.php",
                "username=sample_user&packageid=com.nortarel.latestloveshayri&secretkey=YOUR_SECRET_KEY")
                .getString("ApiKey");
    }

    /** Runs the main looper while background tasks (AsyncTask on real threads) finish. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // At most 250 rounds of 20 ms real sleep plus 50 ms of looper time, about 5 s of real
        // waiting, before the final check fails with "timed out".
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * Starts a screen that loads its list behind a SpotsDialog and returns once the load has ended.
     * The dialog's animation restarts forever, so frames are held while it shows.
     */
    protected static void load(Runnable start) throws Exception {
        ShadowChoreographer.setPaused(true);
        start.run();
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The load is over once a dialog has been shown and is no longer showing.
            return dialog != null && !dialog.isShowing();
        });
        // Three more seconds of looper time let work posted after the dismissal run before frames
        // resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowChoreographer.setPaused(false);
        // One frame delay after unpausing lets the held frame callbacks run once.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }
}
