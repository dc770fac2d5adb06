// Stand-in for Google Play services' ICameraUpdateFactoryDelegate (scrambled name maps.a.a, renamed
// a_2 because a class may not share the name of the package maps.a).
package com.google.android.gms.maps.a;

import android.os.IInterface;

public interface a_2 extends IInterface {
}
