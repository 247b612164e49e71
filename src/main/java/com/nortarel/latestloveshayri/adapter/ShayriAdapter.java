/*
 * Backs a ListView of shayri titles that can be narrowed by text. The adapter keeps two lists:
 * items, which is the caller's list and what the rows show, and allItems, a copy taken at
 * construction that filter() rebuilds items from. A tap on a row's image area loads an
 * interstitial ad, then starts ImageViewPagerShayri with the tapped position and the current items
 * list and finishes the hosting activity.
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
import com.nortarel.latestloveshayri.Activity.ImageViewPagerShayri;
import com.nortarel.latestloveshayri.R;
import com.nortarel.latestloveshayri.model.ShayriItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shayri list with a title filter. Tapping a row opens ImageViewPagerShayri at that row.
 */
public class ShayriAdapter extends BaseAdapter {
    /**
     * What getCount, getView and the tap handler read; after filter() it holds only matching rows,
     * in allItems order.
     */
    private ArrayList<ShayriItem> items = null;
    /**
     * Also used to start and finish the screen, so it has to be an Activity.
     */
    Context context;
    /**
     * Holds the most recently created ad; showInterstitialAd() checks it.
     */
    InterstitialAd interstitialAd;
    private LayoutInflater inflater;
    /**
     * The unfiltered snapshot of this adapter's items, which filter() rebuilds from.
     */
    private ArrayList<ShayriItem> allItems;


    public ShayriAdapter(Context context, ArrayList<ShayriItem> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        allItems = new ArrayList<>();
        // items is the caller's own list, so filter() changes the caller's list too.
        this.allItems.addAll(items);
    }


    /**
     * Positions index the filtered list, so position 0 after a filter is the first match, not the
     * first loaded row.
     */
    public ShayriItem itemAt(int position) {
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
        return i;
    }

    /**
     * Each tap makes a new ad object and overwrites the field. Its onAdLoaded() callback calls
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

    /**
     * Matches titles by case-insensitive substring in the default locale. Empty text restores the
     * full list. charText must not be null.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // items is cleared first and refilled from allItems, so repeated filters never lose rows:
        // clearing the box brings every loaded row back.
        items.clear();
        if (charText.length() == 0) {
            items.addAll(allItems);
        } else {
            for (ShayriItem wp : allItems) {
                // Example: with titles "Dil" and "Pyaar" and text "AR", charText becomes "ar" and
                // only "Pyaar" is kept.
                if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    items.add(wp);
                }
            }
        }
        // Tells the ListView to redraw from the new contents of items.
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShayriViewHolder holder;

        if (convertView == null) {
            // A null parent inflates the row without its parent's layout params.
            convertView = inflater.inflate(R.layout.sms_display, null);
            holder = new ShayriViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.forimage);
            // The holder stored in the tag lets a recycled row skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ShayriViewHolder) convertView.getTag();
        }

        // Reads from items, so a row shows the filtered entry at this position.
        ShayriItem item = items.get(position);
        holder.titleView.setText(item.getTitle());


        // Set on every bind, so a reused row captures its new position.
        holder.imageContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An ad failure is only printed, so the tap still navigates.
                try {
                    loadInterstitialAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(context, ImageViewPagerShayri.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(context, R.anim.left_to_right2
                                , R.anim.right_to_left2).toBundle();

                // The viewer gets "position" and "alldata" as a pair; both refer to the list as
                // filtered at tap time.
                intent.putExtra("position", position);
                // The list is sent as a Serializable extra; position indexes the filtered list.
                intent.putExtra("alldata", items);
                // context must be an Activity, because it is cast and finished right after.
                context.startActivity(intent, bndlanimation);
                ((Activity) context).finish();

            }
        });
        return convertView;
    }

    /**
     * Shows the ad only when interstitialAd exists and isLoaded() returns true.
     */
    public void showInterstitialAd() {

        // Nothing is shown if no ad was ever requested or loading has not finished.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Caches the two child views of a row, one holder per inflated row.
     */
    static class ShayriViewHolder {
        TextView titleView;
        RelativeLayout imageContainer;
    }
}
