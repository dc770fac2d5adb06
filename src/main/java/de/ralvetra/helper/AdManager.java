/*
 * Lazy singleton without state. showAd adds a new TextView to the given container on every call,
 * so repeated calls stack several banners, and a null container adds nothing.
 */
package de.ralvetra.helper;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Werbebanner für die Varianten S, T und TT (die Aufrufer prüfen die Variante): ein schlichter
 * Hinweis "Anzeige" im übergebenen Container.
 */
public final class AdManager {

	private static AdManager instance = null;

	public static AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void showAd(final Activity activity, final ViewGroup container) {
		if (container != null) {
			final TextView banner = new TextView(activity);
			banner.setText("Anzeige");
			container.addView(banner);
		}
	}
}
