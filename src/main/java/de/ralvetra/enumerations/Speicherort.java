/*
 * getValue returns the constant name, so renaming SDKARTE or LOKAL changes the stored text.
 */
package de.ralvetra.enumerations;

/**
 * Speicherort eines Fotos, gespeichert in TBL_FOTO.speicherort.
 */
public enum Speicherort {

	SDKARTE, LOKAL;

	public String getValue() {
		return name();
	}
}
