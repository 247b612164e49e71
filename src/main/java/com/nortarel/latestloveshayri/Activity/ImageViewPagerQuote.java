/*
 * Shows one quote from a list passed in by intent, with buttons to move to the neighbouring quote,
 * share the text, save it as a picture or build a card. onCreate reads the list and position,
 * fills the text view and wires each button. Moving to a neighbour starts a new instance of this
 * screen with the same list and finishes this one. On Android M and later, share and save check
 * the storage permission first. If it is missing, request code 0 (share) or 1 (save) carries the
 * action to onRequestPermissionsResult.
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
import android.support.v4.content.ContextCompat;
import android.support.v4.app.ActivityCompat;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nortarel.latestloveshayri.R;
import com.nortarel.latestloveshayri.TextViewCustom;
import com.nortarel.latestloveshayri.model.QuoteItem;

import java.util.ArrayList;

public class ImageViewPagerQuote extends Activity {

    TextViewCustom descriptionView;
    ImageView previousButton, nextButton, shareButton, saveButton, cardButton;
    /**
     * Index in quotes of the quote on screen. It is read from the "position" extra in onCreate and
     * used by navigation and the card dialog.
     */
    int currentPosition;
    /**
     * Replaced in onCreate by the list from the "alldata" extra. That same list is handed on to
     * every screen opened from here.
     */
    ArrayList<QuoteItem> quotes = new ArrayList<QuoteItem>();
    /**
     * Size of quotes, compared with currentPosition to detect the last item.
     */
    int itemCount = 0;
    /**
     * Only onBackPressed fills this, with an empty bundle.
     */
    Bundle extras;
    /**
     * Built by loadBannerAd in onCreate and destroyed in onDestroy.
     */
    private AdView bannerAdView;
    LinearLayout adContainer;
    InterstitialAd interstitialAd;

    /**
     * Checks WRITE_EXTERNAL_STORAGE only. The callers skip it below Android M.
     */
    private boolean hasStoragePermission() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Uses request code 0, which onRequestPermissionsResult maps back to shareText when the user
     * grants the permission.
     */
    private void requestShareStoragePermission() {
        boolean provideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // When provideRationale is true, the reason is shown before the request is sent again.
        if (provideRationale) {
            Toast.makeText(this, R.string.storage_rationale, Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }


    /**
     * The same as the share request except for request code 1, which maps a grant to saveImage.
     */
    private void requestSaveStoragePermission() {
        boolean provideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (provideRationale) {
            Toast.makeText(this, R.string.storage_rationale, Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Shows adContainer, puts a new banner into it and starts loading. adContainer must be set
     * before this runs.
     */
    void loadBannerAd() {
        adContainer.setVisibility(View.VISIBLE);
        bannerAdView = new AdView(this, getResources().getString(R.string.fb_ads_banner_id), com.facebook.ads.AdSize.c);
        adContainer.addView(bannerAdView);
        bannerAdView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The banner holds this screen, so it is released with it.
        bannerAdView.destroy();
        super.onDestroy();
    }

    /**
     * Shares the displayed text as plain text through the system chooser.
     */
    public void shareText() {

        Intent share;
        share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, descriptionView.getText().toString());


        startActivity(Intent.createChooser(share, "Share Via......................................."));
    }

    /**
     * Turns the description view into a bitmap through its drawing cache and inserts it into the
     * device's image store. A null location string from insertImage means failure and picks the
     * failure toast. If no bitmap is produced, nothing is saved and no toast shows. An exception
     * is logged and reported as a failure.
     */
    public void saveImage() {
        try {
            String url = "";
            descriptionView.buildDrawingCache();
            Bitmap b = descriptionView.getDrawingCache();
            Toast toast;
            if (b != null) {
                url = MediaStore.Images.Media.insertImage(getContentResolver(), b, "", null);

                if (url != null) {
                    toast = Toast.makeText(this, "Quotes Save Successfully!", Toast.LENGTH_LONG);
                } else {
                    toast = Toast.makeText(this, "Quotes Save Fail!", Toast.LENGTH_LONG);
                }
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Quotes Save Fail!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Opens a name dialog that cannot be cancelled by an outside touch or the back key, so it
     * closes only through OK or Cancel.
     */
    public void showNameDialog() {


        final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.input_dialog);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        final EditText nameInput = (EditText) dialog.findViewById(R.id.name);
        Button button = (Button) dialog.findViewById(R.id.ok);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String name = nameInput.getText().toString();
                // In effect this rejects only an empty entry, since the length test holds for
                // every string. A name of spaces is accepted.
                if (name.equals("") || name == null || !(name.length() >= 0)) {
                    Toast.makeText(ImageViewPagerQuote.this, "Please Enter Your Name", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();

                    try {
                        // Errors while setting up the ad are caught and logged, so the card screen
                        // still opens.
                        loadInterstitialAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // CustomDataQuotes gets the name, the current quote's text, its position and
                    // the full list. This screen then finishes.
                    Intent intentmore = new Intent(ImageViewPagerQuote.this, CustomDataQuotes.class);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.left_to_right2,
                                    R.anim.right_to_left2).toBundle();
                    intentmore.putExtra("name", name);
                    intentmore.putExtra("description", quotes.get(currentPosition).getDescription());
                    intentmore.putExtra("position", currentPosition);
                    intentmore.putExtra("alldata", quotes);
                    startActivity(intentmore, bndlanimation);
                    finish();
                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    //Interstitial Ad load code

    void loadInterstitialAd() {
        // A new interstitial is made on every call and shows itself from onAdLoaded once loading
        // ends.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.FULLSCREEN));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitialAd();
            }
        });
    }

    public void showInterstitialAd() {
        // Shows nothing until an ad exists and has finished loading.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Back starts DisplayQuotes anew with an empty extras bundle and the left-to-right animation,
     * then finishes this screen.
     */
    @Override
    public void onBackPressed() {
        extras = new Bundle();
        Intent back = new Intent(ImageViewPagerQuote.this, DisplayQuotes.class);
        Bundle bndlanimation =
                ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.left_to_right,
                        R.anim.right_to_left).toBundle();
        back.putExtras(extras);
        startActivity(back, bndlanimation);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_itemshayriquote);

        adContainer = (LinearLayout) findViewById(R.id.ad_container);

        // The banner goes into adContainer, which is looked up just before this call.
        loadBannerAd();
        // Both "position" and "alldata" must be in the intent, and the position must index into
        // the list read next.
        currentPosition = getIntent().getExtras().getInt("position");
        quotes = (ArrayList<QuoteItem>) getIntent().getSerializableExtra("alldata");

        descriptionView = (TextViewCustom) findViewById(R.id.description);
        descriptionView.setText(quotes.get(currentPosition).getDescription());
        // Lets long quotes scroll inside the text view.
        descriptionView.setMovementMethod(new ScrollingMovementMethod());

        itemCount = quotes.size();

        //Previous button
        previousButton = (ImageView) findViewById(R.id.previous);
        // Position 0 hides the previous button. Any other position opens currentPosition - 1.
        if (currentPosition != 0) {
            previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intentprevious = new Intent(ImageViewPagerQuote.this, ImageViewPagerQuote.class);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.left_to_right,
                                    R.anim.right_to_left).toBundle();
                    intentprevious.putExtra("position", currentPosition - 1);
                    intentprevious.putExtra("alldata", quotes);
                    startActivity(intentprevious, bndlanimation);
                    // Finishing makes each step replace this screen rather than stack a new viewer
                    // on it.
                    finish();
                }
            });
        } else {
            previousButton.setVisibility(View.GONE);
        }

        //Next button
        nextButton = (ImageView) findViewById(R.id.next);
        // The last item hides the next button. With 3 quotes, position 2 equals 3 - 1, so only
        // positions 0 and 1 can move forward.
        if (itemCount - 1 != currentPosition) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentnext = new Intent(ImageViewPagerQuote.this, ImageViewPagerQuote.class);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.left_to_right2,
                                    R.anim.right_to_left2).toBundle();
                    intentnext.putExtra("position", currentPosition + 1);
                    intentnext.putExtra("alldata", quotes);
                    startActivity(intentnext, bndlanimation);
                    finish();
                }
            });
        } else {
            nextButton.setVisibility(View.GONE);
        }


        //share button
        shareButton = (ImageView) findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Before Android M the permission comes with installation, so sharing proceeds
                // without a check.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasStoragePermission()) {
                        // Ask for permission
                        requestShareStoragePermission();

                        // The share then waits for onRequestPermissionsResult and runs only if the
                        // permission is granted.
                        return;
                    }
                }
                shareText();
            }
        });
        saveButton = (ImageView) findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasStoragePermission()) {
                        // Ask for permission
                        requestSaveStoragePermission();

                        // Saving likewise waits for the permission callback, under request code 1.
                        return;
                    }
                }
                saveImage();
            }
        });

        // Opens showNameDialog, which leads on to CustomDataQuotes.
        cardButton = (ImageView) findViewById(R.id.card);
        cardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNameDialog();
            }
        });


    }

    /**
     * Resumes whichever action asked for the permission: 0 for share, 1 for save. A denial or an
     * empty result array leaves both undone.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareText();
                }
                break;
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveImage();
                }
                break;

        }
    }


}
