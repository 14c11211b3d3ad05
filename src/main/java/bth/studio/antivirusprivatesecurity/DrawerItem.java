/*
 * Holds one drawer row's icon resource id and label text.
 */
package bth.studio.antivirusprivatesecurity;

public class DrawerItem {
	public DrawerItem(int iconRes, String label) {
		super();
		this.iconRes = iconRes;
		this.label = label;
	}

	public int iconRes;
	public String label;
}
