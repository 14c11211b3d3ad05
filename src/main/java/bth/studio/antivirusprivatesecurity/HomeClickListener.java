/*
 * Handles a tap on the drawer's app icon: it swaps MainFragment back into the content frame,
 * resets the title to the app name and closes the drawer.
 */
package bth.studio.antivirusprivatesecurity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

class HomeClickListener implements View.OnClickListener {
	final MainActivity mainActivity;

	HomeClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		// Update main content by replacing fragments
		FragmentTransaction fragmentTransaction = mainActivity
				.getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.content_frame, new MainFragment());
		fragmentTransaction.commit();
		// Goes through MainActivity's overridden setTitle, so its stored current title is updated
		// as well.
		mainActivity.setTitle(mainActivity.getResources().getString(
				R.string.app_name));
		// Close the drawer
		mainActivity.drawerLayout.closeDrawer(mainActivity.leftPanel);

	}
}
