// Stand-in for Google Play services' ICancelableCallback (obfuscated name
// com.google.android.gms.maps.a.v): a() = onFinish (code 1), b() = onCancel (code 2).
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

public interface v extends IInterface {
	void a() throws RemoteException;

	void b() throws RemoteException;
}
