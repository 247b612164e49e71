/*
 * Backs a list of ListLinkItem rows that show each title, and opens the tapped item's URL with
 * ACTION_VIEW. Views are reused through a holder stored in each row's tag. The adapter keeps the
 * caller's list by reference, so edits to that list become visible once the adapter is notified.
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
import com.nortarel.latestloveshayri.model.ListLinkItem;

import java.util.ArrayList;

public class ListLinkAdapter extends BaseAdapter {
    /**
     * Each adapter keeps its own list, which clicks on its rows read.
     */
    private ArrayList<ListLinkItem> items;
    Context context;
    private LayoutInflater inflater;


    public ListLinkAdapter(Context context, ArrayList<ListLinkItem> items) {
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
        // The position is used as the row ID, so an ID changes whenever items shift.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListLinkViewHolder holder;

        // A row layout is inflated only when no recycled view is offered. Otherwise the saved
        // holder gives the title and container views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_display, null);
            holder = new ListLinkViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.forimage);
            convertView.setTag(holder);
        } else {
            holder = (ListLinkViewHolder) convertView.getTag();
        }

        ListLinkItem item = items.get(position);
        holder.titleView.setText(item.getTitle());

        // A new listener is attached on every bind, which keeps recycled rows tied to their
        // current position. The URL is read from the list at tap time.
        holder.imageContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Uri uri = Uri.parse(items.get(position).getUrl());
                // The string goes to Uri.parse unchecked. Its scheme chooses the app that can open
                // it.
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // This is a plain ACTION_VIEW with no flags. When no app takes it, the tap does
                // nothing.
                try {
                    context.startActivity(goToMarket);
                } catch (ActivityNotFoundException ignored) {
                }
            }
        });
        return convertView;
    }


    static class ListLinkViewHolder {
        TextView titleView;
        RelativeLayout imageContainer;
    }
}
