/*
 * Decodes a photo file into a bitmap that is shrunk by a power-of-two sample size, so its longer
 * side roughly fits the largest screen dimension that ScreenMetrics reports; options passed in by
 * the caller are used unchanged.
 */
package de.ralvetra.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Lädt ein Foto verkleinert auf Bildschirmgröße (große Vorschau).
 */
public final class BitmapLoader {

	/**
	 * Ohne Optionen wird inSampleSize so gewählt, dass das Bild auf den Bildschirm passt.
	 * Liefert null, wenn die Datei nicht dekodiert werden kann.
	 */
	public Bitmap load(final Activity activity, final File file, BitmapFactory.Options options) {
		if (options == null) {
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// A bounds-only decode fills outWidth and outHeight without allocating any pixels.
			BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			final int max = ScreenMetrics.getInstance().getMaxDimension(activity);
			options.inSampleSize = 1;
			// Doubles the sample size while one more halving would still leave the long side above
			// max. Example: a 4000 px long side with max 1280 gives 4000/2 = 2000 > 1280, so the
			// size becomes 2; then 4000/4 = 1000 stops the loop, and the decoded long side is 2000
			// px.
			while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) > max) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}
}
