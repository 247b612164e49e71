/*
 * Builds the home screen: a banner ad, an image slider filled from AppConfig.cache, and a set of
 * tiles that open content screens or store and share intents. onCreateView does all the setup: it
 * starts loading the ad, launches ApiKeyTask with the user name, package name and key, fills the
 * slider, and wires a click listener on each tile. ApiKeyTask sends a POST off the main thread
 * and, back on it, parses the JSON reply and stores the key in AppConfig.apiKey when the reply
 * reports success. Tile and slide clicks that open a screen finish the hosting Activity after
 * starting the new one, and onStop halts the slider's automatic cycling.
 */
package com.nortarel.latestloveshayri.Fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nortarel.latestloveshayri.R;
import com.nortarel.latestloveshayri.Activity.CustomDataWriter;
import com.nortarel.latestloveshayri.Activity.DisplayJokes;
import com.nortarel.latestloveshayri.Activity.DisplayQuotes;
import com.nortarel.latestloveshayri.Activity.DisplayShayri;
import com.nortarel.latestloveshayri.Activity.DisplaySms;
import com.nortarel.latestloveshayri.Activity.MoreProductsActivity;
import com.nortarel.latestloveshayri.GlobalClass.AppConfig;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Receives the slider's page-change and slide-click callbacks. The three page-change methods do
 * nothing, and a slide click opens DisplayShayri.
 */
