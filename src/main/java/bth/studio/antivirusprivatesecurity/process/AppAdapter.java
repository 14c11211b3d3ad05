/*
 * Backs a list view of Infection rows, showing each package name with an icon from iconMap and a
 * checkbox whose state lives in the checked array. getView recycles row views through a RowHolder
 * kept in the view tag. A RowCheckListener writes each click back into checked, so ticks survive
 * scrolling.
 */
package bth.studio.antivirusprivatesecurity.process;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import bth.studio.antivirusprivatesecurity.R;

import java.util.List;
import java.util.Map;

public class AppAdapter extends BaseAdapter {
	
	private Drawable defaultIcon;
	private List items;
	private Map iconMap;
	/**
	 * Holds one flag per item, indexed by position. setItems reallocates the array, which clears
	 * every tick whenever the list is replaced.
	 */
	boolean[] checked ;
	private LayoutInflater inflater;
	
	public AppAdapter(Context context){
		inflater = LayoutInflater.from(context);
	}
	
	public void setItems(List items){
		this.items = items;
		checked = new boolean[items == null ? 0 : items.size()];
	}
	
	public void setIconMap(Map iconMap){
		this.iconMap = iconMap;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View row, ViewGroup parent) {
		RowHolder holder;
		if (row == null) {
			row = inflater.inflate(R.layout.row_virrut, null);
			holder = new RowHolder(this);
			holder.nameView = (TextView) row.findViewById(R.id.st_filename);
			holder.iconView = (ImageView) row.findViewById(R.id.st_fileicon);
			holder.checkBox = (CheckBox) row.findViewById(R.id.m_info_btn);
			
			row.setTag(holder);
		}else{
			holder = (RowHolder)row.getTag();
		}
		// The checkbox is restored from the array on every bind, because a recycled row still
		// shows whatever state its previous position had.
		holder.checkBox.setChecked(checked[position]);
		
		Infection infection = (Infection)items.get(position);
		
		holder.setName(infection.getPackageName());
		if (iconMap != null
				&& iconMap.get(infection.getPackageName()) != null) {
			holder.setIcon((Drawable) iconMap.get(infection.getPackageName()));
		} else {
			holder.setIcon(defaultIcon);
		}
		// A new listener on each bind ties the click to this position rather than to the one the
		// recycled row held before.
		holder.checkBox.setOnClickListener(new RowCheckListener(this, position));
		return row;
	}
	
}
