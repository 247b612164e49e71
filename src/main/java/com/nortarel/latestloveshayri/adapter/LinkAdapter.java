/*
 * Backs a list of LinkItem rows that show each title. A tap hands the item's URL to whatever app
 * handles ACTION_VIEW for it. Rows are recycled through a holder kept in the view's tag. The list
 * is the caller's, stored by reference without a copy, so changes the caller makes show up after
 * the adapter is notified.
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
import com.nortarel.latestloveshayri.model.LinkItem;

import java.util.ArrayList;

public class LinkAdapter extends BaseAdapter {
    /**
     * Each adapter keeps its own list. Clicks read it when tapped, not when bound.
     */
    private ArrayList<LinkItem> items;
    Context context;
    private LayoutInflater inflater;


    public LinkAdapter(Context context, ArrayList<LinkItem> items) {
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
        // The position doubles as the row ID, so IDs are not stable if the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinkViewHolder holder;

        // A row is inflated only when there is none to recycle. A recycled row gives back its
        // title and container views from the tag without another lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_display, null);
            holder = new LinkViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.forimage);
            convertView.setTag(holder);
        } else {
            holder = (LinkViewHolder) convertView.getTag();
        }

        LinkItem item = items.get(position);
        holder.titleView.setText(item.getTitle());

        // The listener is rebound on every getView() call so a recycled row never keeps an old
        // position. It looks up the URL when tapped, not when the row is bound.
        holder.imageContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Uri uri = Uri.parse(items.get(position).getUrl());
                // The URL string is parsed as is. Its scheme decides which installed app, if any,
                // opens it.
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                // This is a plain ACTION_VIEW with no extra flags. When no app takes it, the tap
                // does nothing.
                try {
                    context.startActivity(goToMarket);
                } catch (ActivityNotFoundException ignored) {
                }
            }
        });
        return convertView;
    }


    static class LinkViewHolder {
        TextView titleView;
        RelativeLayout imageContainer;
    }
}
