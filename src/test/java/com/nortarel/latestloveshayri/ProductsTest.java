/*
 * Tests the product list, both as MoreProductsActivity and as the drawer fragment on row 9 inside
 * MainActivity. Both must list the product_titles string array in order, and a tap must view the
 * matching entry of product_links. The second test checks that two adapter instances do not share
 * one backing list.
 */
package com.nortarel.latestloveshayri;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nortarel.latestloveshayri.Activity.MainActivity;
import com.nortarel.latestloveshayri.Activity.MoreProductsActivity;
import com.nortarel.latestloveshayri.adapter.ProductLinkAdapter;
import com.nortarel.latestloveshayri.adapter.ProductListAdapter;
import com.nortarel.latestloveshayri.model.ProductItem;
import com.nortarel.latestloveshayri.model.ProductListItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ProductsTest extends AppTestCase {

    @Test
    public void productsActivityAndFragmentListTitlesAndOpenTheTappedLink() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 9 puts the products fragment into the host's container, and the idle lets the
        // transaction run.
        host.onNavigationDrawerItemSelected(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Intents started earlier are cleared, so the pop after the tap returns the link Intent.
        shadowOf(host).clearNextStartedActivities();
        String[] titles = host.getResources().getStringArray(R.array.product_titles);
        String[] links = host.getResources().getStringArray(R.array.product_links);
        // The same checks run on the standalone activity and on the host showing the fragment.
        for (Activity activity : new Activity[] {Robolectric.buildActivity(MoreProductsActivity.class).setup().get(), host}) {
            ListView list = activity.findViewById(R.id.product_list);
            ListAdapter adapter = list.getAdapter();
            assertEquals(titles.length, adapter.getCount());
            for (int i = 0; i < titles.length; i++) {
                assertEquals(titles[i], ((TextView) adapter.getView(i, null, list).findViewById(R.id.title)).getText().toString());
            }
            // Titles and links are parallel arrays, so tapping row 1 must view links[1].
            adapter.getView(1, null, list).findViewById(R.id.forimage).performClick();
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(links[1], view.getDataString());
        }
    }

    @Test
    public void eachProductAdapterKeepsItsOwnList() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<ProductItem> links = new ArrayList<>(Arrays.asList(new ProductItem("A", "https://a.example")));
        ArrayList<ProductListItem> products = new ArrayList<>(Arrays.asList(new ProductListItem("A", "https://a.example")));
        ProductLinkAdapter firstLinks = new ProductLinkAdapter(context, links);
        ProductListAdapter firstProducts = new ProductListAdapter(context, products);
        // Building second adapters over empty lists must leave the first adapters' counts at 1. A
        // list shared across instances would show up here as 0.
        new ProductLinkAdapter(context, new ArrayList<>());
        new ProductListAdapter(context, new ArrayList<>());
        assertEquals(1, firstLinks.getCount());
        assertEquals(1, firstProducts.getCount());
    }
}
