/*
 * Shows a finished card, with the description text and "-name" from the launching intent, and lets
 * the user save or share a snapshot of the whole main layout as an image. onCreate sets up a
 * banner that appears only once loaded and requests an interstitial that shows itself on load. On
 * API 23 and later, save and share check the storage permission and, when it is missing, request
 * it with code 1 or 0; onRequestPermissionsResult resumes the matching action after a grant. Back
 * returns to CustomData with the position, list and name.
 */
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
import com.nortarel.latestloveshayri.model.SmsItem;

import java.util.ArrayList;

public class MainScreen extends Activity{
	TextView descriptionView,writerView;
	ImageButton saveButton,shareButton;
	RelativeLayout mainLayout;
	/**
	 * name comes from the "name" extra and is reused for the writer line and for the back intent.
	 */
	String name,status;
	int position;
	InterstitialAd interstitialAd;
	
	/**
	 * Replaced in onCreate by the "alldata" extra; onBackPressed reads it at position.
	 */
	ArrayList<SmsItem> dataList = new ArrayList<SmsItem>();
	
	/**
	 * Returns true only when the check result equals PERMISSION_GRANTED.
	 */
	private boolean hasStoragePermission() {
	    int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	    if (result == PackageManager.PERMISSION_GRANTED){
	        return true;
	    } else {
	        return false;
	    }
	}
	
