// Stand-in for Google Play services' GoogleMap.OnMapLongClickListener (scrambled name f).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public interface f {
	void a(LatLng point);
}
