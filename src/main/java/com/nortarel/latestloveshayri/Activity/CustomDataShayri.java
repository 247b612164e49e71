/*
 * Lets the user edit a name and description that arrive as Intent extras, then passes them on to
 * MainScreenShayri when the image is tapped. A banner ad and a native ad from the com.facebook.ads
 * library are loaded when the screen is created. The native ad's views are built only inside its
 * load callback. The fields position and allData are read from the incoming Intent in onCreate and
 * passed on unchanged by both ways out: the image tap and the back button, which returns to
 * ImageViewPagerShayri.
 */
package com.nortarel.latestloveshayri.Activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.nortarel.latestloveshayri.R;
import com.nortarel.latestloveshayri.model.ShayriItem;

import java.util.ArrayList;
import java.util.List;

public class CustomDataShayri extends Activity {
    ImageView customImage;
    EditText descriptionField,nameField;
    /**
     * Index read from the "position" extra; this screen never changes it and only carries it to
     * the next screen.
     */
    int position ;
    /**
     * Overwritten in onCreate with the list from the "alldata" extra, then sent back out with the
     * same key whether the user goes forward or back.
     */
    ArrayList<ShayriItem> allData = new ArrayList<>();
    LinearLayout adContainer;
    private AdView bannerAd;
    private NativeAd nativeAd;
    private LinearLayout nativeAdView,nativeAdContainer;



    /**
     * Creates the native ad from a string-resource id, but no views are inflated until onAdLoaded
     * fires, so native_ad_container stays empty whenever the load fails, because onError does
     * nothing.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(CustomDataShayri.this, getResources().getString(R.string.fb_ads_native_id));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                nativeAdContainer = findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(CustomDataShayri.this);
                // Inflated with attachToRoot set to false so the container's layout params apply,
                // and then added explicitly on the next line.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
                nativeAdContainer.addView(nativeAdView);
                AdIconView adIcon = nativeAdView.findViewById(R.id.native_ad_icon);
                TextView adTitle = nativeAdView.findViewById(R.id.native_ad_title);
                MediaView adMedia = nativeAdView.findViewById(R.id.native_ad_media);
                TextView adSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView adBody = nativeAdView.findViewById(R.id.native_ad_body);
                Button adCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
                adTitle.setText(nativeAd.getAdTitle());
                adSocialContext.setText(nativeAd.getAdSocialContext());
                adBody.setText(nativeAd.getAdBody());
                adCallToAction.setText(nativeAd.getAdCallToAction());
                // The ad-choices container is looked up in the activity layout, not inside the
                // inflated nativeAdView.
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(CustomDataShayri.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                // Only the title and the call-to-action button are registered as clickable; the
                // container, media and icon are handed to registerViewForInteraction separately.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adTitle);
                clickableViews.add(adCallToAction);
                nativeAd.registerViewForInteraction(nativeAdContainer, adMedia, adIcon, clickableViews);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void c(Ad ad) {

            }

            @Override
            public void b(Ad ad) {

            }

            @Override
            public void e(Ad ad) {

            }
        });
        // Loading is asynchronous, and the listener was attached above, so onAdLoaded can run any
        // time after this call.
        nativeAd.loadAd();
    }

    void loadBannerAd() {
        // The container is made visible before the banner is added, so it takes up space even
        // before an ad arrives.
        adContainer.setVisibility(View.VISIBLE);

        bannerAd = new AdView(this, getResources().getString(R.string.fb_ads_banner_id), AdSize.c);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The banner and the native ad hold this screen, so they are released with it.
        bannerAd.destroy();
        nativeAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // After the default back handling, the pager is reopened with the same position and list,
        // so it can return to the item the user left.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), ImageViewPagerShayri.class);
        Bundle bndlanimation =
                ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.left_to_right,R.anim.right_to_left).toBundle();
        intent.putExtra("position", position);
        intent.putExtra("alldata", allData);
        startActivity(intent, bndlanimation);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customdatashayri);

        adContainer = (LinearLayout) findViewById(R.id.ad_container);




            // Both ad loads start before the fields are bound and do not depend on the Intent
            // data.
            loadBannerAd();
        loadNativeAd();

        descriptionField=(EditText)findViewById(R.id.desc);
        nameField=(EditText)findViewById(R.id.name);
        customImage=(ImageView)findViewById(R.id.custom);


        Intent intent = getIntent();
        // The launching Intent must carry extras; if the "position" key is missing, Bundle.getInt
        // yields 0.
        position = intent.getExtras().getInt("position");
        String name = intent.getExtras().getString("name");
        String description = intent.getExtras().getString("description");
        // An unchecked cast of the serialized extra; the list is kept only to be forwarded later.
        allData = (ArrayList<ShayriItem>) getIntent().getSerializableExtra("alldata");
        nameField.setText(name);

        descriptionField.setText(description);


        customImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects only exactly empty text, so a name of a single space passes the check.
                if (nameField.getText().toString().equals("")||descriptionField.getText().toString().equals("")) {
                    Toast.makeText(CustomDataShayri.this, "Please Enter Your Name And Description", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent=new Intent(getApplicationContext(),MainScreenShayri.class);

                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(getApplicationContext(),R.anim.left_to_right2,R.anim.right_to_left2).toBundle();
                    // These extras use the keys "name" and "description", together with the
                    // position and list that were received.
                    intent.putExtra("name" ,nameField.getText().toString());
                    intent.putExtra("description" ,descriptionField.getText().toString());
                    intent.putExtra("position", position);
                    intent.putExtra("alldata", allData);
                    startActivity(intent, bndlanimation);
                    finish();
                }
            }
        });

    }
}
