/*
 * Hosts the app's main screen: a toolbar with a drawer toggle, a drawer list of five rows and a
 * content frame that starts with MainFragment. onCreate must set up the toolbar before
 * setupDrawerToggle, since the toggle is tied to it, and onPostCreate and onOptionsItemSelected
 * then rely on that toggle. Drawer taps reach selectItem through DrawerItemClickListener: the
 * first row shows PrivacyFragment, the next three flip a protection flag in AppSettings and
 * rebuild the list so its on/off icons match, and the last shares the app's store page.
 * HomeClickListener uses the package-visible drawerLayout and leftPanel fields to restore the
 * start screen.
 */
package bth.studio.antivirusprivatesecurity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import bth.studio.antivirusprivatesecurity.process.AppSettings;

import com.bth.studio.BroadcastProcess;

import java.util.List;

public class MainActivity extends ActionBarActivity{
	private String[] navTitles;
	private ListView drawerList;
	DrawerLayout drawerLayout;
	Toolbar toolbar;
	ActionBarDrawerToggle drawerToggle;
	private CharSequence originalTitle;
	private CharSequence currentTitle;
	/**
	 * The drawer's child view that is passed to closeDrawer; it is package-visible so
	 * HomeClickListener can close the drawer too.
	 */
	LinearLayout leftPanel;
	/**
	 * Counts back presses for the two-press exit in onBackPressed; it only ever holds 0 or 1.
	 */
	int backPressCount = 0;
	/**
	 * Each of these three holds R.drawable.on or R.drawable.off, mirroring one AppSettings flag,
	 * and supplies the matching drawer row's icon.
	 */
	int paymentIcon;
	int webIcon;
	int realIcon;
	ImageView appIcon;

