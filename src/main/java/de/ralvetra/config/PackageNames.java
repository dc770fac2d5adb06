/*
 * Holds package name strings in public static fields; since they are not final, any code can
 * reassign them.
 */
package de.ralvetra.config;

public final class PackageNames {
	public static String basePackage = "de.ralvetra";
	public static String hessenPackage = "de.ralvetra.hessen";
	public static String gpsTrackerPackage = "de.droidspirit.gpstracker";
	public static String devPackage = "de.ralvetra.dev";
}
