/*
 * A form screen where the user types a name and a description, then taps the image to open
 * MainScreenWriter. The text is sent under the keys "name" and "desc". A Google Mobile Ads banner
 * is added in onCreate but stays hidden until it loads. Every tap on the image also requests an
 * interstitial, which shows itself as soon as it has loaded.
 */
package com.nortarel.latestloveshayri.Activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nortarel.latestloveshayri.R;

public class CustomDataWriter extends Activity {
    ImageView customImage;

    EditText descriptionField,nameField;
    InterstitialAd interstitialAd;


    /**
     * Each call builds a fresh InterstitialAd and replaces the field, so repeated taps drop any
     * earlier request; the listener shows the ad on load, over whatever screen is then in front.
     */
    void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        interstitialAd.setAdUnitId(getResources().getString(R.string.FULLSCREEN));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load ads into Interstitial Ads
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });
    }

    /**
     * Does nothing before the first tap, when the field is null, or while the ad has not finished
     * loading.
     */
    public void showInterstitial() {
        // Show Interstitial Ads
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();

        }
    }

    @Override
    public void onBackPressed() {


        // After default back handling, MainActivity is opened with the slide animation and this
        // screen is finished.
        super.onBackPressed();
        startActivity(new Intent(CustomDataWriter.this, MainActivity.class),
                ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.left_to_right, R.anim.right_to_left).toBundle());
        finish();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.writer);
        // Banner setup sits in a try block, so any exception is printed and the form below still
        // gets wired up.
        try {

            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.g);
            mAdView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
            AdRequest adRequest = new AdRequest.Builder().build();

            final LinearLayout adLayout = (LinearLayout) findViewById(R.id.linear_add);
            adLayout.addView(mAdView);
            // Hidden right after being added; only onAdLoaded makes it visible, so no empty space
            // appears when no ad fills.
            adLayout.setVisibility(View.GONE);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void a() {
                    super.a();
                }

                @Override
                public void onAdLoaded()
                {
                    super.onAdLoaded();
                    adLayout.setVisibility(View.VISIBLE);
                }
            });
            mAdView.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

        descriptionField=(EditText)findViewById(R.id.desc);
        nameField=(EditText)findViewById(R.id.name);
        customImage=(ImageView)findViewById(R.id.custom);


        customImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The interstitial is requested on every tap, before the fields are checked, so it
                // loads even when the check below fails.
                try {
                    loadInterstitial();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Only exactly empty strings are rejected; any other text, spaces included,
                // passes.
                if (nameField.getText().toString().equals("")||descriptionField.getText().toString().equals("")) {
                    Toast.makeText(CustomDataWriter.this, "Please Enter Your Name And Description", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent=new Intent(getApplicationContext(),MainScreenWriter.class);

                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(getApplicationContext(),R.anim.left_to_right2,R.anim.right_to_left2).toBundle();
                    intent.putExtra("name" ,nameField.getText().toString());
                    // This flow sends the description as "desc", not "description", so the
                    // receiving screen must read that key.
                    intent.putExtra("desc" ,descriptionField.getText().toString());
                    startActivity(intent, bndlanimation);
                    finish();


                }
            }
        });
    }
}
