package de.ralvetra.helper;

/**
 * Intent-Extras für die Navigation zwischen den Screens. Die Screens schreiben und lesen den
 * Schlüssel unter verschiedenen Namen, daher tragen alle Schlüsselnamen denselben Text und die
 * Werte einer Gruppe denselben Wert.
 */
public final class MenuNavigation {

	// Schlüssel
	public static final String a = "NAVIGATION";
	public static final String EXTRA_SOURCE = a, EXTRA_NAVIGATION = a, NAVIGATION_KEY = a,
			NAVIGATION_EXTRA = a, CALLER_KEY = a, EXTRA_MENU = a, EXTRA_KEY = a;

	// zurück zur Slave-Liste
	public static final String NAVIGATION_SLAVE_LIST = "SLAVE_LIST", TO_SLAVE = NAVIGATION_SLAVE_LIST,
			CALLER_SLAVE = NAVIGATION_SLAVE_LIST;

	// zurück zum Slave-Detail; von der Karte zurück zeigt der GPS-Screen das gespeicherte Ziel
	public static final String NAVIGATION_DETAIL = "SLAVE_DETAIL", CALLER_SLAVE_DETAIL = NAVIGATION_DETAIL,
			TO_SLAVE_DETAIL = NAVIGATION_DETAIL, EXTRA_MAPS = NAVIGATION_DETAIL;

	// Herkunft der App-Einstellungen
	public static final String d = "FOTOS_GALERIE", FROM_FOTOS_GALERIE = d;
	public static final String FROM_EINSTELLUNGEN = "EINSTELLUNGEN";
	public static final String FROM_APP_EINSTELLUNGEN = "APP_EINSTELLUNGEN";

	// Galerie nach dem Löschen eines Fotos
	public static final String MENU_GALLERY = "MENU_GALLERY";
}
