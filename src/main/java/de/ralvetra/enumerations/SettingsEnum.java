/*
 * Each constant pairs a row name, which is the constant's own name, with the default string value.
 * Numbers such as the vote counter are kept as text as well.
 */
package de.ralvetra.enumerations;

/**
 * Zeilen der Tabelle TBL_SETTINGS: Name der Zeile und Wert, mit dem sie angelegt wird, wenn sie fehlt.
 */
public enum SettingsEnum {

	INITIAL("0"),
	// Der Wert wird aus dem Paketnamen gebildet (SettingsManager.loadVersion)
	VERSION(""),
	// Der erwartete Lizenzwert des Herstellers liegt nicht vor. Leer hieße "Lizenz bestätigt",
	// daher steht hier ein Wert, zu dem kein Lizenzcode passt.
	LICENSE("-"),
	// Zähler für den Bewertungsdialog, -1 = nicht mehr fragen
	VOTE("0"),
	// Datum der letzten Kaufprüfung (dd.MM.yyyy)
	PURCHASE(""),
	/**
	 * Template of four '#'-separated key= parts, each with an empty value.
	 */
	CAMERA("#width=#height=#flashlight=#autofokus="),
	// Suchkriterien Master#Slave#Beschreibung
	SEARCH("1#1#1"),
	// "1" eigene Kamera, "0" Systemkamera
	ENABLE_DROIDSPIRIT_CAMERA("1"),
	CAMERA_TIPP_DIALOG(""),
	// "" = berechnete Standardgröße
	FONTSIZE_LISTVIEW_HAUPTELEMENT(""),
	FONTSIZE_LISTVIEW_SUBTELEMENT(""),
	FONTSIZE_SLAVEDETAIL_BESCHREIBUNG(""),
	FONTSIZE_SLAVEDETAIL_BUTTONS(""),
	FONTSIZE_GPSKOORDINATEN("");

	private final String value;

	private SettingsEnum(final String value) {
		this.value = value;
	}

	/**
	 * The constant name is the row name, so renaming a constant changes which row it stands for.
	 */
	public String getName() {
		return name();
	}

	/**
	 * The default value used when the row is created.
	 */
	public String getValue() {
		return value;
	}
}
