package com.nortarel.latestloveshayri.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nortarel.latestloveshayri.R;
import com.nortarel.latestloveshayri.model.ShayriItem;

import java.util.ArrayList;

/**
 * Shows the shayri in the intent's "description" extra and lets the user save or share
 * the visible layout as an image. A Google banner sits next to a Facebook interstitial. The intent
 * must carry "position", "alldata" and "name", with position a valid index into alldata.
 */
public class MainScreenShayri extends Activity {
    TextView descriptionView, writerView;
    InterstitialAd interstitialAd;
    int position;
    RelativeLayout mainLayout;
    String status, name;
    ImageButton saveButton,shareButton;
    ArrayList<ShayriItem> dataList = new ArrayList<>();

    /**
     * The ad id comes from R.string.fb_ads_fullScreen_id. The listener is attached before loadAd() is
     * called, so no callback raised by that call is missed.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_ads_fullScreen_id));
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
            }

        });

        interstitialAd.loadAd();
    }
    /**
     * Only PERMISSION_GRANTED counts as granted. Any other result sends save and share clicks to a
     * permission request.
     */
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(MainScreenShayri.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Request code 0 must stay paired with the share branch of onRequestPermissionsResult. While a
     * rationale should be shown the reason is shown before asking again.
     */
    private void requestShareStoragePermission() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // After a denial the reason is shown, and the request is made again.
            Toast.makeText(this, R.string.storage_rationale, Toast.LENGTH_LONG).show();
        }
        // Request the permission. The result will be received in onRequestPermissionsResult().
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }

    /**
     * Request code 1 must stay paired with the save branch of onRequestPermissionsResult.
     */
    private void requestSaveStoragePermission() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // After a denial the reason is shown, and the request is made again.
            Toast.makeText(this, R.string.storage_rationale, Toast.LENGTH_LONG).show();
        }
        // Request the permission. The result will be received in onRequestPermissionsResult().
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
    /**
     * Captures mainLayout as drawn, adds it to the MediaStore image collection and offers it to
     * other apps. An exception or a failed insert shows a toast.
     */
    public void shareImage() {
        try {
            // buildDrawingCache must run before getDrawingCache. A null bitmap ends the method
            // without sharing.
            mainLayout.buildDrawingCache();
            Bitmap b = mainLayout.getDrawingCache();
            if (b != null) {
                // Every share inserts a new image with an empty title, so repeated shares leave
                // repeated entries.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), b, "", null);
                // A failed insert returns no path, and nothing is shared.
                Uri imageuri = path != null ? Uri.parse(path) : null;
                if (imageuri != null) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageuri);
                    shareIntent.setType("image/png");
                    startActivity(Intent.createChooser(shareIntent, "Share via..."));
                } else {
                    Toast.makeText(MainScreenShayri.this, "Photo Share Fail!", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MainScreenShayri.this, "Photo Share Fail!", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Uses the same capture as shareImage but only stores the image. The toast reports whether
     * insertImage returned a path, and an exception shows the failure toast; a null bitmap shows none.
     */
    public void saveImage() {
        try {
            mainLayout.buildDrawingCache();
            Bitmap b = mainLayout.getDrawingCache();
            if (b != null) {
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), b, "", null);
                Toast toast;
                if (path != null) {
                    toast = Toast.makeText(MainScreenShayri.this, "Photo Save Successfully!", Toast.LENGTH_LONG);
                } else {
                    toast = Toast.makeText(MainScreenShayri.this, "Photo Save Fail!", Toast.LENGTH_LONG);
                }
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MainScreenShayri.this, "Photo Save Fail!", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Reopens CustomDataShayri with the position, list and name this screen received. finish()
     * ends this screen after the new one has been started.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent myIntent = new Intent(this, CustomDataShayri.class);
        Bundle translateBundle =
                ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.left_to_right, R.anim.right_to_left).toBundle();
        myIntent.putExtra("position", position);
        myIntent.putExtra("alldata", dataList);
        myIntent.putExtra("name", name);
        // Throws if position is outside dataList; onCreate depends on the same index.
        myIntent.putExtra("description",dataList.get(position).getDescription());
        startActivity(myIntent, translateBundle);
        finish();
    }


    @Override
    protected void onCreate(Bundle SavedInstanceState) {
        super.onCreate(SavedInstanceState);
        setContentView(R.layout.mainscreenshayri);

        // Ad setup has its own try, so an ad failure never stops the shayri from loading.
        try {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.g);
            adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));

            AdRequest adRequest = new AdRequest.Builder().build();
            final LinearLayout adContainer = (LinearLayout) findViewById(R.id.linear_add);
            adContainer.addView(adView);
            // The banner container stays collapsed until the listener's onAdLoaded() callback makes it
            // visible.
            adContainer.setVisibility(View.GONE);

            adView.setAdListener(new AdListener() {
                @Override
                public void a() {
                    super.a();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adContainer.setVisibility(View.VISIBLE);

                }
            });
            // Runs before the banner request. If it throws, the catch skips adView.loadAd.
            loadInterstitialAd();
            adView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent myintent = getIntent();
        name = myintent.getStringExtra("name");
        // getExtras() and the "alldata" extra must both be present, otherwise onCreate fails with
        // a NullPointerException.
        position = myintent.getExtras().getInt("position");
        dataList = (ArrayList<ShayriItem>) getIntent().getSerializableExtra("alldata");
        descriptionView = (TextView) findViewById(R.id.desc);
        writerView = (TextView) findViewById(R.id.writer);
        saveButton = (ImageButton) findViewById(R.id.save);
        shareButton = (ImageButton) findViewById(R.id.share);
        mainLayout = (RelativeLayout) findViewById(R.id.main);

        String description = myintent.getStringExtra("description");
        status = myintent.getStringExtra("status");


        descriptionView.setText(description);
        // A missing "name" extra shows as "-null" through string concatenation.
        writerView.setText("-" + name);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime permission checks apply only from API 23 (M). Older versions save
                // directly because the permission is granted at install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission()) {
                    requestSaveStoragePermission();
                } else {
                    saveImage();
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission()) {
                    requestShareStoragePermission();
                } else {
                    shareImage();
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] grantPermissions, int[] grantResults) {
        // An empty grantResults array, as on a cancelled request, counts as a denial and does
        // nothing.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareImage();
            }
        }else if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImage();
            }
        }
    }
}
