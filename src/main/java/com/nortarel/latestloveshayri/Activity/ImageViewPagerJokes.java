/*
 * Shows one joke from a list passed in by intent, and lets the user step through the list, share
 * or save the text, or turn it into a card. onCreate reads the list and position, fills the text
 * view and wires the buttons. Moving to a neighbour starts a new instance of this screen with the
 * same list and finishes this one. On Android M and later, share and save first check the storage
 * permission. If it is missing, request code 0 (share) or 1 (save) carries the action to
 * onRequestPermissionsResult.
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
import com.nortarel.latestloveshayri.model.JokeItem;

import java.util.ArrayList;

public class ImageViewPagerJokes extends Activity {

    TextViewCustom descriptionView;
    ImageView previousButton, nextButton, shareButton, saveButton, cardButton;
    /**
     * Index in jokes of the item on screen. It is set once in onCreate from the "position" extra
     * and read by the navigation buttons and the card dialog.
     */
    int currentPosition;
    /**
     * onCreate replaces this with the list read from the "alldata" extra, so the empty starting
     * list is not what gets shown. The same list object is passed to each following screen.
     */
    ArrayList<JokeItem> jokes = new ArrayList<JokeItem>();
    /**
     * Size of jokes. It is used only to tell whether the current item is the last one.
     */
    int itemCount = 0;
    /**
     * Filled only in onBackPressed, where it is a fresh empty bundle.
     */
    Bundle extras;
    /**
     * Created by loadBannerAd during onCreate and released in onDestroy.
     */
    private AdView bannerAdView;
    LinearLayout adContainer;
    InterstitialAd interstitialAd;

    /**
     * Checks WRITE_EXTERNAL_STORAGE only. The callers consult it just on Android M and later,
     * where this permission is granted at run time.
     */
    private boolean hasStoragePermission() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Request code 0 marks this request as coming from share, so a grant makes
     * onRequestPermissionsResult call shareText.
     */
    private void requestShareStoragePermission() {
        boolean provideRationale = android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // When provideRationale is true, the reason is shown before the request is sent again.
        if (provideRationale) {
            Toast.makeText(this, R.string.storage_rationale, Toast.LENGTH_LONG).show();
        }
        android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }


    /**
     * Follows the same flow as the share request, but request code 1 sends a grant to saveImage
     * instead.
     */
    private void requestSaveStoragePermission() {
        boolean provideRationale = android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (provideRationale) {
            Toast.makeText(this, R.string.storage_rationale, Toast.LENGTH_LONG).show();
        }
        android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Makes adContainer visible, adds a new banner to it and starts loading. It needs adContainer
     * to be set already and runs once per screen from onCreate.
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
     * Sends the displayed text as plain text through the system chooser, where the user picks the
     * receiving app.
     */
    public void shareText() {

        Intent share;
        share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(android.content.Intent.EXTRA_TEXT, descriptionView.getText().toString());


        startActivity(Intent.createChooser(share, "Share Via......................................."));
    }

    /**
     * Draws the description view into its drawing cache and inserts that bitmap into the device's
     * image store. insertImage returns a location string on success and null on failure, and that
     * result picks the toast. If the cache gives no bitmap, nothing is saved and no toast appears.
     * Any exception is logged and reported as a failure.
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
                    toast = Toast.makeText(this, "Shayri Save Successfully!", Toast.LENGTH_LONG);
                } else {
                    toast = Toast.makeText(this, "Shayri Save Fail!", Toast.LENGTH_LONG);
                }
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Shayri Save Fail!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Builds a dialog that asks for a name. Touches outside and the back key are both disabled, so
     * only OK or Cancel can close it.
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
                // In effect only an empty entry is rejected, because the length test holds for any
                // string. A name made only of spaces passes.
                if (name.equals("") || name == null || !(name.length() >= 0)) {
                    Toast.makeText(ImageViewPagerJokes.this, "Please Enter Your Name", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();

                    try {
                        // A failure while setting up the ad is caught and logged, so the hand-off
                        // to the card screen still goes ahead.
                        loadInterstitialAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // CustomDataJokes receives the name, the current joke's text, its position and
                    // the whole list. This screen finishes right after.
                    Intent intentmore = new Intent(ImageViewPagerJokes.this, CustomDataJokes.class);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.left_to_right2,
                                    R.anim.right_to_left2).toBundle();
                    intentmore.putExtra("name", name);
                    intentmore.putExtra("description", jokes.get(currentPosition).getDescription());
                    intentmore.putExtra("position", currentPosition);
                    intentmore.putExtra("alldata", jokes);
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
        // Each call creates a new interstitial. The listener shows it as soon as onAdLoaded fires,
        // so callers need no separate show step.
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
        // Shows nothing if no ad exists yet or it has not finished loading.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Back starts DisplayJokes anew with an empty extras bundle and the left-to-right animation,
     * then finishes this screen.
     */
    @Override
    public void onBackPressed() {
        extras = new Bundle();
        Intent back = new Intent(ImageViewPagerJokes.this, DisplayJokes.class);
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
        setContentView(R.layout.image_itemjokes);

        adContainer = (LinearLayout) findViewById(R.id.ad_container);

        // adContainer is looked up on the line above because loadBannerAd adds the banner to it.
        loadBannerAd();
        // The intent must carry both "position" and "alldata", and the position must be a valid
        // index into the list read next.
        currentPosition = getIntent().getExtras().getInt("position");
        jokes = (ArrayList<JokeItem>) getIntent().getSerializableExtra("alldata");

        descriptionView = (TextViewCustom) findViewById(R.id.description);
        descriptionView.setText(jokes.get(currentPosition).getDescription());
        // A scrolling movement method lets long text scroll inside the view.
        descriptionView.setMovementMethod(new ScrollingMovementMethod());

        itemCount = jokes.size();

        //Previous button
        previousButton = (ImageView) findViewById(R.id.previous);
        // At position 0 the previous button is hidden. Otherwise it opens the item at
        // currentPosition - 1.
        if (currentPosition != 0) {
            previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intentprevious = new Intent(ImageViewPagerJokes.this, ImageViewPagerJokes.class);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.left_to_right,
                                    R.anim.right_to_left).toBundle();
                    intentprevious.putExtra("position", currentPosition - 1);
                    intentprevious.putExtra("alldata", jokes);
                    startActivity(intentprevious, bndlanimation);
                    // Because this screen finishes, each step replaces it instead of stacking
                    // another viewer on top.
                    finish();
                }
            });
        } else {
            previousButton.setVisibility(View.GONE);
        }

        //Next button
        nextButton = (ImageView) findViewById(R.id.next);
        // The next button is hidden on the last item. With 5 jokes, position 4 gives 5 - 1 == 4,
        // so only positions 0 to 3 get a listener.
        if (itemCount - 1 != currentPosition) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentnext = new Intent(ImageViewPagerJokes.this, ImageViewPagerJokes.class);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.left_to_right2,
                                    R.anim.right_to_left2).toBundle();
                    intentnext.putExtra("position", currentPosition + 1);
                    intentnext.putExtra("alldata", jokes);
                    startActivity(intentnext, bndlanimation);
                    // This finishes the current screen just as the previous button does, so only
                    // one viewer stays open.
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


                // Below Android M the storage permission is granted at install, so the check is
                // skipped and sharing runs at once.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasStoragePermission()) {
                        // Ask for permission
                        requestShareStoragePermission();

                        // Returning here leaves the share to onRequestPermissionsResult, which
                        // runs it only if the user grants the permission.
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

                        // The save is likewise left to the permission callback, under request code
                        // 1.
                        return;
                    }
                }
                saveImage();
            }
        });

        // The card button leads through showNameDialog to CustomDataJokes.
        cardButton = (ImageView) findViewById(R.id.card);
        cardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNameDialog();
            }
        });


    }

    /**
     * Sends a grant back to the action that asked for it: code 0 for share, code 1 for save. A
     * denial, or an empty result array such as an interrupted request produces, does nothing.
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
