// Stand-in for Google Play services' com.google.android.gms.dynamic.IObjectWrapper (obfuscated name j):
// a binder-side wrapper of an object handed to a remote delegate.
package com.google.android.gms.dynamic;

import android.os.IInterface;

public interface j extends IInterface {
}
