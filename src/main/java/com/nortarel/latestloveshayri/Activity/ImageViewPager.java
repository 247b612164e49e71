/*
 * Shows one SMS text from a list passed in the intent, picked by its "position" index. Previous
 * and next restart this activity at the neighbouring index with the same list and finish the
 * current one. Share sends the text through a chooser, and save renders the text view to a bitmap
 * and inserts it into the media store. On Android M and later, both first check storage permission
 * and request it with codes 0 and 1, so onRequestPermissionsResult can resume the right action.
 * The card button asks for a name, loads an interstitial and opens CustomData with the name, text,
 * index and list. A banner is added in onCreate and destroyed in onDestroy.
 */
package com.nortarel.latestloveshayri.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nortarel.latestloveshayri.R;
import com.nortarel.latestloveshayri.TextViewCustom;
import com.nortarel.latestloveshayri.model.SmsItem;

import java.util.ArrayList;

public class ImageViewPager extends Activity {
    private AdView bannerAd;
    ImageView cardButton;
    /**
     * Set from the list size in onCreate; the next button is hidden when currentPosition equals
     * count - 1.
     */
    int count = 0;
    /**
     * Index into smsList from the "position" extra; it must lie in 0..count-1, because onCreate
     * reads that item without a range check.
     */
    int currentPosition;
    TextViewCustom descriptionView;
    Bundle extras;
    InterstitialAd interstitialAd;

    LinearLayout adContainer;
    ImageView nextButton;
    ImageView previousButton;
    ImageView saveButton;
    ImageView shareButton;
    /**
     * Replaced in onCreate by the "alldata" extra and passed on whole to every screen this one
     * opens.
     */
    ArrayList<SmsItem> smsList = new ArrayList();

    /**
     * Only PERMISSION_GRANTED counts as granted.
     */
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {
        // Request code 0 makes onRequestPermissionsResult share on grant. When a rationale is due,
        // the reason is shown and the request is sent again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, R.string.storage_rationale, Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }

    /**
     * Same steps as requestStoragePermission but with request code 1, which
     * onRequestPermissionsResult maps to saving instead of sharing.
     */
    private void requestStoragePermissionForSave() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, R.string.storage_rationale, Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    void setupBannerAd() {

        // The container is shown at once, before the banner has loaded anything.
        adContainer.setVisibility(View.VISIBLE);

        bannerAd = new AdView(this, getResources().getString(R.string.fb_ads_banner_id), AdSize.c);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The banner holds this screen, so it is released with it.
        bannerAd.destroy();
        super.onDestroy();
    }

    public void shareSms() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The text sent is whatever the description view shows, which onCreate set from smsList at
        // currentPosition.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, this.descriptionView.getText().toString());
        startActivity(Intent.createChooser(sharingIntent, "Share Via......................................."));
    }

    public void saveSmsImage() {
        try {
            // The picture comes from the text view's drawing cache, so the saved image is the view
            // as currently rendered, not the raw text.
            this.descriptionView.buildDrawingCache();
            Bitmap bitmap = this.descriptionView.getDrawingCache();
            // When the cache is null nothing is saved and no toast is shown; only a null insert
            // result or an exception reports failure.
            if (bitmap != null) {
                // insertImage returns null when the store does not accept the bitmap; the image
                // gets an empty title and a null description.
                if (MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "", null) != null) {
                    Toast.makeText(this, "SMS Save Successfully!", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "SMS Save Fail!", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "SMS Save Fail!", Toast.LENGTH_LONG).show();
        }
    }

    public void showNameDialog() {
        final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.input_dialog);
        // Neither an outside touch nor back closes the dialog, so only its two buttons can dismiss
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        final EditText name = (EditText) dialog.findViewById(R.id.name);
        ((Button) dialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nameText = name.getText().toString();
                // Only an empty string is rejected; a name of spaces passes because it is neither
                // equal to "" nor of length 0.
                if (nameText.equals("") || nameText == null || nameText.length() < 0) {
                    Toast.makeText(ImageViewPager.this, "Please Enter Your Name", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                try {
                    // The listener shows the ad from callback onAdLoaded, which may fire after this
                    // activity has finished below.
                    ImageViewPager.this.loadInterstitialAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(ImageViewPager.this, CustomData.class);
                Bundle bundle = ActivityOptions.makeCustomAnimation(ImageViewPager.this.getApplicationContext(), R.anim.left_to_right2, R.anim.right_to_left2).toBundle();
                intent.putExtra("name", nameText);
                // The next screen gets the name, the current text, the index and the whole list as
                // a Serializable extra.
                intent.putExtra("description", ImageViewPager.this.smsList.get(ImageViewPager.this.currentPosition).getDescription());
                intent.putExtra("position", ImageViewPager.this.currentPosition);
                intent.putExtra("alldata", ImageViewPager.this.smsList);
                ImageViewPager.this.startActivity(intent, bundle);
                ImageViewPager.this.finish();
            }
        });
        ((Button) dialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    void loadInterstitialAd() {
        // Each call builds a new interstitial and overwrites the field, so only the latest one is
        // tracked.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.FULLSCREEN));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ImageViewPager.this.showInterstitialAd();
            }
        });
    }