	void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
	}

	/**
	 * Shares uri as plain text and prefers four specific social apps in a fixed order. The first
	 * one found among the activities that accept this ACTION_SEND intent is pinned with setPackage
	 * and started, and the method returns. If none of them is installed, it opens a web sharer
	 * page in a viewer, with uri appended to that page's query.
	 */
	public final void shareApp(String uri) {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(android.content.Intent.EXTRA_TEXT, uri);

		PackageManager pm = getPackageManager();
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(share, 0);
		// facebook app
		for (ResolveInfo ri : resolveInfos)
			if (ri.activityInfo.packageName.equals("com.facebook.katana")) {
				share.setPackage(ri.activityInfo.packageName);
				startActivity(share);
				return;
			}
		// google plus
		for (ResolveInfo ri : resolveInfos)
			if (ri.activityInfo.packageName
					.equals("com.google.android.apps.plus")) {
				share.setPackage(ri.activityInfo.packageName);
				startActivity(share);
				return;

			}
		// instagram
		for (ResolveInfo ri : resolveInfos)
			if (ri.activityInfo.packageName.equals("com.instagram.android")) {
				share.setPackage(ri.activityInfo.packageName);
				startActivity(share);
				return;

			}
		// twitter
		for (ResolveInfo ri : resolveInfos)
			if (ri.activityInfo.packageName.equals("com.twitter.android")) {
				share.setPackage(ri.activityInfo.packageName);
				startActivity(share);
				return;

			}
		// facebook web sharer
		String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u="
				+ uri;
		// Reached only when none of the four packages matched; no chooser is shown on any path.
		Intent facebook = new Intent(Intent.ACTION_VIEW,
				Uri.parse(sharerUrl));
		startActivity(facebook);
	}

	@Override
	public void setTitle(CharSequence title) {
		currentTitle = title;
		getSupportActionBar().setTitle(currentTitle);
	}

	void setupDrawerToggle() {
		// Both description strings reuse app_name. The toggle binds drawerLayout to the toolbar's
		// navigation button, so drawerLayout and toolbar must already be set.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
				R.string.app_name, R.string.app_name);
		// Sync the toggle icon with the drawer state.
		drawerToggle.syncState();
	}

	@Override
	public void onBackPressed() {
		if (backPressCount == 1) {
			backPressCount = 0;
			finish();
		} else {
			Toast.makeText(getApplicationContext(), "Press Back again to quit.",
					Toast.LENGTH_SHORT).show();
			backPressCount++;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		BroadcastProcess.init(this);
		currentTitle = originalTitle = getTitle();
		navTitles = getResources().getStringArray(
				R.array.navigation_drawer_items_array);
		// Get reference to DrawerLayout:
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Get Reference to ListView - drawerList:
		drawerList = (ListView) findViewById(R.id.left_drawer);
		leftPanel = (LinearLayout) findViewById(R.id.left);
		appIcon = (ImageView) findViewById(R.id.nav_app_icon);
		appIcon.setOnClickListener(new HomeClickListener(this));
		initToolbar();
		// Reads the three stored protection flags once to choose each row's starting on/off icon;
		// selectItem repeats this after each toggle.
		if (AppSettings.isRealProtection(getApplicationContext())) {
			realIcon = R.drawable.on;
		} else {
			realIcon = R.drawable.off;

		}
		if (AppSettings.isWebProtection(getApplicationContext())) {
			webIcon = R.drawable.on;
		} else {
			webIcon = R.drawable.off;

		}
		if (AppSettings.isPaymentProtection(getApplicationContext())) {
			paymentIcon = R.drawable.on;
		} else {
			paymentIcon = R.drawable.off;
		}
		// The row order fixes the positions that selectItem switches on and its index into
		// navTitles: 0 privacy, 1 real, 2 web, 3 payment, 4 share. Reordering rows here means
		// reordering both.
		DrawerItem items[] = {
				new DrawerItem(R.color.tran,
						getResources().getString(R.string.privatepro)),
				new DrawerItem(realIcon,
						getResources().getString(R.string.real)),
				new DrawerItem(webIcon, getResources().getString(R.string.web)),
				new DrawerItem(paymentIcon,
						getResources().getString(R.string.payment)),
				new DrawerItem(R.drawable.share,
						getResources().getString(R.string.share)),

		};
		// Get ActionBar and show the Drawer "hamburger" Button
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(true);
		drawerList.setAdapter(new DrawerItemAdapter(this,
				R.layout.item_row, items));
		drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// Setup Drawer Toggle of the Toolbar
		setupDrawerToggle();
		// Registering the toggle as the drawer listener lets it follow open and close events and
		// update its icon.
		drawerLayout.setDrawerListener(drawerToggle);
		// Finally we populate the default Fragment. (via FragmentTransaction)
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();

		// MainFragment is the start content; commit schedules the replace rather than running it
		// at once.
		fragmentTransaction.replace(R.id.content_frame, new MainFragment());

		fragmentTransaction.commit();
	}

	/**
	 * Runs the action for a drawer row. Rows 1 to 3 negate one stored flag, then re-read all three
	 * flags and set a new adapter so that every icon matches storage. For example, tapping row 2
	 * while web protection is off stores true, and that row's icon becomes R.drawable.on. Row 4
	 * shares the store link. Only row 0 sets fragment, so only that row replaces the content,
	 * marks itself checked, retitles from navTitles and closes the drawer.
	 */
	void selectItem(int position) {
		PrivacyFragment fragment = null;

		switch (position) {
		case 0:
			fragment = new PrivacyFragment();
			break;

		case 1:

			// Flips the stored flag by writing its negation; the icons below are then read back
			// from storage rather than taken from this value.
			AppSettings.setRealProtection(getApplicationContext(), !AppSettings
					.isRealProtection(getApplicationContext()));
			if (AppSettings.isRealProtection(getApplicationContext())) {
				realIcon = R.drawable.on;
			} else {
				realIcon = R.drawable.off;

			}
			if (AppSettings.isWebProtection(getApplicationContext())) {
				webIcon = R.drawable.on;
			} else {
				webIcon = R.drawable.off;

			}
			if (AppSettings.isPaymentProtection(getApplicationContext())) {
				paymentIcon = R.drawable.on;
			} else {
				paymentIcon = R.drawable.off;
			}
			DrawerItem items[] = {
					new DrawerItem(R.color.tran, getResources().getString(
							R.string.privatepro)),
					new DrawerItem(realIcon, getResources().getString(
							R.string.real)),
					new DrawerItem(webIcon, getResources().getString(
							R.string.web)),
					new DrawerItem(paymentIcon, getResources().getString(
							R.string.payment)),
					new DrawerItem(R.drawable.share, getResources().getString(
							R.string.share)),

			};
			// Get ActionBar and show the Drawer "hamburger" Button
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setHomeButtonEnabled(true);
			// A new adapter replaces the old one instead of updating it, so the list redraws with
			// the fresh icon ids.
			drawerList.setAdapter(new DrawerItemAdapter(this,
					R.layout.item_row, items));

			break;

		case 2:

			AppSettings.setWebProtection(getApplicationContext(), !AppSettings
					.isWebProtection(getApplicationContext()));
			if (AppSettings.isRealProtection(getApplicationContext())) {
				realIcon = R.drawable.on;
			} else {
				realIcon = R.drawable.off;

			}
			if (AppSettings.isWebProtection(getApplicationContext())) {
				webIcon = R.drawable.on;
			} else {
				webIcon = R.drawable.off;

			}
			if (AppSettings.isPaymentProtection(getApplicationContext())) {
				paymentIcon = R.drawable.on;
			} else {
				paymentIcon = R.drawable.off;
			}
			DrawerItem item1[] = {
					new DrawerItem(R.color.tran, getResources().getString(
							R.string.privatepro)),
					new DrawerItem(realIcon, getResources().getString(
							R.string.real)),
					new DrawerItem(webIcon, getResources().getString(
							R.string.web)),
					new DrawerItem(paymentIcon, getResources().getString(
							R.string.payment)),
					new DrawerItem(R.drawable.share, getResources().getString(
							R.string.share)),

			};
			// Get ActionBar and show the Drawer "hamburger" Button
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setHomeButtonEnabled(true);
			drawerList.setAdapter(new DrawerItemAdapter(this,
					R.layout.item_row, item1));
			break;

		case 3:
			AppSettings.setPaymentProtection(getApplicationContext(), !AppSettings
					.isPaymentProtection(getApplicationContext()));
			if (AppSettings.isRealProtection(getApplicationContext())) {
				realIcon = R.drawable.on;
			} else {
				realIcon = R.drawable.off;

			}
			if (AppSettings.isWebProtection(getApplicationContext())) {
				webIcon = R.drawable.on;
			} else {
				webIcon = R.drawable.off;

			}
			if (AppSettings.isPaymentProtection(getApplicationContext())) {
				paymentIcon = R.drawable.on;
			} else {
				paymentIcon = R.drawable.off;
			}
			DrawerItem item2[] = {
					new DrawerItem(R.color.tran, getResources().getString(
							R.string.privatepro)),
					new DrawerItem(realIcon, getResources().getString(
							R.string.real)),
					new DrawerItem(webIcon, getResources().getString(
							R.string.web)),
					new DrawerItem(paymentIcon, getResources().getString(
							R.string.payment)),
					new DrawerItem(R.drawable.share, getResources().getString(
							R.string.share)),

			};
			// Get ActionBar and show the Drawer "hamburger" Button
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setHomeButtonEnabled(true);
			drawerList.setAdapter(new DrawerItemAdapter(this,
					R.layout.item_row, item2));
			break;
		case 4:
			// Builds the store listing address from this app's own package name and hands it to
			// shareApp.
			shareApp("https://play.google.com/store/apps/details?id="
					+ getPackageName());
			break;
		default:
			break;
		}

		if (fragment != null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();

			fragmentTransaction.replace(R.id.content_frame, fragment);

			fragmentTransaction.commit();

			// Highlight the selected item, update the title, and close the
			// drawer
			drawerList.setItemChecked(position, true);
			drawerList.setSelection(position);
			// navTitles, read in onCreate, must have an entry at this position.
			setTitle(navTitles[position]);
			drawerLayout.closeDrawer(leftPanel);
		} else {
			// Error_fragment
			Log.e("MainActivity", "Error in creating fragment");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Lets the drawer toggle handle a tap on the home button first; any other item falls
		// through to the default handling.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}
}
