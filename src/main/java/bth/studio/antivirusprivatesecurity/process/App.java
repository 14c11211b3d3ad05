/*
 * Carries one installed package's label, package name, version, APK path and icon, so it can be
 * passed between components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order, because a Parcel is read back by position: label, package name, version
 * name, version code, source dir, then the icon bitmap. AppCreator, used as CREATOR, calls the
 * constructor.
 */
package bth.studio.antivirusprivatesecurity.process;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class App implements Parcelable {
	
	private String label;
	private String packageName;
	private String sourceDir;
	private String versionName;
	private int versionCode;
	private Drawable icon;
	
	public App(){}
	
	public App(Parcel parcel){
		this.label = parcel.readString();
		this.packageName = parcel.readString();
		this.versionName = parcel.readString();
		this.versionCode = parcel.readInt();
		this.sourceDir = parcel.readString();
		// The bitmap is wrapped in a BitmapDrawable again, so an App read from a parcel can itself
		// be written out.
		this.icon = new BitmapDrawable( (Bitmap)parcel.readParcelable(Bitmap.class.getClassLoader()) );
	}
	
	public Drawable getIcon() {
		return icon;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setLabel(String title) {
		this.label = title;
	}
	
	public String getLabel() {
		return label;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getVersionName() {
		return versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setPackageName(String pckg) {
		this.packageName = pckg;
	}

	public String getSourceDir() {
		return sourceDir;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setSourceDir(String sourceDir) {
		this.sourceDir = sourceDir;
	}
	
	public static final Parcelable.Creator CREATOR = new AppCreator();

	

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(label);
		dest.writeString(packageName);
		dest.writeString(versionName);
		dest.writeInt(versionCode);
		dest.writeString(sourceDir);
		// The icon must be a BitmapDrawable, as AppLister produces. Any other Drawable throws
		// ClassCastException, and a null icon throws NullPointerException.
		dest.writeParcelable(((BitmapDrawable) icon).getBitmap(), flags);
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
