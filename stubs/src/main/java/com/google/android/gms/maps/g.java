// Stand-in for Google Play services' marker-drag listener (scrambled name g): a() is called with the
// marker when a drag ends at its new position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

public interface g {
	void a(Marker marker);
}
