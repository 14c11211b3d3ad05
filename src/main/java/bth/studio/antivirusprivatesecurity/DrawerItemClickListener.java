/*
 * Forwards a tap on a drawer row to MainActivity.selectItem with the row's position, which picks
 * the action by index.
 */
package bth.studio.antivirusprivatesecurity;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity mainActivity;

	DrawerItemClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int position, long id) {
		mainActivity.selectItem(position);
	}
}
