// Google Play services maps binder internals under their obfuscated names; they run against the map stand-ins beside them.
package com.google.android.gms.maps.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class w extends Binder implements v {
	/**
	 * No constructor here calls attachInterface, so queryLocalInterface on a w gives null and even
	 * a local w is wrapped in x. AIDL-generated stubs return the local object instead.
	 */
	public static v a(IBinder binder) {
		v callback;
		if (binder == null) {
			callback = null;
		} else {
			IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.ICancelableCallback");
			if ((localInterface != null) && ((localInterface instanceof v))) {
				callback = (v) localInterface;
			} else {
				callback = new x(binder);
			}
		}
		return callback;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		boolean handled = true;
		switch (code) {
		case 1:
			data.enforceInterface("com.google.android.gms.maps.internal.ICancelableCallback");
			a();
			reply.writeNoException();
			break;
		case 2:
			data.enforceInterface("com.google.android.gms.maps.internal.ICancelableCallback");
			b();
			reply.writeNoException();
			break;
		// interface descriptor request
		case 1598968902:
			reply.writeString("com.google.android.gms.maps.internal.ICancelableCallback");
			break;
		default:
			handled = super.onTransact(code, data, reply, flags);
			break;
		}
		return handled;
	}
}
