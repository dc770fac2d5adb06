/*
 * Plain enum of three constants with no fields or methods of its own.
 */
package de.ralvetra.enumerations;

/**
 * Art der Fotodatei: Original, Vorschau oder kleine Vorschau.
 */
public enum ThumbnailEnum {

	ORIGINAL, THUMBNAIL, THUMBNAIL_MINI
}
