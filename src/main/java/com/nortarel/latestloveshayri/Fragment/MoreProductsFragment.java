/*
 * Builds a list of products from two parallel string arrays in resources, pairing title i with
 * link i, and shows it through ProductLinkAdapter.
 */
package com.nortarel.latestloveshayri.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nortarel.latestloveshayri.R;
import com.nortarel.latestloveshayri.adapter.ProductLinkAdapter;
import com.nortarel.latestloveshayri.model.ProductItem;

import java.util.ArrayList;

/**
 * Lists the products named in R.array.product_titles; a tap opens the link at the same index of
 * R.array.product_links.
 */
public class MoreProductsFragment extends android.support.v4.app.Fragment {

    ListView productList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.more_products, container, false);

        ArrayList<ProductItem> products = new ArrayList<ProductItem>();
        String[] titles = getResources().getStringArray(R.array.product_titles);
        String[] links = getResources().getStringArray(R.array.product_links);
        // The loop follows titles, so product_links needs at least as many entries; a shorter
        // links array throws ArrayIndexOutOfBoundsException here, and extra links are ignored.
        for (int i = 0; i < titles.length; i++) {
            products.add(new ProductItem(titles[i], links[i]));
        }

        productList = (ListView) rootView.findViewById(R.id.product_list);
        // The list is rebuilt from resources each time the view is created.
        productList.setAdapter(new ProductLinkAdapter(getContext(), products));

        return rootView;
    }
}
