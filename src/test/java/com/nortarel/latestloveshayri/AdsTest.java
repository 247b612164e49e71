/*
 * Checks which ad views three screens hold when run against the test content server: the SMS
 * list's banner is hidden, the viewer's ad container is visible, and the editor's native ad
 * container stays empty.
 */
package com.nortarel.latestloveshayri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.nortarel.latestloveshayri.Activity.CustomData;
import com.nortarel.latestloveshayri.Activity.DisplaySms;
import com.nortarel.latestloveshayri.Activity.ImageViewPager;
import com.nortarel.latestloveshayri.model.SmsItem;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdsTest extends AppTestCase {

    @Test
    public void screensOpenWithTheirAdContainersAsLeftWhenNoAdComes() throws Exception {
        // A key is issued first, so the screen's request carries one.
        issueKey();
        Activity[] list = new Activity[1];
        // The one-slot array lets the lambda hand the built activity back out.
        load(() -> list[0] = Robolectric.buildActivity(DisplaySms.class).setup().get());
        ViewGroup banner = list[0].findViewById(R.id.linear_add);
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        // The same row Intent, item 0 of a one-item list, opens both the viewer and the editor.
        Intent row = new Intent().putExtra("position", 0).putExtra("name", "Sam")
                .putExtra("alldata", new ArrayList<>(Collections.singletonList(new SmsItem("1", "t", "Text"))));
        Activity viewer = Robolectric.buildActivity(ImageViewPager.class, row).setup().get();
        ViewGroup viewerAd = viewer.findViewById(R.id.ad_container);
        assertEquals(View.VISIBLE, viewerAd.getVisibility());
        assertTrue(viewerAd.getChildAt(0) instanceof com.facebook.ads.AdView);

        Activity editor = Robolectric.buildActivity(CustomData.class, row).setup().get();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ad_container).getVisibility());
        // The editor's native slot has no children, while its outer ad container is still visible.
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.native_ad_container)).getChildCount());
    }
}
