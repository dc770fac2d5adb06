/*
 * Keeps the app variant in a lazily created, process-wide singleton. getVariant asks
 * SettingsManager to load the VERSION row only while no variant is set, and relies on that load to
 * call setVariant. If the variant is still null afterwards it answers T. getVariantType only
 * delegates to getVariant.
 */
package de.ralvetra.helper;

import android.content.Context;

/**
 * Singleton mit der aktuellen App-Variante. Der Wert steht in der VERSION-Zeile der Einstellungen
 * und wird vom SettingsManager aus dem Paketnamen gebildet (loadVersion, updateVersion).
 */
public final class AppVariant {

	/**
	 * T/TT: Testversion (Basis-App/GPS-Tracker), C/CC: gekaufte Version, S: lizenzierte Sonderversion.
	 */
	public static enum CST { C, CC, S, T, TT }

	private static AppVariant instance = null;

	/**
	 * Null until setVariant runs, so every getVariant call repeats the load until a value arrives.
	 */
	private CST variant = null;

	public static AppVariant getInstance() {
		if (instance == null) {
			instance = new AppVariant();
		}
		return instance;
	}

	public void setVariant(final CST variant) {
		this.variant = variant;
	}

	/**
	 * Liest die VERSION-Zeile beim ersten Aufruf; ohne bekannte Variante gilt die Testversion T.
	 */
	public CST getVariant(final Context context) {
		if (variant == null) {
			SettingsManager.getInstance().loadVersion(context);
		}
		return variant == null ? CST.T : variant;
	}

	public CST getVariantType(final Context context) {
		return getVariant(context);
	}
}
