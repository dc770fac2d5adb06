// Stand-in for Google Play services' IObjectWrapper.Stub (obfuscated name k): the receiving side of j.
package com.google.android.gms.dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class k extends Binder implements j {
	static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

	public k() {
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Null gives null; a local j is returned as is, and any other binder is wrapped.
	 */
	public static j a(final IBinder binder) {
		if (binder == null)
			return null;
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		if (local instanceof j)
			return (j) local;
		return new j() {
			@Override
			public IBinder asBinder() {
				return binder;
			}
		};
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
