/*
 * A service that binds once to the Play billing service by its bind action on start. When the
 * connection arrives, it hands the billing interface and the application context to
 * ActivityResultHandler.checkFullVersion and then stops itself. onDestroy releases the binding
 * only if it was made.
 */
package de.ralvetra.helper;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import de.ralvetra.billing.ActivityResultHandler;

/**
 * Purchase-check service: the main screen starts it for every variant but S. It asks Google Play
 * once whether the full version is owned (unlock, or back to the trial) and then stops.
 */
public final class PCS extends Service {

	private boolean bound = false;

	private final ServiceConnection billingConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				ActivityResultHandler.checkFullVersion(IInAppBillingService.Stub.asInterface(service),
						getApplicationContext());
			} catch (RemoteException e) {
			}
			// Runs even when the remote call threw, so a failed check still ends the service.
			stopSelf();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// bound keeps repeated start commands from binding a second time; if bindService fails it
		// stays false, so the next start tries again.
		if (!bound) {
			bound = bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND"),
					billingConnection, Context.BIND_AUTO_CREATE);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (bound) {
			unbindService(billingConnection);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
