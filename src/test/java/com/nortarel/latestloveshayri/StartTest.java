/*
 * Robolectric tests of app start-up. The first builds MainActivity and requires the Home header, a
 * HomeFragment in the container, six visible home tiles, a ten-row drawer whose row 1 reads Love
 * SMS, and an AppConfig.apiKey that getLoveSms.php answers with data. The second points
 * AppConfig.BASE_URL at a ContentServer that knows only another account, and requires the
 * key-problem toast with apiKey still null. waitUntil and post come from AppTestCase.
 */
package com.nortarel.latestloveshayri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nortarel.latestloveshayri.Activity.MainActivity;
import com.nortarel.latestloveshayri.Fragment.HomeFragment;
import com.nortarel.latestloveshayri.GlobalClass.AppConfig;
import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestCase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startShowsHomeTilesDrawerAndFetchesKey() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits on AppConfig.apiKey before any check, because the final assertion posts that key.
        waitUntil(() -> AppConfig.apiKey != null);
        assertEquals("Home", ((TextView) a.findViewById(R.id.header_text)).getText().toString());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        for (int id : new int[] {R.id.main1, R.id.main2, R.id.main3, R.id.main10, R.id.main4, R.id.main8}) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
        ListView drawer = (ListView) a.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        assertEquals(10, drawer.getAdapter().getCount());
        // The drawer's second row, index 1, must read Love SMS; rowText gets the row from the
        // adapter rather than from the laid-out list.
        assertEquals("Love SMS", rowText(drawer, 1));
        // With ContentServer, a reply holds "data" only for a key that server issued; any other
        // key gets status false and a Message instead.
        assertTrue(post("getLoveSms.php", "ApiKey=" + AppConfig.apiKey).has("data"));
    }

    @Test
    public void refusedKeyShowsToastAndKeepsNoKey() throws Exception {
        // The only account row names another package, so the app's key request finds no match and
        // getApiKey.php replies status false with an empty ApiKey.
        Files.write(tmp.newFile("accounts.tsv").toPath(),
                "other_user\tcom.example.otherapp\tOTHER_SECRET\n".getBytes(StandardCharsets.UTF_8));
        // Port 0 takes any free port; the folder path must end in '/' because ContentServer
        // appends file names to it directly.
        HttpServer refusing = ContentServer.start(0, tmp.getRoot() + "/");
        try {
            // Set before the activity is built, so its key request goes to the refusing server.
            AppConfig.BASE_URL = ContentServer.baseUrl(refusing);
            Robolectric.buildActivity(MainActivity.class).setup();
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("ApiKey Getting Problem! Please Reopen App", ShadowToast.getTextOfLatestToast());
            // The refusal's empty ApiKey must not be stored as the key.
            assertNull(AppConfig.apiKey);
        } finally {
            // Stops the server even when an assertion fails, freeing its port.
            refusing.stop(0);
        }
    }

    /**
     * Asks the adapter for a fresh row view, passing a null convertView, and reads its
     * drawer_text, so the ListView needs no layout pass.
     */
    private static String rowText(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.drawer_text)).getText().toString();
    }
}
