/*
 * Backs a searchable list of QuoteItem titles, and a tap opens ImageViewPagerQuote with the tapped
 * position and the current list. Like JokeAdapter, it keeps the caller's list as live items plus
 * an allItems copy made at construction, and filter() rebuilds the live list from that copy. Its
 * interstitial comes from the Facebook ads SDK instead: the unit ID is given to the constructor,
 * and the ad is shown directly from its load callback. The tap calls loadInterstitialAd() with no
 * try block, so an exception there stops the tap before navigation.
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

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.nortarel.latestloveshayri.Activity.ImageViewPagerQuote;
import com.nortarel.latestloveshayri.R;
import com.nortarel.latestloveshayri.model.QuoteItem;

import java.util.ArrayList;
import java.util.Locale;

public class QuoteAdapter extends BaseAdapter {
    /**
     * This is the caller's list, held by reference: filter() clears and refills it, and taps send
     * it onward.
     */
    private ArrayList<QuoteItem> items = null;
    Context context;
    InterstitialAd interstitialAd;
    private LayoutInflater inflater;
    /**
     * The unfiltered snapshot of this adapter's items, which filter() rebuilds from.
     */
    private ArrayList<QuoteItem> allItems;


    public QuoteAdapter(Context context, ArrayList<QuoteItem> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        allItems = new ArrayList<>();
        // The copy is made once. Items added to the caller's list afterwards are lost on the next
        // filter().
        this.allItems.addAll(items);
    }

    /**
     * Each tap creates a new InterstitialAd and replaces the field. The onAdLoaded(Ad) callback
     * calls show() through the field, so after quick repeated taps it acts on the newest object.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.fb_ads_fullScreen_id));
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // An error is only passed on to the base listener. Nothing is retried, and
                // navigation does not wait for the ad.
                super.onError(ad, error);
            }
        });
        // The listener is attached before the request starts.
        interstitialAd.loadAd();
    }

    public QuoteItem itemAt(int position) {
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
        // Positions serve as IDs, so after filter() an ID may refer to a different quote.
        return i;
    }

    public void filter(String charText) {
        // Case is folded with the default locale on both sides. For example, "Ishq" becomes "ishq"
        // and matches "Ishq Wala Love". A null query throws here.
        charText = charText.toLowerCase(Locale.getDefault());
        items.clear();
        // An empty query restores every item from allItems. Any other query keeps only the titles
        // that contain it.
        if (charText.length() == 0) {
            items.addAll(allItems);
        } else {
            for (QuoteItem wp : allItems) {
                if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    items.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        QuoteViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.quotes_display, null);
            holder = new QuoteViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.forimage);
            convertView.setTag(holder);
        } else {
            holder = (QuoteViewHolder) convertView.getTag();
        }

        QuoteItem item = items.get(position);
        holder.titleView.setText(item.getTitle());


        // The listener is rebound each time the row is bound, so a recycled row carries its
        // current position.
        holder.imageContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                loadInterstitialAd();
                Intent intent = new Intent(context, ImageViewPagerQuote.class);
                Bundle bundle = ActivityOptions.makeCustomAnimation(context, R.anim.left_to_right2, R.anim.right_to_left2).toBundle();
                intent.putExtra("position", position);
                // The live list, filtered or not, goes with the position, so the position indexes
                // the list the next screen receives.
                intent.putExtra("alldata", items);
                // The context is cast to Activity and finished right after this, so it must be an
                // Activity.
                context.startActivity(intent, bundle);
                ((Activity) context).finish();

            }
        });
        return convertView;
    }

    static class QuoteViewHolder {
        TextView titleView;
        RelativeLayout imageContainer;
    }
}
