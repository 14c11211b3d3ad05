/*
 * Rebuilds App objects from a Parcel for App.CREATOR. Both creation methods only delegate to the
 * App constructor or to a plain array allocation.
 */
package bth.studio.antivirusprivatesecurity.process;

import android.os.Parcel;
import android.os.Parcelable;

class AppCreator implements Parcelable.Creator<App> {
	
	public App createApp(Parcel parcel){
		return new App(parcel);
	}

	public App[] createArray(int size) {
		return new App[size];
	}

	@Override
	public App createFromParcel(Parcel parcel) {
		return createApp(parcel);
	}

	@Override
	public App[] newArray(int size) {
		return createArray(size);
	}

}
