/*
 * Caches a row's name, icon and checkbox views so AppAdapter looks them up once per inflated row.
 * setIcon ignores null and leaves the previous image in place.
 */
package bth.studio.antivirusprivatesecurity.process;

import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class RowHolder{
	final AppAdapter adapter;
	TextView nameView;
	ImageView iconView;
	CheckBox checkBox;
	
	public RowHolder(AppAdapter adapter){
		this.adapter = adapter;
	}

	public void setIcon(Drawable icon) {
		if(icon != null)
			iconView.setImageDrawable(icon);
		}

	public void setName(String name) {
		nameView.setText(name);
	}
}
