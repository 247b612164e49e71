/*
 * Shows one shayri from a list passed in the launching intent and lets the user step to its
 * neighbours, share its text, save a snapshot of it as an image, or go on to a personalised card.
 * Paging never changes this screen in place. Previous and next start a fresh instance of the same
 * activity with position minus or plus one and the whole list, then finish this one. On API 23 and
 * later, share and save first check the storage permission; when it is missing they request it
 * with code 0 or 1, and onRequestPermissionsResult resumes the matching action once it is granted.
 * Back always leads to DisplayShayri.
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nortarel.latestloveshayri.R;
import com.nortarel.latestloveshayri.TextViewCustom;
import com.nortarel.latestloveshayri.model.ShayriItem;

import java.util.ArrayList;

public class ImageViewPagerShayri extends Activity {
	/**
	 * Replaced in onCreate by the "alldata" list from the intent, so this initial empty list is
	 * never read.
	 */
	ArrayList<ShayriItem> shayriList = new ArrayList<ShayriItem>();

	LinearLayout adContainer;
	InterstitialAd interstitialAd;
	private AdView bannerAd;
	
	ImageView nextButton,previousButton,shareButton,saveButton,cardButton;
	TextViewCustom description;
	/**
	 * Set to the list size in onCreate; it decides whether the next button is shown.
	 */
	int itemCount=0;
	/**
	 * Index into shayriList taken from the "position" extra. It must lie between 0 and size minus
	 * 1, or get() throws in onCreate and in the dialog.
	 */
	int currentPosition;
	Bundle emptyExtras;
	
	/**
	 * Returns true only when the check result equals PERMISSION_GRANTED. Denied and never-asked
	 * states both give false.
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
	 * Request code 0 sends a grant back to shareShayri in onRequestPermissionsResult. When a
	 * rationale should be shown, the reason is shown and the request is made again.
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
	 * Same flow as requestStoragePermission, but request code 1 routes a grant to saveShayriImage
	 * instead of shareShayri.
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
	 * Makes the container visible, builds a banner with the id from resources, adds it to the
	 * container and starts loading. onCreate calls this once, and onDestroy releases the banner
	 * stored here.
	 */
	void loadBannerAd()
	{
		adContainer.setVisibility(View.VISIBLE);
		bannerAd = new AdView(this, getResources().getString(R.string.fb_ads_banner_id), com.facebook.ads.AdSize.c);
		adContainer.addView(bannerAd);
		bannerAd.loadAd();
	}

	@Override
	protected void onDestroy() {
		// The banner holds this screen, so it is released with it.
		bannerAd.destroy();
		super.onDestroy();
	}
	
	/**
	 * Shares the text currently shown in the description view, which onCreate set to the entry at
	 * currentPosition, as plain text through a chooser.
	 */
	public void shareShayri()
	{
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, description.getText().toString());
		startActivity(Intent.createChooser(sharingIntent, "Share Via......................................."));
	}
	
	/**
	 * Saves a snapshot of the description view's drawing cache to the media store. A null bitmap
	 * ends with no toast, and any exception shows the failure toast.
	 */
	public void saveShayriImage()
	{
		String imageSaved = null;
		try{
			// Building the cache first makes getDrawingCache return the view's current rendering,
			// including its text.
			description.buildDrawingCache();
			Bitmap bitmap = description.getDrawingCache();
			if(bitmap!=null){
				// insertImage returns the new image's URI string, or null when the insert fails;
				// null leads to the failure toast.
				imageSaved = MediaStore.Images.Media.insertImage(			            
						getContentResolver(), bitmap, "" , null);				 
		        if(imageSaved!=null){
		            Toast savedToast = Toast.makeText(this, 
		            		"Shayri Save Successfully!", Toast.LENGTH_LONG);
		            savedToast.show();
		        }
		        else{
		            Toast unsavedToast = Toast.makeText(this, 
		            		"Shayri Save Fail!", Toast.LENGTH_LONG);
		            unsavedToast.show();
		        }
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Toast.makeText(this, "Shayri Save Fail!", Toast.LENGTH_LONG).show();
		}
	}
	
	public void showNameDialog()
	{
		// The dialog cannot be dismissed by back or by an outside touch, so it closes only through
		// OK or Cancel.
		final Dialog dialog = new Dialog(this,R.style.FullHeightDialog);
		dialog.setContentView(R.layout.input_dialog);
		
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		
		Button okButton = (Button) dialog.findViewById(R.id.ok);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		final EditText name = (EditText) dialog.findViewById(R.id.name);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String nameText=name.getText().toString();
				// Only a non-empty name passes. An empty field shows the toast and leaves the
				// dialog open.
				if(!nameText.equals("") && nameText!=null && nameText.length()>=0)
				{
					dialog.dismiss();
					// Ad errors are caught here so that the move to the card screen still happens.
					try{
						loadInterstitialAd();
					}
					catch(Exception e)
					{
						e.printStackTrace();	
					}
					// The card screen receives the typed name, the current shayri text, its
					// position and the whole list. finish() then removes this screen from the back
					// stack.
					Intent intent=new Intent(ImageViewPagerShayri.this,CustomDataShayri.class);
					Bundle bundle = ActivityOptions.makeCustomAnimation(
							getApplicationContext(), R.anim.left_to_right2,
							R.anim.right_to_left2).toBundle();
					intent.putExtra("name", nameText);
					intent.putExtra("description",shayriList.get(currentPosition).getDescription());
					intent.putExtra("position", currentPosition);
					intent.putExtra("alldata",shayriList);
					startActivity(intent,bundle);
					finish();
				} 
				else
				{
					Toast.makeText(ImageViewPagerShayri.this, "Please Enter Your Name", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				dialog.dismiss();		
			}
		});
		dialog.show();
	}
	
	void loadInterstitialAd()
	{
		// Each call creates a new interstitial. The listener shows it as soon as onAdLoaded fires.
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
		// Shows the ad only when it exists and has finished loading; otherwise the call does
		// nothing.
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
	
	@Override
    public void onBackPressed() {
		// super is not called. Back instead starts DisplayShayri with an empty extras bundle and a
		// left-to-right animation, then finishes this screen.
		emptyExtras = new Bundle();			
		Intent intent=new Intent(ImageViewPagerShayri.this,DisplayShayri.class);
		Bundle bundle = ActivityOptions.makeCustomAnimation(
				getApplicationContext(),
				R.anim.left_to_right,
				R.anim.right_to_left).toBundle();
		intent.putExtras(emptyExtras);
		startActivity(intent,bundle);
		finish();		
	}
	
	@Override
	  protected void onCreate(final Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.image_itemshayri);
	    
	    adContainer=(LinearLayout)findViewById(R.id.ad_container);
	    
	    loadBannerAd();
	    
	    // getExtras() must not be null. A missing "position" key gives getInt's default of 0.
	    currentPosition=getIntent().getExtras().getInt("position");
        shayriList=(ArrayList<ShayriItem>)getIntent().getSerializableExtra("alldata");
	    
	    description = (TextViewCustom) findViewById(R.id.description);
	    description.setText(shayriList.get(currentPosition).getDescription());
	    description.setMovementMethod(new ScrollingMovementMethod());	    
	    
	    itemCount=shayriList.size();
	    
	    previousButton=(ImageView)findViewById(R.id.previous);
	    // At position 0 the previous button is hidden and gets no listener. For example, position
	    // 0 of 5 hides previous while next leads to 1.
	    if (currentPosition != 0) 
		{
	    	previousButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(ImageViewPagerShayri.this,ImageViewPagerShayri.class);
					Bundle bundle = ActivityOptions.makeCustomAnimation(
							getApplicationContext(),
							R.anim.left_to_right,
							R.anim.right_to_left).toBundle();
						// The list is sent again because each new instance reads it only from its
						// own intent.
						intent.putExtra("position",currentPosition-1);
						intent.putExtra("alldata",shayriList);
						startActivity(intent,bundle);
						finish();					
				}
			});
		}
		else
		{
				previousButton.setVisibility(View.GONE);
		}
	    
	    nextButton=(ImageView)findViewById(R.id.next);
	    // The last index is itemCount minus 1. With 5 items, position 4 hides next.
	    if(itemCount-1!=currentPosition)
	    {
	    	nextButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(ImageViewPagerShayri.this,ImageViewPagerShayri.class);
					Bundle bundle = ActivityOptions.makeCustomAnimation(
							getApplicationContext(),
							R.anim.left_to_right2,
							R.anim.right_to_left2).toBundle();
						intent.putExtra("position",currentPosition+1);
						intent.putExtra("alldata",shayriList);
						startActivity(intent,bundle);
						finish();					
				}
			});
	    }
	    else
	    {
	    	nextButton.setVisibility(View.GONE);
	    }
	    
	    shareButton = (ImageView) findViewById(R.id.share);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runtime permission checks apply only from API 23. Below that, the action runs
				// directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
		            if (!hasStoragePermission()) 
		            {
		                requestStoragePermission();
		            }
		            else {
		                shareShayri();
		            }     
			     }
				else
				{
					shareShayri();
				}
			}
		});
		
		// Mirrors the share button, but uses request code 1 and saveShayriImage.
		saveButton = (ImageView) findViewById(R.id.save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
		            if (!hasStoragePermission()) 
		            {
		                requestSavePermission();
		            }
		            else {
		                saveShayriImage();
		            }     
			     }
				else
				{
					saveShayriImage();
				}
			}
		});
		
		cardButton = (ImageView) findViewById(R.id.card);
		cardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    showNameDialog();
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
	                shareShayri();
	            }
	            break;
	        case 1:
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
	            {
	                saveShayriImage();
	            }
	            break;	            
	    }
	}
}
