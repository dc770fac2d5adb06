// Stand-in for Google Play services' IMapFragmentDelegate (scrambled name com.google.android.gms.maps.a.j).
package com.google.android.gms.maps.a;

import android.os.IInterface;

public interface j extends IInterface {
}
