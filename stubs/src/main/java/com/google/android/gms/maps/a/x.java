// Stand-in for Google Play services' ICancelableCallback proxy (obfuscated name
// com.google.android.gms.maps.a.x): sends a() and b() to a remote w.
package com.google.android.gms.maps.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class x implements v {
	private final IBinder remote;

	x(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void a() throws RemoteException {
		send(1);
	}

	@Override
	public void b() throws RemoteException {
		send(2);
	}

	private void send(int code) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.google.android.gms.maps.internal.ICancelableCallback");
			remote.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
