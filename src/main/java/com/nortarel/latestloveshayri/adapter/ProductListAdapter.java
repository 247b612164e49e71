/*
 * Backs a list of ProductListItem rows that show each title, and opens the tapped item's URL
 * through ACTION_VIEW in the caller's task. Views are recycled through a holder kept in each row's
 * tag. The items list belongs to the caller and is held by reference without a copy.
 */
package com.nortarel.latestloveshayri.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortarel.latestloveshayri.R;
import com.nortarel.latestloveshayri.model.ProductListItem;

import java.util.ArrayList;

public class ProductListAdapter extends BaseAdapter {
    /**
     * Each adapter keeps its own list, the items it shows and opens.
     */
    private ArrayList<ProductListItem> items;
    Context context;
    private LayoutInflater inflater;


    public ProductListAdapter(Context context, ArrayList<ProductListItem> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row ID is the position, so it shifts whenever the list does.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductListViewHolder holder;

        // A new row is inflated only when no recycled view is passed in. A recycled view gets its
        // title and container views back from the holder in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_display, null);
            holder = new ProductListViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.forimage);
            convertView.setTag(holder);
        } else {
            holder = (ProductListViewHolder) convertView.getTag();
        }

        ProductListItem item = items.get(position);
        holder.titleView.setText(item.getTitle());

        // The listener is replaced on each bind so recycled rows follow their new position. The
        // URL is looked up from the list at tap time.
        holder.imageContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The URL is passed to Uri.parse without checks, and its scheme decides which app
                // may open it.
                Uri uri = Uri.parse(items.get(position).getUrl());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // The intent is sent without flags, so the viewer opens in the caller's task. When
                // no app opens the link, the tap does nothing.
                try {
                    context.startActivity(goToMarket);
                } catch (ActivityNotFoundException ignored) {
                }
            }
        });
        return convertView;
    }


    static class ProductListViewHolder {
        TextView titleView;
        RelativeLayout imageContainer;
    }
}