	/**
	 * Request code 0 routes a grant to shareImage.
	 */
	private void requestStoragePermission() {
	    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
	            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	        Toast.makeText(this, R.string.storage_rationale, Toast.LENGTH_LONG).show();
	    }
	    ActivityCompat.requestPermissions(this,
	            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},0);
	}
	
	/**
	 * Request code 1 routes a grant to saveImage.
	 */
	private void requestSavePermission() {
	    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
	            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	        Toast.makeText(this, R.string.storage_rationale, Toast.LENGTH_LONG).show();
	    }
	    ActivityCompat.requestPermissions(this,
	            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
	}
	
	/**
	 * Snapshots mainLayout and inserts it into the media store, then parses the returned string
	 * into a URI and sends it through a chooser as an image/png stream. A null bitmap ends
	 * silently, and a failed insert shows the failure toast.
	 */
	public void shareImage(){
		try{
			// The cache captures the whole layout as drawn, including the description and writer
			// lines.
			mainLayout.buildDrawingCache();
			Bitmap bitmap = mainLayout.getDrawingCache();
			Uri imgUri = null;
			String imageSaved = null;
			if(bitmap!=null){
				imageSaved = MediaStore.Images.Media.insertImage(			            
						getContentResolver(), bitmap, "" , null);			 
			    // A failed insert returns no path, and nothing is shared.
			    if(imageSaved!=null)
			        imgUri = Uri.parse(imageSaved);
			    if(imgUri!=null){
			    	Intent shareIntent = new Intent(Intent.ACTION_SEND);
			        // NEW_TASK starts the chooser in a new task.
			        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
			        shareIntent.setType("image/png");
			        startActivity(Intent.createChooser(shareIntent, "Share via..."));
			   }
			    else{
			        Toast.makeText(this, "Photo Share Fail!", Toast.LENGTH_LONG).show();
			   }
			}
		}
		catch(Exception e)
		{	
			e.printStackTrace();
			Toast.makeText(this, "Photo Share Fail!", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Same flow as share up to the media store insert. A null bitmap shows no toast, and any
	 * exception shows the failure toast.
	 */
	public void saveImage()
	{
		String imageSaved = null;
		try{
			mainLayout.buildDrawingCache();
			Bitmap bitmap = mainLayout.getDrawingCache();
			if(bitmap!=null){
				imageSaved = MediaStore.Images.Media.insertImage(			            
						getContentResolver(), bitmap, "" , null);				 
		        if(imageSaved!=null){
		            Toast savedToast = Toast.makeText(this, 
		            		"Photo Save Successfully!", Toast.LENGTH_LONG);
		            savedToast.show();
		        }
		        else{
		            Toast unsavedToast = Toast.makeText(this, 
		            		"Photo Save Fail!", Toast.LENGTH_LONG);
		            unsavedToast.show();
		        }
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Toast.makeText(this, "Photo Save Fail!", Toast.LENGTH_LONG).show();
		}
	}

	
	void loadInterstitialAd()
	{
		// Each call creates a new interstitial with the unit id from resources. The listener shows
		// it once it has loaded.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.FULLSCREEN));

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded() {
				showInterstitialAd();
			}
		});
	}
	
	public void showInterstitialAd(){
		// Shows the ad only when it exists and has finished loading.
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
	
	@Override
    public void onBackPressed() {
		// super already finishes the activity; CustomData is then started with the same position,
		// list and name.
		super.onBackPressed();
		Intent intent=new Intent(MainScreen.this,CustomData.class);
		Bundle bundle = ActivityOptions.makeCustomAnimation(
				getApplicationContext(),
				R.anim.left_to_right,
				R.anim.right_to_left).toBundle();
		intent.putExtra("position", position);
		intent.putExtra("alldata",dataList);
		intent.putExtra("name",name);
		// Sends the list's own description at position, not the text shown here, so position must
		// still be a valid index into dataList.
		intent.putExtra("description",dataList.get(position).getDescription());
		startActivity(intent,bundle);
		finish();		
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainscreen);
		
		// All ad setup sits in this try, so an ad failure is printed and the rest of onCreate
		// still runs.
		try{
			
			final AdView adView = new AdView(
					this);
			adView.setAdSize(AdSize.g);
			adView.setAdUnitId(getResources().getString(
					R.string.banner_ad_unit_id));
			final AdRequest adRequest = new AdRequest.Builder().build();

			final LinearLayout adLayout = (LinearLayout) findViewById(R.id.linear_add);
			// The banner is added to the container before any load starts, so it only needs to be
			// shown later.
			adLayout.addView(adView);		
			// The banner layout starts hidden. Only the listener's onAdLoaded() override makes it visible.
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
			
			// The interstitial is requested before the banner load starts; both finish
			// asynchronously through their listeners.
			loadInterstitialAd();
			adView.loadAd(adRequest);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		Intent intent=this.getIntent();
		name=intent.getStringExtra("name");
		// Precondition: the intent carries "position", "name", "description" and an "alldata" list
		// of SmsItem. The text shown is the "description" extra, as the editor left it.
		position=intent.getExtras().getInt("position");
        dataList=(ArrayList<SmsItem>)getIntent().getSerializableExtra("alldata");
        descriptionView=(TextView)findViewById(R.id.desc);
		writerView=(TextView)findViewById(R.id.writer);
		saveButton=(ImageButton)findViewById(R.id.save);
		shareButton=(ImageButton)findViewById(R.id.share);
		mainLayout=(RelativeLayout)findViewById(R.id.main);
		
		// The displayed text comes from this extra, not from dataList.
		String description=intent.getStringExtra("description");
		status=intent.getStringExtra("status");	

		descriptionView.setText(description);
		// The writer line prefixes a dash, so a name "abc" shows as "-abc".
		writerView.setText("-"+name);
			
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runtime permission checks apply only from API 23. Below that, saving runs
				// directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
		            if (!hasStoragePermission()) 
		            {
		                requestSavePermission();
		            }
		            else {
		                saveImage();
		            }     
			     }
				else
				{
					saveImage();
				}
			}
		});
		
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same gate as save, but it uses request code 0 and shareImage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
		            if (!hasStoragePermission()) 
		            {
		                requestStoragePermission();
		            }
		            else {
		                shareImage();
		            }     
			     }
				else
				{
					shareImage();
				}
			}
		});
	}
	
	// Request code 0 comes from the share button, 1 from the save button
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    // grantResults is empty when the request is interrupted, so the length check prevents an
	    // index error. A denial does nothing.
	    switch (requestCode) {
	        case 0:
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
	            {
	                shareImage();
	            }
	            break;
	        case 1:
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
	            {
	                saveImage();
	            }
	            break;	            
	    }
	}
}
