// Stand-in for the camera library android.alliance (scrambled name): the picture size that the
// camera chose, held by android.alliance.helper.c.
package com.google.android.gms.ads.b;

import android.hardware.Camera;

public final class a_2 {

	private final Camera.Size size;

	public a_2(Camera.Size size) {
		this.size = size;
	}

	public Camera.Size b() {
		return size;
	}
}
