/*
 * Shows the navigation drawer as a ListView of ten icon-and-title rows and reports taps to the
 * hosting Activity through NavigationDrawerCallbacks. Both a tap and the initial selection go
 * through selectItem, which records the position, closes the drawer and, 400 ms later, checks the
 * row and calls the Activity. Until setUp has supplied the DrawerLayout, selectItem only records
 * the position, so the selection made in onCreate does not reach the callback when setUp has not
 * yet run. The position survives recreation through onSaveInstanceState and onCreate.
 */
package com.nortarel.latestloveshayri.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortarel.latestloveshayri.R;

import java.util.ArrayList;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NavigationDrawerFragment extends Fragment {
	/**
	 * Remember the position of the selected item.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

	/**
	 * Set in onCreateView, which runs after onCreate, so the delayed task in selectItem checks it
	 * for null.
	 */
	private ListView drawerListView;
	/**
	 * A pointer to the current callbacks instance (the Activity).
	 */
	private NavigationDrawerCallbacks mCallbacks;

	/**
	 * The current selected item position
	 */
	private int mCurrentSelectedPosition = 0;
	/**
	 * Both fields are set only by setUp. While mDrawerLayout is null, selectItem skips closing the
	 * drawer, checking the row and calling back.
	 */
	private View mFragmentContainerView;
	private DrawerLayout mDrawerLayout;

	/**
	 * For example, tapping row 3 stores 3, closes the drawer, and after 400 ms checks row 3 and
	 * calls onNavigationDrawerItemSelected(3). The stored position is what onSaveInstanceState
	 * writes.
	 */
	private void selectItem(final int position) {
		mCurrentSelectedPosition = position;
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);

			// update the selected item and notify the callbacks after a short delay
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Both fields are checked again when the delayed task runs, because onDetach() clears
					// mCallbacks and the task may fire after that.
					if (drawerListView != null) {
						drawerListView.setItemChecked(position, true);
					}
					if (mCallbacks != null) {
						mCallbacks.onNavigationDrawerItemSelected(position);
					}
				}
			}, 400);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		drawerListView = (ListView) inflater.inflate(
				R.layout.fragment_navigation_drawer, container, false);
		drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});
		// The order of these rows fixes the positions sent to the callback: 0 is home and 9 is
		// products.
		ArrayList<DrawerItem> items = new ArrayList<DrawerItem>();
		items.add(new DrawerItem(R.drawable.home_icon, R.string.home));
		items.add(new DrawerItem(R.drawable.drawersms, R.string.sms));
		items.add(new DrawerItem(R.drawable.drawershayari, R.string.shayri));
		items.add(new DrawerItem(R.drawable.drawerquotes, R.string.quotes));
		items.add(new DrawerItem(R.drawable.drawerjokes, R.string.jokes));
		items.add(new DrawerItem(R.drawable.drawercustomcard, R.string.custom));
		items.add(new DrawerItem(R.drawable.drawerrateapp, R.string.rate));
		items.add(new DrawerItem(R.drawable.drawershareapp, R.string.share));
		items.add(new DrawerItem(R.drawable.drawerourapps, R.string.more));
		items.add(new DrawerItem(R.drawable.drawerourproducts, R.string.products));
		DrawerAdapter adapter = new DrawerAdapter(getActivity(), R.layout.drawer_custom, items);
		drawerListView.setAdapter(adapter);
		// Checks the position restored in onCreate, which runs before onCreateView.
		drawerListView.setItemChecked(mCurrentSelectedPosition, true);
		return drawerListView;
	}

	/**
	 * The container is looked up through the Activity, so the Activity's layout must already
	 * contain fragmentId when this is called.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		mFragmentContainerView = getActivity().findViewById(
				fragmentId);
		mDrawerLayout = drawerLayout;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails here at attach time rather than
			// on the first tap.
			mCallbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Uses the same key that onSaveInstanceState(Bundle) writes, so a recreated fragment reselects the last
		// item.
		if (savedInstanceState != null) {
			mCurrentSelectedPosition = savedInstanceState
					.getInt(STATE_SELECTED_POSITION);

		}

		// Select either the default item (0) or the last selected item.
		selectItem(mCurrentSelectedPosition);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Makes the fragment take part in the options menu, although its menu methods only defer
		// to the superclass.
		setHasOptionsMenu(true);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate(Bundle) under the same key.
		outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Callbacks interface that all activities using this fragment must
	 * implement.
	 */
	public static interface NavigationDrawerCallbacks {
		/**
		 * Called when an item in the navigation drawer is selected.
		 */
		void onNavigationDrawerItemSelected(int position);
	}

	public class DrawerItem {
		int iconRes;
		int titleRes;

		public DrawerItem(int iconRes, int titleRes) {
			super();
			this.iconRes = iconRes;
			this.titleRes = titleRes;
		}
	}

	/**
	 * Keeps its own reference to the item list so getView can read the icon and title ids by
	 * position.
	 */
	public class DrawerAdapter extends ArrayAdapter<DrawerItem> {
		public DrawerAdapter(Context context, int layoutResourceId,
				ArrayList<DrawerItem> items) {
			super(context, layoutResourceId, items);
			this.layoutResId = layoutResourceId;
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			View row = convertView;

			// A null convertView means there is no recycled row. A new row is inflated, and its
			// two child views are cached in a ViewHolder tag so recycled rows skip findViewById.
			if (row == null) {
				LayoutInflater inflater = getActivity().getLayoutInflater();
				viewHolder = new ViewHolder();
				row = inflater.inflate(layoutResId, parent, false);

				assert row != null;
				viewHolder.icon = (ImageView) row
						.findViewById(R.id.image_drawer);
				viewHolder.title = (TextView) row.findViewById(R.id.drawer_text);

				row.setTag(viewHolder);
			}

			else {
				viewHolder = (ViewHolder) row.getTag();
			}

			viewHolder.icon.setImageResource(items.get(position).iconRes);
			// Titles are resolved through the fragment's getResources(), so the fragment must be
			// attached whenever rows are drawn.
			viewHolder.title.setText(getResources().getString(items.get(position).titleRes));

			return row;

		}

		int layoutResId;
		ArrayList<DrawerItem> items;
	}

	static class ViewHolder {
		ImageView icon;
		TextView title;
	}
}
