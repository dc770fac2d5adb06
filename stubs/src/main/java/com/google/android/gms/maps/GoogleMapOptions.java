// Stand-in for Google Play services' com.google.android.gms.maps.GoogleMapOptions: the options a map
// is created with, sent through a Parcel (read back by the creator GoogleMapOptions.a.a).
package com.google.android.gms.maps;

import android.os.Parcel;

public final class GoogleMapOptions {
	public int mapType = GoogleMap.MAP_TYPE_NORMAL;

	public void writeToParcel(Parcel out, int flags) {
		// Only the map type is written, unlike Play services.
		out.writeInt(mapType);
	}

	public static final class a {
		public static GoogleMapOptions a(Parcel in) {
			GoogleMapOptions options = new GoogleMapOptions();
			options.mapType = in.readInt();
			return options;
		}
	}
}
