/*
 * Tests MainActivity's home screen. Each tile click starts a screen or an outside Intent, and
 * these are popped one by one from the activity shadow. The banner slider holds one slide per
 * entry in AppConfig.cache, and a tap on a slide opens DisplayShayri. The banner's auto-cycle must
 * stop once the activity is stopped.
 */
package com.nortarel.latestloveshayri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.nortarel.latestloveshayri.Activity.CustomDataWriter;
import com.nortarel.latestloveshayri.Activity.DisplayJokes;
import com.nortarel.latestloveshayri.Activity.DisplayQuotes;
import com.nortarel.latestloveshayri.Activity.DisplayShayri;
import com.nortarel.latestloveshayri.Activity.DisplaySms;
import com.nortarel.latestloveshayri.Activity.MainActivity;
import com.nortarel.latestloveshayri.Activity.MoreProductsActivity;
import com.nortarel.latestloveshayri.GlobalClass.AppConfig;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends AppTestCase {

    @Test
    public void tilesOpenTheirScreens() {
        // Each pair is a tile view id and the activity class that tile must start.
        Object[][] tiles = {{R.id.main1, DisplaySms.class}, {R.id.main2, DisplayShayri.class},
                {R.id.main3, DisplayQuotes.class}, {R.id.main10, DisplayJokes.class},
                {R.id.main4, CustomDataWriter.class}, {R.id.main8, MoreProductsActivity.class}};
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Object[] tile : tiles) {
            a.findViewById((int) tile[0]).performClick();
            // getNextStartedActivity removes the Intent it returns, so each click is matched with
            // its own Intent in order.
            assertEquals(((Class<?>) tile[1]).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // After the tile launches, home is expected to be finishing.
        assertTrue(a.isFinishing());
    }

    @Test
    public void rateShareAndMoreAppsTilesSendIntents() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.main5).performClick();
        assertEquals("market://details?id=com.example.latestloveshayri", view(a));
        a.findViewById(R.id.main6).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id="));
        a.findViewById(R.id.main7).performClick();
        assertEquals("market://search?q=ExampleDev", view(a));
    }

    @Test
    public void bannerHasOneSlidePerShippedEntryAndATapOpensShayri() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner is a SliderLayout, and its inner ViewPagerEx is found by the slider library's
        // own id.
        ViewPagerEx pager = a.findViewById(R.id.banner).findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // The infinite adapter wraps the real one, and getRealCount gives the true number of
        // slides rather than the virtual looping count.
        InfinitePagerAdapter slides = (InfinitePagerAdapter) pager.getAdapter();
        Set<String> names = new HashSet<>();
        for (int i = 0; i < slides.getRealCount(); i++) {
            names.add(slides.getRealAdapter().getSliderView(i).getDescription());
        }
        // Comparing the slide descriptions as a set with the cache keys means each cached entry
        // has a slide, whatever order they come in.
        assertEquals(AppConfig.cache.keySet(), names);
        assertEquals(3, slides.getRealCount());
        ((ViewGroup) pager).getChildAt(0).performClick();
        assertEquals(DisplayShayri.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stoppedHomeStopsBannerCycle() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        SliderLayout banner = controller.get().findViewById(R.id.banner);
        // The test first waits for the banner to move once, which proves the cycle is running
        // before it is stopped.
        int first = banner.getCurrentPosition();
        waitUntil(() -> banner.getCurrentPosition() != first);
        controller.pause().stop();
        int shown = banner.getCurrentPosition();
        // The test sleeps in real time and also idles the looper, so a cycle step timed on either
        // clock would have a chance to fire and change the position.
        Thread.sleep(3600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(shown, banner.getCurrentPosition());
    }

    private static String view(MainActivity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }
}
