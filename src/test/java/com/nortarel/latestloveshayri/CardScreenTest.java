/*
 * Drives all five card screens through the same cases, taking each from SCREENS along with the
 * editor its back should return to. open() builds the Intent an editor sends. The tests then check
 * the shown text and saving and sharing with the storage permission granted. They also check the
 * requests made without it (request code 1 for save, 0 for share), the toast shown when a reason
 * should be given first, and the Intent sent on back.
 */
package com.nortarel.latestloveshayri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.nortarel.latestloveshayri.Activity.CustomData;
import com.nortarel.latestloveshayri.Activity.CustomDataJokes;
import com.nortarel.latestloveshayri.Activity.CustomDataQuotes;
import com.nortarel.latestloveshayri.Activity.CustomDataShayri;
import com.nortarel.latestloveshayri.Activity.CustomDataWriter;
import com.nortarel.latestloveshayri.Activity.MainScreen;
import com.nortarel.latestloveshayri.Activity.MainScreenJokes;
import com.nortarel.latestloveshayri.Activity.MainScreenQuotes;
import com.nortarel.latestloveshayri.Activity.MainScreenShayri;
import com.nortarel.latestloveshayri.Activity.MainScreenWriter;
import com.nortarel.latestloveshayri.model.JokeItem;
import com.nortarel.latestloveshayri.model.QuoteItem;
import com.nortarel.latestloveshayri.model.ShayriItem;
import com.nortarel.latestloveshayri.model.SmsItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class CardScreenTest extends AppTestCase {

    /**
     * Each pair is a card screen and the editor its back press starts.
     */
    private static final Class<?>[][] SCREENS = {
            {MainScreen.class, CustomData.class}, {MainScreenShayri.class, CustomDataShayri.class},
            {MainScreenQuotes.class, CustomDataQuotes.class}, {MainScreenJokes.class, CustomDataJokes.class},
            {MainScreenWriter.class, CustomDataWriter.class}};

    /** Starts a card screen with the extras its editor sends: the second row of a list, or the writer's "desc". */
    private static Activity open(Class<?> screen) {
        Intent intent = new Intent().putExtra("name", "Sam").putExtra("description", "Second text");
        // The writer screen takes its text in "desc" and gets no list or position.
        if (screen == MainScreenWriter.class) {
            intent.putExtra("desc", "Second text");
        } else {
            ArrayList<Serializable> list = new ArrayList<>();
            // Item 1 holds "Second text", the same as the description extra, so the screen shows
            // that text whichever of the two it reads.
            for (String text : new String[] {"First text", "Second text"}) {
                // The item type follows the screen, with JokeItem as the default for
                // MainScreenJokes.
                list.add(screen == MainScreen.class ? new SmsItem("1", "t", text)
                        : screen == MainScreenShayri.class ? new ShayriItem("1", "t", text)
                        : screen == MainScreenQuotes.class ? new QuoteItem("1", "t", text) : new JokeItem("1", "t", text));
            }
            intent.putExtra("position", 1).putExtra("alldata", list);
        }
        return Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void cardScreensShowCardSaveShareAndGoBackToEditor() {
        for (Class<?>[] pair : SCREENS) {
            Activity activity = open(pair[0]);
            ShadowActivity shadow = shadowOf(activity);
            assertEquals("Second text", ((TextView) activity.findViewById(R.id.desc)).getText().toString());
            // The name is shown with a leading dash, e.g. Sam becomes -Sam.
            assertEquals("-Sam", ((TextView) activity.findViewById(R.id.writer)).getText().toString());
            // Granting the permission first lets save and share act at once instead of asking.
            shadow.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ShadowToast.reset();
            activity.findViewById(R.id.save).performClick();
            // The screen's simple name is the assertion message, so a failure shows which screen
            // broke.
            assertEquals(pair[0].getSimpleName(), "Photo Save Successfully!", ShadowToast.getTextOfLatestToast());
            activity.findViewById(R.id.share).performClick();
            // Share starts a chooser whose EXTRA_INTENT is an ACTION_SEND of type image/png with
            // EXTRA_STREAM set.
            Intent chooser = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/png", send.getType());
            assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
            activity.onBackPressed();
            Intent back = shadow.getNextStartedActivity();
            assertEquals(pair[1].getName(), back.getComponent().getClassName());
            // Back from the writer screen is only checked for its target, not for extras.
            if (pair[0] != MainScreenWriter.class) {
                assertEquals("Sam", back.getStringExtra("name"));
                assertEquals(1, back.getIntExtra("position", -1));
                assertEquals("Second text", back.getStringExtra("description"));
            }
        }
    }

    @Test
    public void withoutPermissionSaveAsksCode1ShareCode0AndOnlyAGrantGoesOn() {
        int[] granted = {PackageManager.PERMISSION_GRANTED}, denied = {PackageManager.PERMISSION_DENIED};
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (Class<?>[] pair : SCREENS) {
            Activity activity = open(pair[0]);
            ShadowActivity shadow = shadowOf(activity);
            ShadowToast.reset();
            activity.findViewById(R.id.save).performClick();
            // Save asks for WRITE_EXTERNAL_STORAGE with request code 1; share asks with code 0.
            assertEquals(1, shadow.getLastRequestedPermission().requestCode);
            assertEquals(Arrays.asList(perms), Arrays.asList(shadow.getLastRequestedPermission().requestedPermissions));
            activity.findViewById(R.id.share).performClick();
            assertEquals(0, shadow.getLastRequestedPermission().requestCode);
            // Denials for both codes must produce neither the save toast nor a chooser.
            activity.onRequestPermissionsResult(1, perms, denied);
            activity.onRequestPermissionsResult(0, perms, denied);
            assertNull(ShadowToast.getTextOfLatestToast());
            assertFalse(chooserStarted(shadow));
            // A grant with code 1 performs the save; a grant with code 0 performs the share.
            activity.onRequestPermissionsResult(1, perms, granted);
            assertEquals("Photo Save Successfully!", ShadowToast.getTextOfLatestToast());
            activity.onRequestPermissionsResult(0, perms, granted);
            assertTrue(chooserStarted(shadow));
        }
    }

    @Test
    public void afterADenialSaveAndShareShowTheReasonAndAskAgain() {
        for (Class<?>[] pair : SCREENS) {
            Activity activity = open(pair[0]);
            // Making the rationale due checks that the screen shows R.string.storage_rationale as
            // a toast and still requests the permission.
            shadowOf(activity.getPackageManager())
                    .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
            ShadowToast.reset();
            activity.findViewById(R.id.save).performClick();
            assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
            assertEquals(activity.getString(R.string.storage_rationale), ShadowToast.getTextOfLatestToast());
            activity.findViewById(R.id.share).performClick();
            assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        }
    }

    private static boolean chooserStarted(ShadowActivity shadow) {
        boolean found = false;
        // getNextStartedActivity hands out one queued Intent per call, so the loop drains the
        // queue and notes whether any was a chooser.
        for (Intent next; (next = shadow.getNextStartedActivity()) != null; ) {
            found |= Intent.ACTION_CHOOSER.equals(next.getAction());
        }
        // Draining also leaves the queue empty for the next check.
        return found;
    }
}
