/*
 * Builds the drawer list's rows: each getView call inflates the given row layout and fills its
 * icon and label from the DrawerItem at that position in the array passed to the constructor.
 */
package bth.studio.antivirusprivatesecurity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class DrawerItemAdapter extends ArrayAdapter {
	Context context;
	int layoutRes;
	DrawerItem items[] = null;

	public DrawerItemAdapter(Context context, int layoutRes, DrawerItem[] items) {
		super(context, layoutRes, items);
		this.layoutRes = layoutRes;
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The context must be an Activity, because its layout inflater is reached through a cast.
		View row = ((Activity) context).getLayoutInflater().inflate(layoutRes,
				parent, false);
		ImageView iv = (ImageView) row.findViewById(R.id.imageViewIcon);
		TextView tv = (TextView) row.findViewById(R.id.tv_row);
		DrawerItem currentitem = items[position];
		iv.setImageResource(currentitem.iconRes);
		tv.setText(currentitem.label);
		return row;
	}

}
