// Stand-in for Google Play services' IMapViewDelegate (obfuscated name com.google.android.gms.maps.a.m).
package com.google.android.gms.maps.a;

import android.os.IInterface;

/**
 * Declares none of the delegate's methods.
 */
public interface m extends IInterface {
}
