/*
 * Backs a list of ProductItem rows that show each title. A tap opens the item's URL in a separate
 * task. If no app accepts the flagged intent, it tries once more with a plain intent. Rows are
 * recycled through a holder stored in the view's tag. The list is the caller's, kept by reference.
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
import com.nortarel.latestloveshayri.model.ProductItem;

import java.util.ArrayList;

public class ProductLinkAdapter extends BaseAdapter {
    /**
     * Each adapter keeps its own list. Clicks read it at click time.
     */
    private ArrayList<ProductItem> items;
    Context context;
    private LayoutInflater inflater;


    public ProductLinkAdapter(Context context, ArrayList<ProductItem> items) {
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
        // The row ID is the position, which is not stable if the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductLinkViewHolder holder;

        // Inflation happens only for a brand-new row. A recycled row reuses the views saved in its
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_display, null);
            holder = new ProductLinkViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.forimage);
            convertView.setTag(holder);
        } else {
            holder = (ProductLinkViewHolder) convertView.getTag();
        }

        ProductItem item = items.get(position);
        holder.titleView.setText(item.getTitle());

        // The listener is rebound every time the row is bound, and it reads the URL at tap time,
        // so a recycled row opens the item it now shows.
        holder.imageContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                 Uri uri = Uri.parse(items.get(position).getUrl());
                 Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
                 // NO_HISTORY drops the opened screen once the user leaves it. NEW_DOCUMENT
                 // together with MULTIPLE_TASK starts a new task on every tap instead of reusing
                 // one.
                 goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                 // If no app takes the flagged intent, it retries once as a plain ACTION_VIEW
                 // without flags. When no app takes that either, the tap does nothing.
                 try {
                     context.startActivity(goToMarket);
                 } catch (ActivityNotFoundException e) {
                     try {
                         // The fallback builds a new intent from the same URL with no flags, so it
                         // opens in the caller's task.
                         context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).getUrl())));
                     } catch (ActivityNotFoundException ignored) {
                     }
              }
            }
        });
        return convertView;
    }


    static class ProductLinkViewHolder {
        TextView titleView;
        RelativeLayout imageContainer;
    }
}
