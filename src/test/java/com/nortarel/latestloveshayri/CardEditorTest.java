/*
 * Runs the same checks on all four card editors, one EDITORS row at a time. The editor opens
 * prefilled from its viewer's Intent, sends the typed name and text to its card screen, and
 * refuses empty fields with a toast. On back, it returns to its viewer with the same position and
 * list.
 */
package com.nortarel.latestloveshayri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.nortarel.latestloveshayri.Activity.*;
import com.nortarel.latestloveshayri.model.JokeItem;
import com.nortarel.latestloveshayri.model.QuoteItem;
import com.nortarel.latestloveshayri.model.ShayriItem;
import com.nortarel.latestloveshayri.model.SmsItem;

import java.io.Serializable;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CardEditorTest extends AppTestCase {

    /** editor, card screen, viewer, item type. */
    private static final Class<?>[][] EDITORS = {
            {CustomData.class, MainScreen.class, ImageViewPager.class, SmsItem.class},
            {CustomDataShayri.class, MainScreenShayri.class, ImageViewPagerShayri.class, ShayriItem.class},
            {CustomDataQuotes.class, MainScreenQuotes.class, ImageViewPagerQuote.class, QuoteItem.class},
            {CustomDataJokes.class, MainScreenJokes.class, ImageViewPagerJokes.class, JokeItem.class},
    };

    @Test
    public void editorFillsFieldsOpensCardScreenAndGoesBackToViewer() throws Exception {
        for (Class<?>[] e : EDITORS) {
            Activity a = start(e);
            assertEquals("Asha", text(a, R.id.name));
            assertEquals("text 1", text(a, R.id.desc));
            ((EditText) a.findViewById(R.id.desc)).setText("my words");
            a.findViewById(R.id.custom).performClick();
            Intent card = shadowOf(a).getNextStartedActivity();
            assertEquals(e[1].getName(), card.getComponent().getClassName());
            assertEquals("Asha", card.getStringExtra("name"));
            assertEquals("my words", card.getStringExtra("description"));
            // The captured Intent is fed to the card screen to check that it shows the edited
            // text.
            Activity shown = Robolectric.buildActivity(e[1].asSubclass(Activity.class), card).setup().get();
            assertEquals("my words", ((TextView) shown.findViewById(R.id.desc)).getText().toString());

            // Back is checked on a second editor, built from the same Intent as the first.
            Activity b = start(e);
            b.onBackPressed();
            Intent back = shadowOf(b).getNextStartedActivity();
            assertEquals(e[2].getName(), back.getComponent().getClassName());
            // Back carries position 1 and the two-item list, matching what start() passed in.
            assertEquals(1, back.getIntExtra("position", -1));
            assertEquals(2, ((ArrayList<?>) back.getSerializableExtra("alldata")).size());
        }
    }

    @Test
    public void emptyNameOrTextShowsToastAndOpensNothing() throws Exception {
        for (Class<?>[] e : EDITORS) {
            // Each field is emptied on its own, with the other left at its prefilled value.
            for (int field : new int[]{R.id.name, R.id.desc}) {
                Activity a = start(e);
                ((EditText) a.findViewById(field)).setText("");
                a.findViewById(R.id.custom).performClick();
                assertEquals("Please Enter Your Name And Description", ShadowToast.getTextOfLatestToast());
                // Null means no activity was started by the click.
                assertNull(shadowOf(a).getNextStartedActivity());
            }
        }
    }

    /** Starts an editor with the Intent its viewer sends for item 1 of two. */
    private static Activity start(Class<?>[] editor) throws Exception {
        // Two items of the row's type, built by reflection through its (String, String, String)
        // constructor: ids "0" and "1", titles "title 0" and "title 1", texts "text 0" and "text
        // 1".
        ArrayList<Serializable> items = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            items.add((Serializable) editor[3].getConstructor(String.class, String.class, String.class)
                    .newInstance("" + i, "title " + i, "text " + i));
        }
        // position 1 and description "text 1" agree with item 1, as a viewer sends them.
        Intent intent = new Intent().putExtra("name", "Asha").putExtra("description", "text 1")
                .putExtra("position", 1).putExtra("alldata", items);
        // Reset so each start leaves no older toast to be read by a later check.
        ShadowToast.reset();
        return Robolectric.buildActivity(editor[0].asSubclass(Activity.class), intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }
}
