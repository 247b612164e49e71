/*
 * Robolectric tests for MainActivity's navigation drawer. They check that the toggle button opens
 * and closes the drawer, that each list row either swaps the fragment in the container and sets
 * the header or starts an outside Intent, and that the checked row survives recreation. Each test
 * builds its own activity. The helpers chain together: list() finds the drawer's ListView,
 * select() clicks a row on it and then runs the main looper, and screen() and view() read what the
 * click produced.
 */
package com.nortarel.latestloveshayri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nortarel.latestloveshayri.Activity.MainActivity;
import com.nortarel.latestloveshayri.Fragment.HomeFragment;
import com.nortarel.latestloveshayri.Fragment.JokesFragment;
import com.nortarel.latestloveshayri.Fragment.MoreProductsFragment;
import com.nortarel.latestloveshayri.Fragment.QuotesFragment;
import com.nortarel.latestloveshayri.Fragment.ShayriFragment;
import com.nortarel.latestloveshayri.Fragment.SmsFragment;
import com.nortarel.latestloveshayri.Fragment.WriterFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class DrawerTest extends AppTestCase {

    @Test
    public void drawerButtonOpensAndClosesDrawer() {
        // setup() runs the activity through create, start, resume and visible, so its views exist
        // and are laid out before any click.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        a.findViewById(R.id.btn_drawwer).performClick();
        // isDrawerOpen reports only a drawer that has settled, so the slide has to run to its end
        // before the assertion.
        animate(a);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        a.findViewById(R.id.btn_drawwer).performClick();
        animate(a);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void rowsReplaceScreenAndSetHeader() throws Exception {
        // Each row holds the drawer position, the fragment class expected in the container and the
        // header text. Positions 6 to 8 are left out because they start Intents instead. Home
        // comes last, which proves that row 0 swaps a fragment back too.
        Object[][] rows = {{1, SmsFragment.class, "Love SMS"}, {2, ShayriFragment.class, "Love Shayri"},
                {3, QuotesFragment.class, "Love Quotes"}, {4, JokesFragment.class, "Love Jokes"},
                {5, WriterFragment.class, "Love Shayri Custom Call"}, {9, MoreProductsFragment.class, "More Apps"},
                {0, HomeFragment.class, "Home"}};
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Object[] row : rows) {
            select(a, (int) row[0]);
            // Class objects are unique per loader, so == is a valid check. The test also waits
            // until no dialog is showing, so the header is read only after that load has ended.
            waitUntil(() -> screen(a) == row[1] && !loading());
            assertEquals(row[2], ((TextView) a.findViewById(R.id.header_text)).getText().toString());
        }
    }

    @Test
    public void rateShareAndMoreAppsRowsStartOutsideIntents() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no activity registered for the web address, row 6 is expected to start the market:
        // URI.
        select(a, 6);
        assertEquals("market://details?id=com.nortarel.latestloveshayri", view(a));
        select(a, 7);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.nortarel.latestloveshayri"));
        select(a, 8);
        assertEquals("market://search?q=ExampleDeveloper", view(a));

        // From here on, a browser resolves the web address, and checkActivities(true) makes an
        // Intent that nothing resolves (the market: one) fail to start. Row 6 is then expected to
        // fall back to the web address.
        String web = "http://play.google.com/store/apps/details?id=com.nortarel.latestloveshayri";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        select(a, 6);
        assertEquals(web, view(a));
    }

    @Test
    public void drawerKeepsSelectedRowAcrossRecreation() {
        // The controller is kept because recreate() rebuilds the activity through it, and
        // controller.get() then returns the new instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        select(controller.get(), 5);
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        MainActivity a = controller.get();
        // The row picked before recreation (5) must still be the checked one in the new activity's
        // drawer list.
        assertEquals(5, list(a).getCheckedItemPosition());
    }

    private static ListView list(MainActivity a) {
        // The drawer fragment's root view is the ListView itself, so this cast fails if the layout
        // wraps it.
        return (ListView) a.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
    }

    private static void select(MainActivity a, int row) {
        ListView list = list(a);
        // A fresh row view is built from the adapter only to pass to the click, and the row number
        // is also used as the item id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // 500 ms of looper time lets the fragment transaction and any posted work run before the
        // caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static Class<?> screen(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container).getClass();
    }

    private static boolean loading() {
        // Before any dialog has been shown, this is null, and that counts as not loading.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    private static String view(MainActivity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static void animate(MainActivity a) {
        View decor = a.getWindow().getDecorView();
        // The bitmap takes the decor's size, so the decor must already be laid out, because a zero
        // width or height makes createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // The loop runs 60 frames of 16 ms, about 960 ms. Drawing each frame calls the drawer's
        // computeScroll, which is what moves the slide forward.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }
}
