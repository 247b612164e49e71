package com.nortarel.latestloveshayri;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.nortarel.latestloveshayri.Activity.DisplaySms;
import com.nortarel.latestloveshayri.Activity.ImageViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SmsListTest extends AppTestCase {

    @Test
    public void smsListShowsServerRowsFiltersAndOpensViewer() throws Exception {
        issueKey();
        DisplaySms[] activity = new DisplaySms[1];
        load(() -> activity[0] = Robolectric.buildActivity(DisplaySms.class).setup().get());
        ListView list = activity[0].findViewById(R.id.strGridView);
        assertEquals(5, list.getAdapter().getCount());
        ((EditText) activity[0].findViewById(R.id.search)).setText("moon");
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).findViewById(R.id.forimage).performClick();
        Intent next = shadowOf(activity[0]).getNextStartedActivity();
        assertEquals(ImageViewPager.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("position", -1));
    }
}
