/*
 * Robolectric tests that run the same checks against four viewer activities, one per item type,
 * each described by a row of VIEWERS. start builds a viewer from an Intent carrying "position" and
 * an "alldata" list, then denies WRITE_EXTERNAL_STORAGE and clears toasts, so every check begins
 * with no permission and no toast. The tests click next, previous, share, save and card, then read
 * what the ShadowActivity recorded: started Intents, permission requests with their codes (0 for
 * share, 1 for save), toasts and dialogs. assertStarted checks that each started screen gets the
 * whole list along with its position.
 */
package com.nortarel.latestloveshayri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nortarel.latestloveshayri.Activity.*;
import com.nortarel.latestloveshayri.model.JokeItem;
import com.nortarel.latestloveshayri.model.QuoteItem;
import com.nortarel.latestloveshayri.model.ShayriItem;
import com.nortarel.latestloveshayri.model.SmsItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ViewerTest extends AppTestCase {

    /**
     * The one permission that share and save request; tests grant or deny it through the shadow
     * activity.
     */
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /** viewer, card editor, list screen, save toast, item type. */
    private static final Object[][] VIEWERS = {
            {ImageViewPager.class, CustomData.class, DisplaySms.class, "SMS Save Successfully!", SmsItem.class},
            {ImageViewPagerShayri.class, CustomDataShayri.class, DisplayShayri.class, "Shayri Save Successfully!", ShayriItem.class},
            {ImageViewPagerQuote.class, CustomDataQuotes.class, DisplayQuotes.class, "Quotes Save Successfully!", QuoteItem.class},
            {ImageViewPagerJokes.class, CustomDataJokes.class, DisplayJokes.class, "Shayri Save Successfully!", JokeItem.class},
    };

    @Test
    public void viewerShowsTextPagesSharesSavesAndOpensCardEditor() throws Exception {
        for (Object[] v : VIEWERS) {
            // Three items shown at the middle one, so next and previous are both visible and lead
            // to positions 2 and 0.
            Activity a = start(v, 3, 1);
            ShadowActivity shadow = shadowOf(a);
            assertEquals("text 1", ((TextView) a.findViewById(R.id.description)).getText().toString());
            // Next does not page in place: it must start the same viewer class again at position
            // 2, carrying all three items.
            a.findViewById(R.id.next).performClick();
            assertStarted(v[0], shadow.getNextStartedActivity(), 2);
            a.findViewById(R.id.previous).performClick();
            assertStarted(v[0], shadow.getNextStartedActivity(), 0);

            // Save while denied must only request the permission with code 1 and show no toast.
            a.findViewById(R.id.save).performClick();
            assertEquals(1, shadow.getLastRequestedPermission().requestCode);
            assertNull(ShadowToast.getLatestToast());
            // Drops any queued Intent so the next read is the chooser started by share.
            shadow.clearNextStartedActivities();
            // Once granted, share and save must act at once instead of requesting the permission.
            shadow.grantPermissions(WRITE);
            a.findViewById(R.id.share).performClick();
            Intent chooser = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps an ACTION_SEND Intent whose EXTRA_TEXT is the text of the shown
            // item.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text 1", send.getStringExtra(Intent.EXTRA_TEXT));
            a.findViewById(R.id.save).performClick();
            // Each type has its own expected toast in v[3]; the jokes row expects the same wording
            // as the shayri row.
            assertEquals(v[3], ShadowToast.getTextOfLatestToast());

            // Card opens a name dialog; ok with a name must start the card editor v[1] at position
            // 1, with the list, the name and the item text as "description".
            a.findViewById(R.id.card).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.name)).setText("Asha");
            dialog.findViewById(R.id.ok).performClick();
            Intent editor = shadow.getNextStartedActivity();
            assertStarted(v[1], editor, 1);
            assertEquals("Asha", editor.getStringExtra("name"));
            assertEquals("text 1", editor.getStringExtra("description"));

            // Back must start the list screen v[2], checked by class name.
            a.onBackPressed();
            assertEquals(((Class<?>) v[2]).getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void previousAndNextAreHiddenAtTheEnds() throws Exception {
        for (Object[] v : VIEWERS) {
            // Two items: position 0 must hide previous and position 1, the last, must hide next,
            // both as GONE rather than INVISIBLE.
            Activity first = start(v, 2, 0);
            assertEquals(View.GONE, first.findViewById(R.id.previous).getVisibility());
            assertEquals(View.VISIBLE, first.findViewById(R.id.next).getVisibility());
            Activity last = start(v, 2, 1);
            assertEquals(View.VISIBLE, last.findViewById(R.id.previous).getVisibility());
            assertEquals(View.GONE, last.findViewById(R.id.next).getVisibility());
        }
    }

    @Test
    public void emptyNameShowsToastAndKeepsDialog() throws Exception {
        for (Object[] v : VIEWERS) {
            Activity a = start(v, 2, 0);
            a.findViewById(R.id.card).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Ok with the name left empty must toast, keep the dialog showing and start nothing.
            dialog.findViewById(R.id.ok).performClick();
            assertEquals("Please Enter Your Name", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void permissionCodesZeroAndOneShareAndSaveOnlyWhenGranted() throws Exception {
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        for (Object[] v : VIEWERS) {
            Activity a = start(v, 2, 0);
            ShadowActivity shadow = shadowOf(a);
            // Share while denied must request WRITE with code 0.
            a.findViewById(R.id.share).performClick();
            assertEquals(0, shadow.getLastRequestedPermission().requestCode);
            assertEquals(WRITE, shadow.getLastRequestedPermission().requestedPermissions[0]);
            shadow.clearNextStartedActivities();
            // A denied result for code 0 and an empty results array for code 1 must both do
            // nothing, so the viewer cannot index into an empty grantResults.
            a.onRequestPermissionsResult(0, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
            a.onRequestPermissionsResult(1, new String[]{WRITE}, new int[0]);
            assertNull(shadow.getNextStartedActivity());
            assertNull(ShadowToast.getLatestToast());
            // A granted result must perform the action its code stands for: 0 opens the share
            // chooser, 1 saves and toasts.
            a.onRequestPermissionsResult(0, new String[]{WRITE}, granted);
            assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());
            a.onRequestPermissionsResult(1, new String[]{WRITE}, granted);
            assertEquals(v[3], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void afterADenialShareAndSaveShowTheReasonAndAskAgain() throws Exception {
        for (Object[] v : VIEWERS) {
            Activity a = start(v, 2, 0);
            // With the rationale flag set, share must toast the storage_rationale string and still
            // request with code 0; save then requests with its own code 1.
            shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
            a.findViewById(R.id.share).performClick();
            assertEquals(0, shadowOf(a).getLastRequestedPermission().requestCode);
            assertEquals(a.getString(R.string.storage_rationale), ShadowToast.getTextOfLatestToast());
            a.findViewById(R.id.save).performClick();
            assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        }
    }

    /**
     * Builds size items of type viewer[4] through a public (String, String, String) constructor
     * given "i", "title i" and "text i", so item i shows "text i": with size 3 and position 1 the
     * viewer shows "text 1". Each type must have that constructor and be Serializable, or
     * reflection or the cast throws. The permission denial and the toast reset come after setup,
     * so toasts raised during setup are not counted.
     */
    private static Activity start(Object[] viewer, int size, int position) throws Exception {
        ArrayList<Serializable> items = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            items.add((Serializable) ((Class<?>) viewer[4]).getConstructor(String.class, String.class, String.class)
                    .newInstance("" + i, "title " + i, "text " + i));
        }
        Intent intent = new Intent().putExtra("position", position).putExtra("alldata", items);
        // asSubclass throws at once if a VIEWERS row holds a class that is not an Activity.
        Activity a = Robolectric.buildActivity(((Class<?>) viewer[0]).asSubclass(Activity.class), intent).setup().get();
        shadowOf(a).denyPermissions(WRITE);
        ShadowToast.reset();
        return a;
    }

    /**
     * The -1 default makes a missing "position" extra fail. The size check of 3 means callers must
     * have started the viewer with three items.
     */
    private static void assertStarted(Object type, Intent intent, int position) {
        assertEquals(((Class<?>) type).getName(), intent.getComponent().getClassName());
        assertEquals(position, intent.getIntExtra("position", -1));
        assertEquals(3, ((List<?>) intent.getSerializableExtra("alldata")).size());
    }
}
