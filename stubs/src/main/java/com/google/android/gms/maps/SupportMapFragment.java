// Stand-in for Google Play services' com.google.android.gms.maps.SupportMapFragment: the support-v4
// fragment that hosts a map. Its view is an empty frame; getMap() gives the fragment's one GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

	public final GoogleMap getMap() {
		// Never null here, unlike Play services' getMap() before the map loads.
		if (map == null)
			map = new GoogleMap();
		return map;
	}
}
