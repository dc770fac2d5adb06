// Stand-in for Google Play services' ICreator proxy (obfuscated name com.google.android.gms.maps.a.A):
// sends the calls of y to a remote z, in the codes and field order z reads.
package com.google.android.gms.maps.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

final class A implements y {
	private final IBinder remote;

	A(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void a(com.google.android.gms.dynamic.j wrapper) throws RemoteException {
		send(1, start(wrapper));
	}

	@Override
	public j b(com.google.android.gms.dynamic.j wrapper) throws RemoteException {
		final IBinder binder = send(2, start(wrapper));
		IInterface local = local(binder, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
		return binder == null ? null : local instanceof j ? (j) local : new j() {
			@Override
			public IBinder asBinder() {
				return binder;
			}
		};
	}

	@Override
	public m a(com.google.android.gms.dynamic.j wrapper, GoogleMapOptions options) throws RemoteException {
		Parcel data = start(wrapper);
		if (options != null) {
			data.writeInt(1);
			options.writeToParcel(data, 0);
		} else {
			data.writeInt(0);
		}
		final IBinder binder = send(3, data);
		IInterface local = local(binder, "com.google.android.gms.maps.internal.IMapViewDelegate");
		return binder == null ? null : local instanceof m ? (m) local : new m() {
			@Override
			public IBinder asBinder() {
				return binder;
			}
		};
	}

	@Override
	public a_2 a() throws RemoteException {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken("com.google.android.gms.maps.internal.ICreator");
		final IBinder binder = send(4, data);
		IInterface local = local(binder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
		return binder == null ? null : local instanceof a_2 ? (a_2) local : new a_2() {
			@Override
			public IBinder asBinder() {
				return binder;
			}
		};
	}

	@Override
	public com.google.android.gms.maps.model.a.d b() throws RemoteException {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken("com.google.android.gms.maps.internal.ICreator");
		final IBinder binder = send(5, data);
		IInterface local = local(binder, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
		return binder == null ? null : local instanceof com.google.android.gms.maps.model.a.d
				? (com.google.android.gms.maps.model.a.d) local : new com.google.android.gms.maps.model.a.d() {
			@Override
			public IBinder asBinder() {
				return binder;
			}
		};
	}

	@Override
	public void a(com.google.android.gms.dynamic.j wrapper, int value) throws RemoteException {
		Parcel data = start(wrapper);
		data.writeInt(value);
		send(6, data);
	}

	/** The token and then the wrapper's binder (null for none). */
	private static Parcel start(com.google.android.gms.dynamic.j wrapper) {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken("com.google.android.gms.maps.internal.ICreator");
		data.writeStrongBinder(wrapper == null ? null : wrapper.asBinder());
		return data;
	}

	/** Sends data under code and returns the binder that follows the reply's status, if any. */
	private IBinder send(int code, Parcel data) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, data, reply, 0);
			reply.readException();
			// Reads a binder only if the reply holds data, while generated AIDL proxies read it
			// unconditionally.
			return reply.dataAvail() > 0 ? reply.readStrongBinder() : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	private static IInterface local(IBinder binder, String descriptor) {
		return binder == null ? null : binder.queryLocalInterface(descriptor);
	}
}
