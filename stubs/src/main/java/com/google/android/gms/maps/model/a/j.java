// Google Play services maps binder internals under their obfuscated names; they run against the map stand-ins beside them.
package com.google.android.gms.maps.model.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Each call may cross a process boundary and throw RemoteException. Most methods share the names a
 * through d and differ only by parameter type, so changing an argument's type can silently switch
 * which method is called.
 */
public abstract interface j extends IInterface
{
  public abstract void a()
    throws RemoteException;

  public abstract void a(float value)
    throws RemoteException;

  public abstract void a(float x, float y)
    throws RemoteException;

  public abstract void a(com.google.android.gms.dynamic.j wrapper)
    throws RemoteException;

  public abstract void a(LatLng position)
    throws RemoteException;

  public abstract void a(LatLngBounds bounds)
    throws RemoteException;

  public abstract void a(boolean enabled)
    throws RemoteException;

  public abstract boolean a(j other)
    throws RemoteException;

  public abstract String b()
    throws RemoteException;

  public abstract void b(float value)
    throws RemoteException;

  public abstract LatLng c()
    throws RemoteException;

  public abstract void c(float value)
    throws RemoteException;

  public abstract float d()
    throws RemoteException;

  public abstract void d(float value)
    throws RemoteException;

  public abstract float e()
    throws RemoteException;

  public abstract LatLngBounds f()
    throws RemoteException;

  public abstract float g()
    throws RemoteException;

  public abstract float h()
    throws RemoteException;

  public abstract boolean i()
    throws RemoteException;

  public abstract float j()
    throws RemoteException;

  public abstract int k()
    throws RemoteException;
}
