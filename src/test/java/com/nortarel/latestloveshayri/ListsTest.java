/*
 * Tests the four list screens (SMS, shayri, quotes, jokes), both as standalone activities and as
 * drawer fragments on rows 1 to 4. Loads go through issueKey, load and open, and the lists come
 * from the content server. The static arrays are parallel by index, and checkList reads all of
 * them for screen i: it checks the row count, applies a search, and opens the viewer from the
 * second match.
 */
package com.nortarel.latestloveshayri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortarel.latestloveshayri.Activity.DisplayJokes;
import com.nortarel.latestloveshayri.Activity.DisplayQuotes;
import com.nortarel.latestloveshayri.Activity.DisplayShayri;
import com.nortarel.latestloveshayri.Activity.DisplaySms;
import com.nortarel.latestloveshayri.Activity.ImageViewPager;
import com.nortarel.latestloveshayri.Activity.ImageViewPagerJokes;
import com.nortarel.latestloveshayri.Activity.ImageViewPagerQuote;
import com.nortarel.latestloveshayri.Activity.ImageViewPagerShayri;
import com.nortarel.latestloveshayri.Activity.MainActivity;
import com.nortarel.latestloveshayri.GlobalClass.AppConfig;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ListsTest extends AppTestCase {

    /**
     * Index i lines up across these arrays. For example, at i = 0 DisplaySms shows 5 rows, "moon"
     * leaves 2, the second is "Moonlight Promise.....", and a tap opens ImageViewPager.
     */
    private static final Class<?>[] SCREENS = {DisplaySms.class, DisplayShayri.class, DisplayQuotes.class, DisplayJokes.class};
    private static final Class<?>[] VIEWERS = {ImageViewPager.class, ImageViewPagerShayri.class, ImageViewPagerQuote.class, ImageViewPagerJokes.class};
    private static final int[] ROWS = {5, 4, 3, 3};
    private static final String[] SEARCH = {"moon", "u", "o", "p"};
    private static final String[] SECOND_HIT = {"Moonlight Promise.....", "Dil Ki Dua.....", "Two Hearts One Home.....", "Diet Plan....."};

    @Test
    public void displayScreensShowFilterOpenViewerAndGoBack() throws Exception {
        // The lists are fetched under the key that issueKey sets up (see
        // listAskedWithWrongKeyStaysEmpty for a bad key).
        issueKey();
        for (int i = 0; i < 4; i++) {
            checkList(open(SCREENS[i]), i);
            // A second, fresh screen is opened for the back press, because checkList has already
            // started a viewer on the first one, and that viewer would be popped instead of
            // MainActivity.
            Activity screen = open(SCREENS[i]);
            screen.onBackPressed();
            assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void drawerFragmentsShowFilterAndOpenViewer() throws Exception {
        issueKey();
        for (int i = 0; i < 4; i++) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Drawer rows 1 to 4 map onto SCREENS in the same order, and row is a separate final
            // copy so the lambda can capture it.
            int row = i + 1;
            load(() -> main.onNavigationDrawerItemSelected(row));
            checkList(main, i);
        }
    }

    @Test
    public void titleCutAndEmptySearchRestoresList() throws Exception {
        issueKey();
        Activity sms = open(DisplaySms.class);
        ListView list = sms.findViewById(R.id.strGridView);
        // Short titles also get the "....." suffix, while a long title is cut before it, as in
        // "...Your Nam.....".
        assertEquals("You Are the Reason I Smile at My Phone Every Night.....", title(list, 2));
        assertEquals("Every Heartbeat of Mine Keeps Whispering Your Nam.....", title(list, 3));
        EditText search = sms.findViewById(R.id.search);
        search.setText("moon");
        assertEquals(2, list.getAdapter().getCount());
        // Clearing the search brings back all 5 rows in their first order.
        search.setText("");
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Good Morning Jaan.....", title(list, 0));
    }

    @Test
    public void listAskedWithWrongKeyStaysEmpty() throws Exception {
        // With a bad key, each list must stay missing or empty, and the dialog last shown must not
        // be left on screen.
        AppConfig.apiKey = "wrong";
        for (Class<?> screen : SCREENS) {
            ListView list = open(screen).findViewById(R.id.strGridView);
            assertTrue(screen.getSimpleName(), list.getAdapter() == null || list.getAdapter().getCount() == 0);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void drawerListSearchAfterAFailedLoadIsIgnored() throws Exception {
        // Appending a path segment to BASE_URL makes every request miss on the server, so each
        // drawer list fails to load.
        AppConfig.BASE_URL += "missing/";
        for (int i = 1; i <= 4; i++) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            int row = i;
            load(() -> main.onNavigationDrawerItemSelected(row));
            ((EditText) main.findViewById(R.id.search)).setText("moon");
            // Typing a search into a list that never loaded must not create an adapter.
            assertNull(((ListView) main.findViewById(R.id.strGridView)).getAdapter());
        }
    }

    private static Activity open(Class<?> screen) throws Exception {
        // A one-element array carries the activity out of the lambda, because a lambda cannot
        // assign a local variable.
        Activity[] activity = new Activity[1];
        load(() -> activity[0] = (Activity) Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get());
        return activity[0];
    }

    private static void checkList(Activity host, int i) throws Exception {
        ListView list = host.findViewById(R.id.strGridView);
        assertEquals(ROWS[i], list.getAdapter().getCount());
        ((EditText) host.findViewById(R.id.search)).setText(SEARCH[i]);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(SECOND_HIT[i], title(list, 1));
        // The click goes to row 1 of the filtered list, and the started Intent must carry position
        // 1 and a list whose item 1 has the same title as that row.
        list.getAdapter().getView(1, null, list).findViewById(R.id.forimage).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(VIEWERS[i].getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("position", -1));
        Object item = ((List<?>) next.getSerializableExtra("alldata")).get(1);
        // Reflection is used because each screen has its own item type, all of which have
        // getTitle. The model's title holds the same cut text that the row shows.
        assertEquals(SECOND_HIT[i], item.getClass().getMethod("getTitle").invoke(item));
    }

    private static String title(ListView list, int row) {
        // A fresh row view is built from the adapter, so the title is read without relying on the
        // ListView's own layout.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.title)).getText().toString();
    }
}
