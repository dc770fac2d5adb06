/*
 * Plain mutable static fields, so every screen in the process reads and overwrites the same four
 * values.
 */
package de.ralvetra.helper;

/**
 * Kamera-Einstellungen im Speicher (Zeile CAMERA der Einstellungen): Auflösung, Position des
 * Blitzmodus und des Fokusmodus. -1 = nicht gespeichert.
 */
public final class CameraSettings {

	public static int width = -1;

	public static int height = -1;

	public static int flashlight = -1;

	public static int autofocus = -1;
}