    public void showInterstitialAd() {
        // Show is called only for a loaded ad, so a call before loading completes does nothing.
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        // The bundle is empty, so DisplaySms gets no extras and, in its own onCreate, fetches the
        // list again.
        this.extras = new Bundle();
        Intent upIntent = new Intent(this, DisplaySms.class);
        Bundle bndlAnimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.left_to_right, R.anim.right_to_left).toBundle();
        upIntent.putExtras(this.extras);
        startActivity(upIntent, bndlAnimation);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_item);
        adContainer = (LinearLayout) findViewById(R.id.ad_container);
        setupBannerAd();
        // Requires an extras bundle with "position"; getExtras returns null when the intent has
        // none, and this call would then throw.
        this.currentPosition = getIntent().getExtras().getInt("position");
        this.smsList = (ArrayList) getIntent().getSerializableExtra("alldata");
        this.descriptionView = (TextViewCustom) findViewById(R.id.description);
        this.descriptionView.setText(this.smsList.get(this.currentPosition).getDescription());
        this.descriptionView.setMovementMethod(new ScrollingMovementMethod());
        this.count = this.smsList.size();
        this.previousButton = (ImageView) findViewById(R.id.previous);
        // On the first item, previous is removed. A one-item list hides both
        // buttons.
        if (this.currentPosition != 0) {
            // Paging starts a new instance at position - 1 with the same list and finishes this
            // one, so only one viewer sits on the stack.
            this.previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent upIntent = new Intent(ImageViewPager.this, ImageViewPager.class);
                    Bundle bndlAnimation = ActivityOptions.makeCustomAnimation(ImageViewPager.this.getApplicationContext(), R.anim.left_to_right, R.anim.right_to_left).toBundle();
                    upIntent.putExtra("position", ImageViewPager.this.currentPosition - 1);
                    upIntent.putExtra("alldata", ImageViewPager.this.smsList);
                    ImageViewPager.this.startActivity(upIntent, bndlAnimation);
                    ImageViewPager.this.finish();
                }
            });
        } else {
            this.previousButton.setVisibility(View.GONE);
        }
        this.nextButton = (ImageView) findViewById(R.id.next);
        // For example, with 5 items position 4 hides next, while positions 0 to 3 open position +
        // 1.
        if (this.count - 1 != this.currentPosition) {
            this.nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent upIntent = new Intent(ImageViewPager.this, ImageViewPager.class);
                    Bundle bndlAnimation = ActivityOptions.makeCustomAnimation(ImageViewPager.this.getApplicationContext(), R.anim.left_to_right2, R.anim.right_to_left2).toBundle();
                    upIntent.putExtra("position", ImageViewPager.this.currentPosition + 1);
                    upIntent.putExtra("alldata", ImageViewPager.this.smsList);
                    ImageViewPager.this.startActivity(upIntent, bndlAnimation);
                    ImageViewPager.this.finish();
                }
            });
        } else {
            this.nextButton.setVisibility(View.GONE);
        }
        this.shareButton = (ImageView) findViewById(R.id.share);
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android M, or with the permission already held, sharing runs at once;
                // otherwise it runs later from onRequestPermissionsResult, and only if the
                // permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !ImageViewPager.this.hasStoragePermission()) {
                    ImageViewPager.this.requestStoragePermission();
                } else {
                    ImageViewPager.this.shareSms();
                }
            }
        });
        this.saveButton = (ImageView) findViewById(R.id.save);
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check as share, but a request here uses code 1, so a grant leads to
                // saveSmsImage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !ImageViewPager.this.hasStoragePermission()) {
                    ImageViewPager.this.requestStoragePermissionForSave();
                } else {
                    ImageViewPager.this.saveSmsImage();
                }
            }
        });
        this.cardButton = (ImageView) findViewById(R.id.card);
        this.cardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageViewPager.this.showNameDialog();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            // An empty grantResults, which can come when the request is interrupted, counts as a
            // refusal; a refusal does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareSms();
            }
        } else if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveSmsImage();
        }
    }
}
