// Stand-in for Google Play services' IBitmapDescriptorFactoryDelegate (obfuscated name
// com.google.android.gms.maps.model.a.d), the delegate type ICreator (maps.a.y) hands out.
package com.google.android.gms.maps.model.a;

import android.os.IInterface;

public interface d extends IInterface {
}
