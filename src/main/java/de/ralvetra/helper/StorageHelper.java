/*
 * A lazily created singleton that returns the app-specific external files directory of the given
 * context; Android returns null there when external storage is not available.
 */
package de.ralvetra.helper;

import android.content.Context;

import java.io.File;

/**
 * Wurzelverzeichnis der Fotos mit Speicherort SDKARTE (externer App-Speicher).
 */
public final class StorageHelper {

	private static StorageHelper instance = null;

	public static StorageHelper getInstance() {
		if (instance == null) {
			instance = new StorageHelper();
		}
		return instance;
	}

	public File getStorageDir(final Context context) {
		return context.getExternalFilesDir(null);
	}
}
