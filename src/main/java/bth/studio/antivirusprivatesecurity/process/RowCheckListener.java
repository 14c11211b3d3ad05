/*
 * Handles clicks on one row's checkbox. It copies the box's new state into adapter.checked at the
 * captured position, which AppAdapter.getView reads back when the row is drawn again.
 */
package bth.studio.antivirusprivatesecurity.process;

import android.view.View;
import android.widget.CheckBox;

class RowCheckListener implements View.OnClickListener {
	final AppAdapter adapter;
	private final int position;
	
	RowCheckListener(AppAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		CheckBox cb = (CheckBox)v ;
        if(cb.isChecked() ) 
			adapter.checked[position] = true;
		else
			adapter.checked[position] = false;
	}

}
