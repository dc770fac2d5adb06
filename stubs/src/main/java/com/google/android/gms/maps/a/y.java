// Google Play services maps binder internals under their obfuscated names; they run against the map stand-ins beside them.
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

/**
 * Each method may cross a process boundary and throw RemoteException; z maps transaction codes 1
 * to 6 onto these overloads.
 */
public abstract interface y extends IInterface {
	public abstract a_2 a() throws RemoteException;

	public abstract m a(com.google.android.gms.dynamic.j wrapper, GoogleMapOptions options) throws RemoteException;

	public abstract void a(com.google.android.gms.dynamic.j wrapper) throws RemoteException;

	public abstract void a(com.google.android.gms.dynamic.j wrapper, int value) throws RemoteException;

	public abstract j b(com.google.android.gms.dynamic.j wrapper) throws RemoteException;

	public abstract com.google.android.gms.maps.model.a.d b() throws RemoteException;
}
