package bth.studio.antivirusprivatesecurity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the tapped row position unchanged to MainActivity.selectItem.
 */
class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity mainActivity;

	DrawerItemClickListener(MainActivity mainActivity1) {
		mainActivity = mainActivity1;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		mainActivity.selectItem(i);
	}
}
