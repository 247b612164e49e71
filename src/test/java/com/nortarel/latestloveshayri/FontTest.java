/*
 * Opens ImageViewPager with a one-item list and taps the card to show its dialog. It then checks
 * that the description in the activity and the name and ok views in the dialog all use the
 * typeface loaded from fonts/DejaVuSans.ttf.
 */
package com.nortarel.latestloveshayri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import com.nortarel.latestloveshayri.Activity.ImageViewPager;
import com.nortarel.latestloveshayri.model.SmsItem;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FontTest extends AppTestCase {

    @Test
    public void customWidgetsTakeTheTypefaceTheirLayoutNames() {
        // "alldata" has to be a Serializable list, so the singleton list is copied into an
        // ArrayList. "position" 0 points at that single item.
        Intent row = new Intent().putExtra("position", 0)
                .putExtra("alldata", new ArrayList<>(Collections.singletonList(new SmsItem("1", "t", "Text"))));
        ImageViewPager viewer = Robolectric.buildActivity(ImageViewPager.class, row).setup().get();
        viewer.findViewById(R.id.card).performClick();
        // The latest dialog is the one the card click just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Typeface named = Typeface.createFromAsset(viewer.getAssets(), "fonts/DejaVuSans.ttf");
        for (TextView view : new TextView[] {viewer.findViewById(R.id.description),
                dialog.findViewById(R.id.name), dialog.findViewById(R.id.ok)}) {
            // The view's class name is used as the assertion message, so a failure names the
            // widget that lost its typeface.
            String widget = view.getClass().getSimpleName();
            assertNotEquals(widget, Typeface.DEFAULT, view.getTypeface());
            // The theme's sans-serif is not DEFAULT either, so the typeface is also matched to the named file.
            assertEquals(widget, named, view.getTypeface());
        }
    }
}
