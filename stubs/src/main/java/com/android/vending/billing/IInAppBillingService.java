// Stand-in for the Play Store's in-app billing interface (v3, IInAppBillingService.aidl) in the Java
// form the aidl tool makes of it: the interface, its Stub (receiving side) and the Stub's Proxy.
// Transaction codes 1 to 5 follow the order of the methods; a Bundle goes as an int flag and then
// the Bundle.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
			throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
			throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {
		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** Null gives null; a local service is returned as is, and any other binder gets a Proxy. */
		public static IInAppBillingService asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IInAppBillingService)
				return (IInAppBillingService) local;
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			if (code < 1 || code > 5)
				return super.onTransact(code, data, reply, flags);
			data.enforceInterface(DESCRIPTOR);
			// Every call starts with the API version, the package name and one more string.
			int apiVersion = data.readInt();
			String packageName = data.readString();
			String third = data.readString();
			switch (code) {
			case 1: {
				int result = isBillingSupported(apiVersion, packageName, third);
				reply.writeNoException();
				reply.writeInt(result);
				break;
			}
			case 2: {
				Bundle result = getSkuDetails(apiVersion, packageName, third, readBundle(data));
				reply.writeNoException();
				writeBundle(reply, result);
				break;
			}
			case 3: {
				String type = data.readString();
				Bundle result = getBuyIntent(apiVersion, packageName, third, type, data.readString());
				reply.writeNoException();
				writeBundle(reply, result);
				break;
			}
			case 4: {
				Bundle result = getPurchases(apiVersion, packageName, third, data.readString());
				reply.writeNoException();
				writeBundle(reply, result);
				break;
			}
			default: {
				int result = consumePurchase(apiVersion, packageName, third);
				reply.writeNoException();
				reply.writeInt(result);
			}
			}
			return true;
		}

		private static Bundle readBundle(Parcel in) {
			return in.readInt() != 0 ? Bundle.CREATOR.createFromParcel(in) : null;
		}

		private static void writeBundle(Parcel out, Bundle bundle) {
			if (bundle != null) {
				out.writeInt(1);
				bundle.writeToParcel(out, 0);
			} else {
				out.writeInt(0);
			}
		}

		private static final class Proxy implements IInAppBillingService {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
				Parcel data = start(apiVersion, packageName);
				data.writeString(type);
				return (Integer) send(1, data, false);
			}

			@Override
			public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
					throws RemoteException {
				Parcel data = start(apiVersion, packageName);
				data.writeString(type);
				writeBundle(data, skusBundle);
				return (Bundle) send(2, data, true);
			}

			@Override
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
					String developerPayload) throws RemoteException {
				Parcel data = start(apiVersion, packageName);
				data.writeString(sku);
				data.writeString(type);
				data.writeString(developerPayload);
				return (Bundle) send(3, data, true);
			}

			@Override
			public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
					throws RemoteException {
				Parcel data = start(apiVersion, packageName);
				data.writeString(type);
				data.writeString(continuationToken);
				return (Bundle) send(4, data, true);
			}

			@Override
			public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
					throws RemoteException {
				Parcel data = start(apiVersion, packageName);
				data.writeString(purchaseToken);
				return (Integer) send(5, data, false);
			}

			private static Parcel start(int apiVersion, String packageName) {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeInt(apiVersion);
				data.writeString(packageName);
				return data;
			}

			/** Sends data under code and reads the answer: a Bundle, or else an int. */
			private Object send(int code, Parcel data, boolean bundle) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					remote.transact(code, data, reply, 0);
					reply.readException();
					return bundle ? readBundle(reply) : (Object) reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
