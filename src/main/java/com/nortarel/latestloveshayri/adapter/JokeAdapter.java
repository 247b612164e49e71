/*
 * Backs a list of JokeItem rows that show each title. It supports a case-insensitive title search,
 * and a tap opens ImageViewPagerJokes. The constructor keeps the caller's list as the live items
 * and copies it into allItems. filter() clears the live list and refills it from that copy, so the
 * caller's list changes too. A tap requests an interstitial ad, sends the tapped position and the
 * current, possibly filtered, list to the next screen, and finishes the host activity.
 */
package com.nortarel.latestloveshayri.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nortarel.latestloveshayri.Activity.ImageViewPagerJokes;
import com.nortarel.latestloveshayri.R;
import com.nortarel.latestloveshayri.model.JokeItem;

import java.util.ArrayList;
import java.util.Locale;

public class JokeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    Context context;
    InterstitialAd interstitialAd;
    /**
     * This is the caller's own list, held by reference: filter() mutates it in place and getView()
     * reads from it.
     */
    private ArrayList<JokeItem> items = null;
    /**
     * The unfiltered snapshot of this adapter's items, which filter() rebuilds from.
     */
    private ArrayList<JokeItem> allItems;

    public JokeAdapter(Context context, ArrayList<JokeItem> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        allItems = new ArrayList<>();
        // The snapshot is taken once here. Items added to the caller's list later are not in
        // allItems, so the next filter() drops them.
        this.allItems.addAll(items);
    }


    public JokeItem itemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return itemAt(i);
    }

    @Override
    public long getItemId(int i) {
        // Row IDs are plain positions, so the same ID can name a different joke after filter().
        return i;
    }

    /**
     * Every tap creates a new ad object and overwrites the field. Its onAdLoaded() callback goes through
     * showInterstitialAd().
     */
    void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources()
                .getString(R.string.FULLSCREEN));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitialAd();
            }
        });
    }

    public void filter(String charText) {
        // The query and each title are lowercased with the default locale, so matching ignores
        // case. For example, "Dil" becomes "dil" and matches a title "Dil Ki Baat". A null query
        // throws here.
        charText = charText.toLowerCase(Locale.getDefault());
        items.clear();
        // An empty query restores every snapshot item in its original order. Any other query keeps
        // only the titles that contain it as a substring.
        if (charText.length() == 0) {
            items.addAll(allItems);
        } else {
            for (JokeItem wp : allItems) {
                if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    items.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        JokeViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.joke_display, null);
            holder = new JokeViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.forimage);
            convertView.setTag(holder);
        } else {
            holder = (JokeViewHolder) convertView.getTag();
        }

        JokeItem item = items.get(position);
        holder.titleView.setText(item.getTitle());


        // The listener is set again on each bind, so a recycled row opens the position it now
        // shows.
        holder.imageContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    loadInterstitialAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(context, ImageViewPagerJokes.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(context, R.anim.left_to_right2
                                , R.anim.right_to_left2).toBundle();

                intent.putExtra("position", position);
                // The whole live list goes along with the position. After a search, the position
                // indexes into the filtered list, and that is the list the next screen receives.
                intent.putExtra("alldata", items);
                // context must be an Activity, because it is cast and finished right after the
                // next screen starts.
                context.startActivity(intent, bndlanimation);
                ((Activity) context).finish();
            }
        });
        return convertView;
    }

    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    static class JokeViewHolder {
        TextView titleView;
        RelativeLayout imageContainer;
    }
}
