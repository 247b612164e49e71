package com.nortarel.latestloveshayri.Activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.nortarel.latestloveshayri.R;
import com.nortarel.latestloveshayri.adapter.ProductLinkAdapter;
import com.nortarel.latestloveshayri.model.ProductItem;

import java.util.ArrayList;

/**
 * Lists the products named in R.array.product_titles; a tap opens the link at the same index of
 * R.array.product_links.
 */
public class MoreProductsActivity extends Activity {
    ListView productList;

    /**
     * Starts MainActivity anew with a slide animation and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent bmi = new Intent(this, MainActivity.class);
        startActivity(bmi, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.left_to_right, R.anim.right_to_left).toBundle());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_products);

        ArrayList<ProductItem> products = new ArrayList<ProductItem>();
        String[] titles = getResources().getStringArray(R.array.product_titles);
        String[] links = getResources().getStringArray(R.array.product_links);
        for (int i = 0; i < titles.length; i++) {
            products.add(new ProductItem(titles[i], links[i]));
        }

        productList = (ListView) findViewById(R.id.product_list);
        productList.setAdapter(new ProductLinkAdapter(this, products));
    }
}
