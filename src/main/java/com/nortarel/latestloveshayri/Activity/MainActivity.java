/*
 * Hosts the main screen. A navigation drawer fragment reports each selection through
 * onNavigationDrawerItemSelected, and navigateTo either swaps the fragment in R.id.container and
 * updates the header text, or starts an outside intent. onCreate shows Home first and wires the
 * header button to open or close the left drawer.
 */
package com.nortarel.latestloveshayri.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortarel.latestloveshayri.Fragment.HomeFragment;
import com.nortarel.latestloveshayri.Fragment.JokesFragment;
import com.nortarel.latestloveshayri.Fragment.MoreProductsFragment;
import com.nortarel.latestloveshayri.Fragment.NavigationDrawerFragment;
import com.nortarel.latestloveshayri.Fragment.QuotesFragment;
import com.nortarel.latestloveshayri.Fragment.ShayriFragment;
import com.nortarel.latestloveshayri.Fragment.SmsFragment;
import com.nortarel.latestloveshayri.Fragment.WriterFragment;
import com.nortarel.latestloveshayri.R;

public class MainActivity extends FragmentActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks {

	ImageView drawerButton;
	DrawerLayout drawerLayout;
	private NavigationDrawerFragment navigationDrawer;
	TextView headerText;
		
	/**
	 * Exceptions thrown while navigating are caught and printed, so a failed selection does not
	 * close the activity.
	 */
	@Override
	public void onNavigationDrawerItemSelected(int position) {

		try {
			navigateTo(position);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Positions 0 to 5 and 9 replace the container fragment under a tag, 6 opens the app's store
	 * listing, 7 opens a share chooser and 8 opens a store search. Any other value only clears the
	 * back stack.
	 */
	void navigateTo(int position) {
		// Clearing first keeps earlier back-stack entries from sitting under the fragment that is
		// about to replace them.
		clearBackStack();
		switch (position) {
		case 0:
			headerText.setText("Home");
			getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment(), "HomeFragment").commit();
			break;
		case 1:
			headerText.setText("Love SMS");
			getSupportFragmentManager().beginTransaction().replace(R.id.container, new SmsFragment(), "SmsFragment").commit();
			break;
		case 2:
			headerText.setText("Love Shayri");
			getSupportFragmentManager().beginTransaction().replace(R.id.container, new ShayriFragment(), "ShayriFragment").commit();
			break;
		case 3:
			headerText.setText("Love Quotes");
			getSupportFragmentManager().beginTransaction().replace(R.id.container, new QuotesFragment(), "QuotesFragment").commit();
			break;
		case 4:
			headerText.setText("Love Jokes");
			getSupportFragmentManager().beginTransaction().replace(R.id.container, new JokesFragment(), "JokesFragment").commit();
			break;
		case 5:
			headerText.setText("Love Shayri Custom Call");
			getSupportFragmentManager().beginTransaction().replace(R.id.container, new WriterFragment(), "WriterFragment").commit();
			break;
		case 6:
			// The market scheme is tried first. If no app handles it, ActivityNotFoundException
			// triggers the web URL fallback.
			final Uri uri = Uri.parse("market://details?id=com.nortarel.latestloveshayri");
			final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
			// NO_HISTORY keeps the store screen out of the history, and MULTIPLE_TASK with
			// NEW_DOCUMENT opens it as a separate document task.
			rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			try {
				startActivity(rateAppIntent);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=com.nortarel.latestloveshayri")));
			}
			break;
		case 7:				
			// Any failure while sharing is swallowed, and the drawer selection simply has no
			// effect.
			try{
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Love Shayri");
				sendIntent.putExtra(Intent.EXTRA_TEXT,"\nShare EveryBuddy EveryDay With Good and Best Love Messages.\n\n"
						+ "https://play.google.com/store/apps/details?id=com.nortarel.latestloveshayri \n\n");
				startActivity(Intent.createChooser(sendIntent, "choose one"));
			}
			catch(Exception e)
			{		
			}
			break;
		case 8:
			headerText.setText("More Apps");
			final Uri moreAppsUri = Uri.parse("market://search?q=ExampleDeveloper");
			final Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW, moreAppsUri);
			moreAppsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			try {
				startActivity(moreAppsIntent);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=ExampleDeveloper&hl=en")));
			}
			break;
		case 9:
			headerText.setText("More Apps");
			getSupportFragmentManager().beginTransaction().replace(R.id.container, new MoreProductsFragment(), "MoreProductsFragment").commit();
			break;	
		}		
	}
			
	/**
	 * popBackStack only queues a pop and returns at once, so the entry count does not shrink
	 * during the loop. For example, 3 entries queue 3 pops.
	 */
	public void clearBackStack()
	{
		FragmentManager manager=getSupportFragmentManager();
		for(int i=0;i<manager.getBackStackEntryCount();i++){
			manager.popBackStack();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		headerText=(TextView) findViewById(R.id.header_text);
		
		// The drawer fragment comes from the layout. setUp needs the DrawerLayout, so both lookups
		// must finish before it runs.
		navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerButton = (ImageView) findViewById(R.id.btn_drawwer);

		navigationDrawer.setUp(R.id.navigation_drawer, drawerLayout);
		
		headerText.setText("Home");
		// Runs on every onCreate, including recreation, so the screen always starts on Home.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment(),"HomeFragment").commit();
		
		drawerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The header button toggles the drawer, closing it when open and opening it
				// otherwise.
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawers();
				} else {
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			}
		});
	}
}
