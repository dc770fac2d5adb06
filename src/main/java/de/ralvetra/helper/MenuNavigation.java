/*
 * Holds only string constants. A screen puts EXTRA_NAVIGATION into an Intent with one of the other
 * values, and the receiving screen compares that value to choose where Back leads. A value changed
 * here therefore has to match on both the sending and the receiving side.
 */
package de.ralvetra.helper;

/**
 * Intent-Extra für die Navigation zwischen den Screens: der Schlüssel und die Werte, die sagen,
 * von wo ein Screen gerufen wurde und wohin er zurückführt.
 */
public final class MenuNavigation {

	// Schlüssel
	public static final String EXTRA_NAVIGATION = "NAVIGATION";

	// zurück zur Slave-Liste
	public static final String NAVIGATION_SLAVE_LIST = "SLAVE_LIST";

	// zurück zum Slave-Detail; von der Karte zurück zeigt der GPS-Screen das gespeicherte Ziel
	public static final String NAVIGATION_DETAIL = "SLAVE_DETAIL";

	// Herkunft der App-Einstellungen
	public static final String FROM_FOTOS_GALERIE = "FOTOS_GALERIE";
	public static final String FROM_EINSTELLUNGEN = "EINSTELLUNGEN";
	public static final String FROM_APP_EINSTELLUNGEN = "APP_EINSTELLUNGEN";

	// Galerie nach dem Löschen eines Fotos
	public static final String MENU_GALLERY = "MENU_GALLERY";
}
