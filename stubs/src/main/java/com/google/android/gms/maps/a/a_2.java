// Stand-in for Google Play services' ICameraUpdateFactoryDelegate (obfuscated name maps.a.a,
// here a_2).
package com.google.android.gms.maps.a;

import android.os.IInterface;

/**
 * Declares none of the delegate's methods.
 */
public interface a_2 extends IInterface {
}
