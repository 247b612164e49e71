/*
 * Robolectric tests of the writer form in two hosts: the CustomDataWriter activity and
 * MainActivity after drawer item 5 is chosen. write fills the name and desc fields and clicks
 * custom, then returns whatever Intent was started. A full form must start MainScreenWriter with
 * "name" and "desc" extras, and an empty field must toast and start nothing.
 */
package com.nortarel.latestloveshayri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.nortarel.latestloveshayri.Activity.CustomDataWriter;
import com.nortarel.latestloveshayri.Activity.MainActivity;
import com.nortarel.latestloveshayri.Activity.MainScreenWriter;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WriterTest extends AppTestCase {

    private static Activity writerFragmentHost() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drawer item 5 must show the writer, whose views are then looked up on the activity
        // itself.
        activity.onNavigationDrawerItemSelected(5);
        // Advances the main looper 100 ms so that tasks posted or delayed up to then run before
        // the writer's views are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Drops Intents started during set-up, so write returns only the one its click started.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /** Fills the writer's fields, taps its card button and returns the Intent it started, or null. */
    private static Intent write(Activity activity, String name, String text) {
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.desc)).setText(text);
        activity.findViewById(R.id.custom).performClick();
        // Null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void writerActivityAndFragmentOpenTheCardWithNameAndText() {
        for (Activity activity : new Activity[] {
                Robolectric.buildActivity(CustomDataWriter.class).setup().get(), writerFragmentHost()}) {
            Intent card = write(activity, "Sam", "My own words");
            assertEquals(MainScreenWriter.class.getName(), card.getComponent().getClassName());
            assertEquals("Sam", card.getStringExtra("name"));
            assertEquals("My own words", card.getStringExtra("desc"));
        }
    }

    @Test
    public void anEmptyFieldShowsTheToastAndOpensNothing() {
        for (Activity activity : new Activity[] {
                Robolectric.buildActivity(CustomDataWriter.class).setup().get(), writerFragmentHost()}) {
            // Leaves each field empty in turn; both cases must give the same toast.
            for (String[] fields : new String[][] {{"", "My own words"}, {"Sam", ""}}) {
                // Clears the previous round's toast so the assertion sees only this round's.
                ShadowToast.reset();
                assertNull(write(activity, fields[0], fields[1]));
                assertEquals("Please Enter Your Name And Description", ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
