// Stand-in for Google Play services' IMapFragmentDelegate (obfuscated name com.google.android.gms.maps.a.j).
package com.google.android.gms.maps.a;

import android.os.IInterface;

public interface j extends IInterface {
}
