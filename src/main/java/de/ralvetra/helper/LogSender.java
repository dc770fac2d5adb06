/*
 * Writes diagnostic messages only to the Android debug log through a lazily created singleton,
 * tagged with the package name of the calling context; nothing is stored or sent anywhere else.
 */
package de.ralvetra.helper;

import android.content.Context;
import android.util.Log;

/**
 * Diagnose-Protokolle (Kaufprüfung, GPS-Screen). Läuft bei jeder Prüfung, bleibt daher still:
 * nur ins Android-Log.
 */
public final class LogSender {

	private static LogSender instance = null;

	public static LogSender getInstance() {
		if (instance == null) {
			instance = new LogSender();
		}
		return instance;
	}

	public void send(final Context context, final String message) {
		Log.d(context.getPackageName(), message);
	}
}
