/*
 * Handles a package-removed broadcast for the threat list. If the removed package matches the
 * pending one and a row is selected, it drops that row, deletes its database record, counts the
 * deletion and opens the main screen once the list is empty.
 */
package bth.studio.antivirusprivatesecurity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageRemovedReceiver extends BroadcastReceiver {
	final RemoveViRusActivity activity;

	PackageRemovedReceiver(RemoveViRusActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context paramContext, Intent paramIntent) {
		activity.packageName = paramIntent.getStringExtra("package_name");
		// A missing package_name extra makes this equals call throw. A selectedIndex of -1 means
		// no row is selected.
		if ((activity.packageName.equals(activity.pendingName))
				&& (activity.selectedIndex != -1)) {
			activity.threats.remove(activity.selectedIndex);
			// The ticks start afresh, as the selection does in onActivityResult.
			activity.threatAdapter.setItems(activity.threats);
			activity.threatAdapter.notifyDataSetChanged();
			activity.threatDatabase.deleteInfection(activity.pendingName);
			activity.deletionCount = (1 + activity.deletionCount);
			if (activity.threatAdapter.getCount() == 0) {
				activity.openMainActivity();
			}
		}
		return;
	}
}