public class HomeFragment extends Fragment implements com.daimajia.slider.library.Tricks.ViewPagerEx.OnPageChangeListener,
		com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener {

	RelativeLayout smsLayout;
	RelativeLayout shayriLayout;
	RelativeLayout quotesLayout;
	RelativeLayout jokesLayout;
	RelativeLayout customCardLayout;
	RelativeLayout rateAppLayout;
	RelativeLayout shareAppLayout;
	RelativeLayout moreAppsLayout;
	RelativeLayout productsLayout;
	SliderLayout bannerSlider;
	/**
	 * Set in onCreateView from the application context and sent as the packageid field of the key
	 * request.
	 */
	String packageName;


	/**
	 * Joins the pairs as name=value with "&" between pairs. For example, username=a and
	 * packageid=b give "username=a&packageid=b", and an empty list gives "". Values are appended
	 * as given, and ApiKeyTask writes the result as the POST body.
	 */
	private String buildQueryString(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		// Suppresses the separator before the first pair only, so the string never starts with
		// "&".
		boolean first = true;

		for (NameValuePair pair : params) {
			if (first)
				first = false;
			else
				sb.append("&");

			sb.append(pair.getName());
			sb.append("=");
			sb.append(pair.getValue());
		}

		return sb.toString();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to the container, because the fragment manager attaches the
		// returned view.
		View rootview = inflater.inflate(R.layout.home, container,false);
		
		// Any exception while building or loading the ad is printed and ignored, so the slider and
		// tiles below are still set up.
		try {
			final AdView adView = new AdView(getContext());
			adView.setAdSize(AdSize.g);
			adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));

			final AdRequest adRequest = new AdRequest.Builder().build();
			final LinearLayout adContainer = (LinearLayout) rootview
					.findViewById(R.id.linear_add);
			// The container is added and then hidden. Only the listener's onAdLoaded() makes it visible
			// again.
			adContainer.addView(adView);

			// the ad container stays hidden until an ad is shown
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

		// Read before the task starts because it is the second of the three task arguments.
		packageName = getActivity().getApplicationContext().getPackageName();

		// Execute API Key Async task
		new ApiKeyTask().execute("sample_user", packageName, "YOUR_SECRET_KEY");

		
		bannerSlider = (SliderLayout) rootview.findViewById(R.id.banner);

		// One slide per key of AppConfig.cache, in the map's iteration order. The key is both the
		// caption and the bundle extra, and its value is passed to image(). An empty cache leaves
		// the slider with no slides.
		for (String name : AppConfig.cache.keySet()) {
			
			// create a slide for each entry
			com.daimajia.slider.library.SliderTypes.TextSliderView slideview = new com.daimajia.slider.library.SliderTypes.TextSliderView(getContext());
			slideview.description(name).image(AppConfig.cache.get(name)).setScaleType(com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType.Fit).setOnSliderClickListener(this);
			// Attached before the putString below writes through getBundle().
			slideview.bundle(new Bundle());
				
			slideview.getBundle().putString("extra", name);
			bannerSlider.addSlider(slideview);
		}

		bannerSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
		bannerSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		bannerSlider.setCustomAnimation(new com.daimajia.slider.library.Animations.DescriptionAnimation());
		// Slides change automatically every 3000 milliseconds until onStop stops the cycling.
		bannerSlider.setDuration(3000);
		// Registers this fragment for page changes, though the three page-change callbacks below
		// are empty.
		bannerSlider.addOnPageChangeListener(this);

		// Each tile below starts its screen with the same enter and exit animations, then finishes
		// the Activity obtained from getContext().
		smsLayout = (RelativeLayout) rootview.findViewById(R.id.main1);
		smsLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
					Intent intent7 = new Intent(getContext(),
							DisplaySms.class);
					Bundle bndlanimation = ActivityOptions.makeCustomAnimation(
							getContext(), R.anim.left_to_right2,
							R.anim.right_to_left2).toBundle();

					// The cast on the next line throws ClassCastException if getContext() is not
					// an Activity. Finishing after the start means pressing back from the new
					// screen does not return to this one.
					startActivity(intent7, bndlanimation);
					((Activity) getContext()).finish();

				}
			});

		shayriLayout = (RelativeLayout) rootview.findViewById(R.id.main2);
		shayriLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
					Intent intent7 = new Intent(getContext(),
							DisplayShayri.class);
					Bundle bndlanimation = ActivityOptions.makeCustomAnimation(
							getContext(), R.anim.left_to_right2,
							R.anim.right_to_left2).toBundle();

					startActivity(intent7, bndlanimation);
					((Activity) getContext()).finish();

				}
			});

		
		quotesLayout = (RelativeLayout) rootview.findViewById(R.id.main3);
		quotesLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
					Intent intent7 = new Intent(getContext(),
							DisplayQuotes.class);
					Bundle bndlanimation = ActivityOptions.makeCustomAnimation(
							getContext(), R.anim.left_to_right2,
							R.anim.right_to_left2).toBundle();

					startActivity(intent7, bndlanimation);
					((Activity) getContext()).finish();

				}
			});

	
		jokesLayout = (RelativeLayout) rootview.findViewById(R.id.main10);
		jokesLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
					Intent intent7 = new Intent(getContext(),
							DisplayJokes.class);
					Bundle bndlanimation = ActivityOptions.makeCustomAnimation(
							getContext(), R.anim.left_to_right2,
							R.anim.right_to_left2).toBundle();

					startActivity(intent7, bndlanimation);
					((Activity) getContext()).finish();

				}
			});

		customCardLayout = (RelativeLayout) rootview.findViewById(R.id.main4);
		customCardLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
					Intent intent7 = new Intent(getContext(),
							CustomDataWriter.class);
					Bundle bndlanimation = ActivityOptions.makeCustomAnimation(
							getContext(), R.anim.left_to_right2,
							R.anim.right_to_left2).toBundle();

					startActivity(intent7, bndlanimation);
					((Activity) getContext()).finish();
				}
			});
	
		rateAppLayout = (RelativeLayout) rootview.findViewById(R.id.main5);
		rateAppLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
					// Tries the market: scheme first and falls back to the web store page when no
					// app handles it. When no app opens that either, the tap does nothing.
					Uri uri = Uri.parse("market://details?id="
							+ "com.example.latestloveshayri");

					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					// NO_HISTORY keeps the store screen out of the history once it is left.
					// NEW_DOCUMENT together with MULTIPLE_TASK opens it as a separate task entry.
					// The web fallback below carries none of these flags.
					goToMarket
							.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
									Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
									Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					try {
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						try {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id="
											+ "com.example.latestloveshayri")));
						} catch (ActivityNotFoundException ignored) {
						}
					}

				}
			});
		shareAppLayout = (RelativeLayout) rootview.findViewById(R.id.main6);
		shareAppLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
					// Any exception thrown while building or starting the chooser is caught and
					// ignored, so a failed share leaves the screen unchanged.
					try {
						
						Intent shareIntent = new Intent(
								Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						shareIntent
								.putExtra(
										android.content.Intent.EXTRA_SUBJECT,
										"Love Shayri");
						shareIntent
								.putExtra(
										android.content.Intent.EXTRA_TEXT,
										("\nShare EveryBuddy EveryDay With Good and Best Love Messages.\n"
						+
						"\n"
						+
						"https://play.google.com/store/apps/details?id=com.example.latestloveshayri"
							+ " \n" + "\n"));
							
			
						// The chooser shows the app picker even if the user has set a default
						// handler for text/plain.
						startActivity(Intent.createChooser(shareIntent, "choose one"));
					} catch (Exception e) {
					
					}
				}
			});

		
		// Uses the same market-then-web fallback as the rate tile, but opens a developer search
		// instead of an app details page.
		moreAppsLayout = (RelativeLayout) rootview.findViewById(R.id.main7);
		moreAppsLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
					Uri uri = Uri.parse("market://search?q=ExampleDev");

					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
							Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
							Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					try {
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("https://play.google.com/store/search?q=ExampleDev&hl=en")));
						} catch (ActivityNotFoundException ignored) {
						}
					}
				}
			});

		productsLayout = (RelativeLayout) rootview.findViewById(R.id.main8);
		productsLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
					Intent intent7 = new Intent(getContext(),
							MoreProductsActivity.class);
					Bundle bndlanimation = ActivityOptions.makeCustomAnimation(
							getContext(), R.anim.left_to_right2,
							R.anim.right_to_left2).toBundle();

					startActivity(intent7, bndlanimation);
					((Activity) getContext()).finish();
				}
			});

		return rootview;
	
		
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
			
		
	}

	@Override
	public void onPageSelected(int position) {
			
		
	}

	@Override
	public void onPageScrollStateChanged(int position) {
			
		
	}

	/**
	 * bannerSlider is assigned in onCreateView, so this relies on the view having been created
	 * before the fragment stops.
	 */
	@Override
	public void onStop() {
	 bannerSlider.stopAutoCycle();
	
	super.onStop();
	}

	/**
	 * Every slide opens DisplayShayri whichever slide was tapped. The name stored under "extra" in
	 * the slide's bundle is not read here.
	 */
	@Override
	public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {
		
		Intent intent7 = new Intent(getContext(),
				DisplayShayri.class);
		Bundle bndlanimation = ActivityOptions.makeCustomAnimation(
				getContext(), R.anim.left_to_right2,
				R.anim.right_to_left2).toBundle();

		startActivity(intent7, bndlanimation);
		((Activity) getContext()).finish();

	}
	
