// Stand-in for the camera library android.alliance (scrambled name): holds the picture size that
// the camera is set to (null until a camera has been opened).
package android.alliance.helper;

import com.google.android.gms.ads.b.a_2;

public final class c {

	private static final c INSTANCE = new c();

	public a_2 d;

	public static c a() {
		return INSTANCE;
	}
}
