/*
 * Builds a screen with two text fields and a button that opens MainScreenWriter with both texts
 * and then closes the hosting activity, but only when both fields hold text. A banner ad is
 * created in code and added to the layout's ad container inside a try block, so if that setup
 * throws, the error is printed and the input fields are still wired up. Each button tap also
 * requests an interstitial ad. loadInterstitialAd() stores the new ad in the field, and its load
 * callback goes through showInterstitialAd(), which shows the ad only once it reports loaded.
 */
package com.nortarel.latestloveshayri.Fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nortarel.latestloveshayri.Activity.MainScreenWriter;
import com.nortarel.latestloveshayri.R;

public class WriterFragment extends Fragment {
    EditText descInput, nameInput;
    ImageView customButton;
    /**
     * Replaced on every button tap by loadInterstitialAd(). showInterstitialAd() acts on whichever
     * object was stored last.
     */
    InterstitialAd interstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.writerfragment, container, false);


        try {
            // The banner is appended to the linear_add container in code rather than declared in
            // the layout. Any exception in this block, such as a null container at addView, is
            // caught below.
            final AdView adView = new AdView(getContext());
            adView.setAdSize(AdSize.g);
            adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
            final AdRequest adRequest = new AdRequest.Builder().build();
            final LinearLayout adLayout = (LinearLayout) rootView.findViewById(R.id.linear_add);
            adLayout.addView(adView);
            // The banner stays hidden until the listener's onAdLoaded() callback shows it, so no empty ad
            // space is left.
            adLayout.setVisibility(View.GONE);
            adView.setAdListener(new AdListener() {
                @Override
                public void a() {
                    super.a();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adLayout.setVisibility(View.VISIBLE);

                }
            });
            adView.loadAd(adRequest); // Load an ad into the AdMob banner view.
        } catch (Exception e) {
            e.printStackTrace();
        }

        descInput = (EditText) rootView.findViewById(R.id.desc);
        nameInput = (EditText) rootView.findViewById(R.id.name);
        customButton = (ImageView) rootView.findViewById(R.id.custom);

        customButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    loadInterstitialAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both fields must be non-empty. The strings are compared to "" without trimming,
                // so a field holding only spaces counts as filled. Otherwise only a toast appears
                // and the fragment stays.
                if (!nameInput.getText().toString().equals("") && !descInput.getText().toString().equals("")) {
                    Intent intent = new Intent(getContext(), MainScreenWriter.class);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(getContext().getApplicationContext(), R.anim.left_to_right2
                                    , R.anim.right_to_left2).toBundle();
                    // The texts go out under the keys "name" and "desc", and a receiving screen
                    // must read the same keys.
                    intent.putExtra("name", nameInput.getText().toString());
                    intent.putExtra("desc", descInput.getText().toString());
                    // The context is then cast to Activity and finished, so Back does not return
                    // to this screen. This requires the fragment to be attached to an Activity at
                    // tap time.
                    startActivity(intent, bndlanimation);
                    ((Activity) getContext()).finish();
                } else {
                    Toast.makeText(getContext(), "Please Enter Your Name And Description", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }

    /**
     * Shows the ad only when interstitialAd exists and isLoaded() returns true. Otherwise it does
     * nothing.
     */
    public void showInterstitialAd() {

        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    void loadInterstitialAd() {
        // A fresh InterstitialAd replaces any earlier one on every call, so only the latest
        // request can be shown through the field.
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.FULLSCREEN));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // The listener is attached after loadAd() has been called. On load it shows the ad through
        // the isLoaded() check.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitialAd();
            }
        });
    }
}