/**
 * Posts the execute() arguments, in the order user name, package id and key, to getApiKey.php
 * under AppConfig.BASE_URL. doInBackground returns the reply body, or null if any step throws.
 * onPostExecute then hands that result to handleApiKeyResponse on the main thread.
 */
private class ApiKeyTask extends AsyncTask<String, Void, String> {

		/**
		 * Stays null when any step of the request throws, and that null then makes JSON parsing
		 * fail in handleApiKeyResponse.
		 */
		private String result = null;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			HttpURLConnection urlConnection = null;
			try {
				URL url = new URL(AppConfig.BASE_URL + "getApiKey.php");
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("POST");
				urlConnection.setUseCaches(false);
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);

				// Send request
				List<NameValuePair> postParameters = new ArrayList<NameValuePair>();

				// Fewer than three execute() arguments throws ArrayIndexOutOfBoundsException here.
				// The catch below handles it, so the task returns null.
				postParameters.add(new BasicNameValuePair("username", params[0]));
				postParameters
						.add(new BasicNameValuePair("packageid", params[1]));
				postParameters.add(new BasicNameValuePair("secretkey",
						params[2]));

				// Create a stream and write the request body to it
				DataOutputStream wr = new DataOutputStream(
						urlConnection.getOutputStream());
				// writeBytes keeps only the low byte of each char, so the body is sent as
				// single-byte characters.
				wr.writeBytes(buildQueryString(postParameters));
				wr.flush();
				wr.close();

				BufferedInputStream in = null;
				// A status of 400 or above is read from the error stream, so the server's error
				// body is still returned and then parsed as JSON.
				if (urlConnection.getResponseCode() >= 400) {
					in = new BufferedInputStream(urlConnection.getErrorStream());
				} else {
					in = new BufferedInputStream(urlConnection.getInputStream());
				}

				final BufferedReader r = new BufferedReader(
						new InputStreamReader(in));
				final StringBuffer sb = new StringBuffer();

				String line;

				// Each line is followed by '\r', so line breaks in the reply become carriage
				// returns, which JSONObject treats as whitespace.
				while ((line = r.readLine()) != null) {
					sb.append(line);
					sb.append('\r');
				}
				r.close();

				result = sb.toString();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on success and on failure, so the connection is released whichever path
				// doInBackground takes.
				if (urlConnection != null)
					urlConnection.disconnect();
			}
			return result;

		}

		@Override
		protected void onPostExecute(String response) {
			handleApiKeyResponse(response);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			reportProgress(values);
		}
	
		protected void handleApiKeyResponse(String response) {
			try {
				// A null or malformed response, or a missing status, Message or ApiKey, throws
				// here. The exception is printed, and the same toast is shown.
				JSONObject jsonObject = new JSONObject(response);
				String status = jsonObject.getString("status");
				String Message = jsonObject.getString("Message");
				String apikey = jsonObject.getString("ApiKey");

				// Both the exact status "true" and the exact message are required before the key
				// is stored in AppConfig.apiKey. Any other combination shows the toast.
				if (status.equals("true")
						&& Message.equals("ApiKey Fetch Successfully")) {
					// Stored in the shared static field only after both checks above pass. A
					// failed reply leaves any earlier value in place.
					AppConfig.apiKey = apikey;

				} else {
					Toast.makeText(getContext(),
							"ApiKey Getting Problem! Please Reopen App",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// A screen already left has no context for the toast.
				if (isAdded()) {
					Toast.makeText(getContext(),
							"ApiKey Getting Problem! Please Reopen App",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		/**
		 * Reached only through onProgressUpdate. Nothing in doInBackground calls publishProgress,
		 * so this does not run.
		 */
		protected void reportProgress(Void... values) {

		}
	}
	
}
