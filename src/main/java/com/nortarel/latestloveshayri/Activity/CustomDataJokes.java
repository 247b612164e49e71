/*
 * Shows an editor where the user types a name and a description for one JokeItem in a list, with a
 * banner ad and a native ad on the same screen. onCreate sets the layout, starts both ad loads,
 * then fills the two boxes straight from the "name" and "description" extras and keeps the
 * "position" and "alldata" values. Tapping the image moves on to MainScreenJokes only when both
 * boxes hold text, and Back returns to ImageViewPagerJokes. Each hand-off carries the position and
 * the whole list, so the next screen can keep working with the same items.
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

import com.facebook.ads.MediaView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.nortarel.latestloveshayri.R;
import com.nortarel.latestloveshayri.model.JokeItem;

import java.util.ArrayList;
import java.util.List;

public class CustomDataJokes extends Activity {

	/**
	 * Their text is validated and forwarded when the image is tapped.
	 */
	EditText nameField, descriptionField;
	ImageView customImage;
	/**
	 * Index of the current joke in dataList; it is read from the intent and passed on unchanged.
	 */
	int position;
	/**
	 * Overwritten in onCreate by the "alldata" list, which is then put into each outgoing intent.
	 */
	ArrayList<JokeItem> dataList = new ArrayList<JokeItem>();
	LinearLayout adContainer;
	/**
	 * Built in loadNativeAd and released in onDestroy.
	 */
	private NativeAd nativeAd;
	private LinearLayout nativeAdContainer;
	private LinearLayout nativeAdLayout;
	/**
	 * Built in loadBannerAd and released in onDestroy.
	 */
	private AdView bannerAd;

	/**
	 * Creates the native ad with the placement id from string resources and requests it. Views are
	 * made only in onAdLoaded, so nothing shows before a successful load.
	 */
	private void loadNativeAd() {
		nativeAd = new NativeAd(this, getResources().getString(R.string.fb_ads_native_id));
		// set listener

		nativeAd.setAdListener(new NativeAdListener() {
			@Override
			public void onAdLoaded(Ad ad) {
				// inflate template if loaded
				// add it to layout
				nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
				LayoutInflater inflater = LayoutInflater.from(CustomDataJokes.this);
				// Add the Ad view into the ad container.
				nativeAdLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);

				// Inflating with attachToRoot set to false applies the container's layout params
				// without adding the view, so this explicit addView is what puts the template on
				// screen.
				nativeAdContainer.addView(nativeAdLayout);

				// Create native UI using the ad metadata.
				AdIconView nativeAdIcon = (AdIconView) nativeAdLayout.findViewById(R.id.native_ad_icon);
				TextView nativeAdTitle = (TextView) nativeAdLayout.findViewById(R.id.native_ad_title);
				MediaView nativeAdMedia = (MediaView) nativeAdLayout.findViewById(R.id.native_ad_media);
				TextView nativeAdSocialContext = (TextView) nativeAdLayout.findViewById(R.id.native_ad_social_context);
				TextView nativeAdBody = (TextView) nativeAdLayout.findViewById(R.id.native_ad_body);
				Button nativeAdCallToAction = (Button) nativeAdLayout.findViewById(R.id.native_ad_call_to_action);

				// Set the Text.
				nativeAdTitle.setText(nativeAd.getAdTitle());
				nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
				nativeAdBody.setText(nativeAd.getAdBody());
				nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

				// Add the AdChoices icon
				LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
				// ad_choices_container is searched in the activity layout rather than in the
				// template, so the customdatasjokes layout must include it.
				AdChoicesView adOptionsView = new AdChoicesView(CustomDataJokes.this, nativeAd, true);
				adChoicesContainer.addView(adOptionsView);

				// Register the Title and CTA button to listen for clicks.
				List<View> clickableViews = new ArrayList<>();
				clickableViews.add(nativeAdTitle);
				clickableViews.add(nativeAdCallToAction);
				// The container is registered as the ad view, and the media and icon views are
				// passed for rendering; only the title and the call-to-action button respond to
				// clicks.
				nativeAd.registerViewForInteraction(nativeAdContainer, nativeAdMedia, nativeAdIcon, clickableViews);
			}

			// Load errors are swallowed: no retry, and the container stays empty.
			@Override
			public void onError(Ad ad, AdError adError) {

			}

			// The other listener callbacks are left empty.
			@Override
			public void b(Ad ad) {

			}

			@Override
			public void c(Ad ad) {

			}

			@Override
			public void e(Ad ad) {

			}
		});

		// load ad
		nativeAd.loadAd();
	}

	/**
	 * Makes the container visible, adds the banner and requests it; adContainer must be assigned
	 * first, which onCreate does just before calling this.
	 */
	void loadBannerAd() {

		adContainer.setVisibility(View.VISIBLE);
		bannerAd = new AdView(CustomDataJokes.this, getResources().getString(R.string.fb_ads_banner_id), AdSize.c);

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
		// The superclass finishes this screen; a new ImageViewPagerJokes is then opened with the
		// same position and list, returning the user to the joke they were editing.
		super.onBackPressed();

		Intent intent = new Intent(CustomDataJokes.this, ImageViewPagerJokes.class);
		// Custom slide animations go in through the options bundle.
		Bundle bndlAnimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.left_to_right, R.anim.right_to_left).toBundle();
		intent.putExtra("position", position);
		intent.putExtra("alldata", dataList);
		startActivity(intent, bndlAnimation);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the views are looked up; ad loading begins before the
		// extras are read.
		setContentView(R.layout.customdatasjokes);

		adContainer = (LinearLayout) findViewById(R.id.ad_container);
		loadBannerAd();
		loadNativeAd();



		descriptionField = (EditText) findViewById(R.id.desc);
		nameField = (EditText) findViewById(R.id.name);
		customImage = (ImageView) findViewById(R.id.custom);

		Intent intent = getIntent();
		// All three values come from the intent extras.
		position = intent.getExtras().getInt("position");
		String name = intent.getExtras().getString("name");
		String description = intent.getExtras().getString("description");

		// Raw cast of the serialized list; its entries are treated as JokeItem.
		dataList = (ArrayList) getIntent().getSerializableExtra("alldata");
		nameField.setText(name);
		// Unlike the list-based lookup, the box is filled directly from the "description" extra,
		// so an absent extra leaves it empty.
		descriptionField.setText(description);
		// Tapping the image confirms the edit.
		customImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only the empty string is refused, so text made of spaces is accepted.
				if (!nameField.getText().toString().equals("") && !descriptionField.getText().toString().equals("")) {
					// Passes the typed name and description, the position and the full list to
					// MainScreenJokes, then finishes so this editor leaves the back stack.
					Intent intent = new Intent(CustomDataJokes.this, MainScreenJokes.class);
					Bundle bndlAnimation2 = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.left_to_right2, R.anim.right_to_left2).toBundle();
					intent.putExtra("name", nameField.getText().toString());
					intent.putExtra("description", descriptionField.getText().toString());
					intent.putExtra("position", position);

					intent.putExtra("alldata", dataList);
					startActivity(intent, bndlAnimation2);
					finish();


				} else {
					// On a blank field the screen stays open and a short toast asks for both
					// values.
					Toast.makeText(CustomDataJokes.this, "Please Enter Your Name And Description", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

}
