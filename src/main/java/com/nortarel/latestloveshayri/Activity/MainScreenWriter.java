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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nortarel.latestloveshayri.R;

/**
 * Shows a single text taken from the "desc" and "name" extras and lets the user save or share the
 * visible layout as an image. Unlike the other screens, it receives no list and no position.
 */
public class MainScreenWriter extends Activity {

    TextView descriptionView, writerView;
    InterstitialAd interstitialAd;
    RelativeLayout mainLayout;
    String name, description;

    ImageButton saveButton, shareButton;
    /**
     * Only PERMISSION_GRANTED counts as granted. Any other result sends save and share clicks to a
     * permission request.
     */
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(MainScreenWriter.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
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
                    Toast.makeText(MainScreenWriter.this, "Photo Share Fail!", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MainScreenWriter.this, "Photo Share Fail!", Toast.LENGTH_LONG).show();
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
                    toast = Toast.makeText(MainScreenWriter.this, "Photo Save Successfully!", Toast.LENGTH_LONG);
                } else {
                    toast = Toast.makeText(MainScreenWriter.this, "Photo Save Fail!", Toast.LENGTH_LONG);
                }
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MainScreenWriter.this, "Photo Save Fail!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The listener is attached after loadAd has been called. Its onAdLoaded() callback goes through
     * showInterstitialAd.
     */
    void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.FULLSCREEN));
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
     * The null check covers a call made before loadInterstitialAd has assigned the field.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Starts CustomDataWriter with no extras, so nothing about the shown entry is handed back.
     * finish() ends this screen after the new one has been started.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent myIntent = new Intent(this, CustomDataWriter.class);
        Bundle translateBundle =
                ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.left_to_right, R.anim.right_to_left).toBundle();
        startActivity(myIntent, translateBundle);
        finish();
    }

    @Override
    protected void onCreate(Bundle SavedInstanceState) {
        super.onCreate(SavedInstanceState);
        setContentView(R.layout.mainscreenwriter);

        // Banner setup has its own try, so a failure here never stops the text from loading.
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
            adView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept apart from the banner's try, so a failure here neither cancels the banner request
        // above nor stops the text below from showing.
        try {
            loadInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent myintent = getIntent();
        name = myintent.getStringExtra("name");
        description = myintent.getStringExtra("desc");

        descriptionView = (TextView) findViewById(R.id.desc);
        writerView = (TextView) findViewById(R.id.writer);
        saveButton = (ImageButton) findViewById(R.id.save);
        shareButton = (ImageButton) findViewById(R.id.share);
        mainLayout = (RelativeLayout) findViewById(R.id.main);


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
