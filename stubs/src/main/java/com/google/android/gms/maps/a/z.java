// Google Play services maps binder internals under their obfuscated names; they run against the map stand-ins beside them.
package com.google.android.gms.maps.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

/**
 * Unlike w, z defines no asBinder, so a concrete subclass must supply it, whereas an
 * AIDL-generated stub returns itself.
 */
public abstract class z extends Binder implements y {
	/**
	 * No constructor calls attachInterface, so queryLocalInterface on a z gives null and even a
	 * local z is wrapped in A. A generated stub hands back the local object instead.
	 */
	public static y a(IBinder binder) {
		y creator;
		if (binder == null) {
			creator = null;
		} else {
			IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.ICreator");
			if ((localInterface != null) && ((localInterface instanceof y))) {
				creator = (y) localInterface;
			} else {
				creator = new A(binder);
			}
		}
		return creator;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		boolean handled = true;
		switch (code) {
		case 1:
			data.enforceInterface("com.google.android.gms.maps.internal.ICreator");
			a(com.google.android.gms.dynamic.k.a(data.readStrongBinder()));
			reply.writeNoException();
			break;
		case 2: {
			data.enforceInterface("com.google.android.gms.maps.internal.ICreator");
			j delegate = b(com.google.android.gms.dynamic.k.a(data.readStrongBinder()));
			reply.writeNoException();
			IBinder delegateBinder = null;
			if (delegate != null) {
				delegateBinder = delegate.asBinder();
			}
			reply.writeStrongBinder(delegateBinder);
			break;
		}
		case 3: {
			data.enforceInterface("com.google.android.gms.maps.internal.ICreator");
			com.google.android.gms.dynamic.j wrapper = com.google.android.gms.dynamic.k.a(data.readStrongBinder());
			GoogleMapOptions options;
			if (data.readInt() != 0) {
				options = GoogleMapOptions.a.a(data);
			} else {
				options = null;
			}
			m mapDelegate = a(wrapper, options);
			reply.writeNoException();
			IBinder mapBinder = null;
			if (mapDelegate != null) {
				mapBinder = mapDelegate.asBinder();
			}
			reply.writeStrongBinder(mapBinder);
			break;
		}
		case 4: {
			data.enforceInterface("com.google.android.gms.maps.internal.ICreator");
			a_2 factoryDelegate = a();
			reply.writeNoException();
			IBinder factoryBinder = null;
			if (factoryDelegate != null) {
				factoryBinder = factoryDelegate.asBinder();
			}
			reply.writeStrongBinder(factoryBinder);
			break;
		}
		case 5: {
			data.enforceInterface("com.google.android.gms.maps.internal.ICreator");
			com.google.android.gms.maps.model.a.d descriptorDelegate = b();
			reply.writeNoException();
			IBinder descriptorBinder = null;
			if (descriptorDelegate != null) {
				descriptorBinder = descriptorDelegate.asBinder();
			}
			reply.writeStrongBinder(descriptorBinder);
			break;
		}
		case 6:
			data.enforceInterface("com.google.android.gms.maps.internal.ICreator");
			a(com.google.android.gms.dynamic.k.a(data.readStrongBinder()), data.readInt());
			reply.writeNoException();
			break;
		// interface descriptor request
		case 1598968902:
			reply.writeString("com.google.android.gms.maps.internal.ICreator");
			break;
		default:
			handled = super.onTransact(code, data, reply, flags);
			break;
		}
		return handled;
	}
}
