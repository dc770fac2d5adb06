/*
 * Static helpers shared across the app. One static field remembers the activity that quit
 * finishes. The private copy loop serves copyFile, zip and unzip. getExifRotation walks JPEG
 * segments with the byte reader number, and its angle can be applied with rotate. zip and unzip
 * only print IOExceptions, so callers see a failure only as missing files.
 */
package de.ralvetra.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;

import de.ralvetra.config.PackageNames;
import de.ralvetra.data.ExternalStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Hilfsfunktionen der App:
 * Beenden, SD-Karte, Namensprüfung, Dateien kopieren/löschen, Zip, EXIF-Drehung.
 */
public final class AppHelper {

	/**
	 * Der aktuelle Screen; jeder Wechsel beendet den vorigen, es lebt also höchstens einer.
	 */
	private static Activity current;

	/**
	 * Merkt sich den Screen, den quit() schließt (Aufruf in jedem onCreate).
	 */
	public static void rememberActivity(Activity activity) {
		// Overwrites the previous reference, so quit only ever finishes the activity registered
		// last.
		current = activity;
	}

	/**
	 * Beendet die App.
	 */
	public static void quit() {
		// Does nothing when no activity has been registered.
		if (current != null) {
			current.finish();
		}
	}

	public static ExternalStorage getExternalStorage() {
		// The new ExternalStorage supplies storageState. Mounted sets both flags, mounted
		// read-only sets only mediaReadable, and any other state leaves the flags as the object
		// was created.
		ExternalStorage storage = new ExternalStorage();
		if (Environment.MEDIA_MOUNTED.equals(storage.storageState)) {
			storage.mediaReadable = true;
			storage.mediaWritable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(storage.storageState)) {
			storage.mediaReadable = true;
		}
		return storage;
	}

	/**
	 * true, wenn die SD-Karte beschreibbar eingebunden ist.
	 */
	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * true, wenn der Name ein nicht erlaubtes Zeichen enthält: '#' trennt die Teile der
	 * Fotodateinamen, '/' die Ordner, zu denen die Namen werden.
	 */
	public static boolean containsForbiddenChar(String name) {
		// null counts as allowed. For example, "A/B" and "x#1" return true, while "AB" returns
		// false.
		return name != null && (name.contains("#") || name.contains("/"));
	}

	/**
	 * Exportordner relativ zum externen Speicher, mit "/" am Anfang und Ende.
	 */
	public static String getExportFolder(Activity activity) {
		return activity.getPackageName().equals(PackageNames.gpsTrackerPackage) ? "/GPS-Tracker Export/" : "/CST Export/";
	}

	/**
	 * Löscht ein Verzeichnis mit seinem ganzen Inhalt.
	 */
	public static void deleteDirectory(File dir) {
		// listFiles gives null for a plain file, so recursing into a file deletes just that file.
		// Children go first because a non-empty directory cannot be deleted.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteDirectory(file);
			}
		}
		dir.delete();
	}

	public static void copyFile(File source, File target) throws IOException {
		InputStream in = new FileInputStream(source);
		// Opening the output stream truncates an existing target.
		OutputStream out = new FileOutputStream(target);
		try {
			copy(in, out);
		} finally {
			in.close();
			out.close();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int read;
		// read returns -1 at the end of the stream, which ends the loop. On a ZipInputStream that
		// is the end of the current entry.
		while ((read = in.read(buffer)) > 0) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * Packt die Dateien (Pfade) unter ihrem reinen Dateinamen in ein Zip-Archiv.
	 */
	public static void zip(List paths, String archivePath) {
		// Entries use bare file names, and paths that are not regular files are skipped. An
		// IOException is printed and ends the packing, while the finally block still closes the
		// archive.
		try {
			ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archivePath));
			try {
				for (Object path : paths) {
					File file = new File(path.toString());
					if (!file.isFile())
						continue;
					zip.putNextEntry(new ZipEntry(file.getName()));
					InputStream in = new FileInputStream(file);
					copy(in, zip);
					in.close();
					zip.closeEntry();
				}
			} finally {
				zip.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entpackt das Archiv in das gleichnamige Verzeichnis (Pfad ohne die letzten 4 Zeichen).
	 * Enthaltene Archive (die Fotos je Slave) werden ebenso entpackt.
	 */
	public static void unzip(String archivePath) {
		// Example: /x/Fotos.zip unpacks into /x/Fotos/.
		File dir = new File(archivePath.substring(0, archivePath.length() - 4));
		dir.mkdirs();
		try {
			ZipInputStream zip = new ZipInputStream(new FileInputStream(archivePath));
			try {
				ZipEntry entry;
				while ((entry = zip.getNextEntry()) != null) {
					if (entry.isDirectory())
						continue;
					// nur der Dateiname: das Archiv enthält keine Ordner, nichts landet außerhalb von dir
					File file = new File(dir, new File(entry.getName()).getName());
					OutputStream out = new FileOutputStream(file);
					copy(zip, out);
					out.close();
					String name = file.getName().toLowerCase();
					// An entry with an archive suffix is unpacked in turn after being written,
					// e.g. dir/p.zip into dir/p/, and the archive file itself is kept.
					if (name.endsWith(".rar") || name.endsWith(".zip")) {
						unzip(file.getAbsolutePath());
					}
				}
			} finally {
				zip.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drehung in Grad laut EXIF-Orientierung des JPEGs (0, wenn keine da ist).
	 */
	public static int getExifRotation(byte[] jpeg) {
		try {
			// Offset 2 skips the two-byte start-of-image marker.
			int offset = 2;
			// Segmente bis zum Bildbeginn (SOS) durchsuchen, "Exif" im APP1-Segment
			while ((jpeg[offset] & 0xFF) == 0xFF && (jpeg[offset + 1] & 0xFF) != 0xDA) {
				// The segment length counts its own two length bytes but not the marker, hence
				// offset += 2 + length below.
				int length = number(jpeg, offset + 2, 2, false);
				if ((jpeg[offset + 1] & 0xFF) == 0xE1 && number(jpeg, offset + 4, 4, false) == 0x45786966) {
					// The TIFF header follows the marker, the length, the four Exif bytes and two
					// padding bytes. An 'I' in its first byte means little-endian.
					int tiff = offset + 10;
					boolean little = jpeg[tiff] == 'I';
					// Bytes 4 to 7 of the TIFF header hold IFD0's offset from the TIFF start.
					int ifd = tiff + number(jpeg, tiff + 4, 4, little);
					int count = number(jpeg, ifd, 2, little);
					for (int i = 0; i < count; i++) {
						// Each entry is 12 bytes after the 2-byte count: tag, type, count, then a
						// value field whose first two bytes hold a short such as the orientation
						// tag 0x0112.
						int entry = ifd + 2 + i * 12;
						if (number(jpeg, entry, 2, little) == 0x0112) {
							// EXIF orientations 6, 3 and 8 map to 90, 180 and 270 degrees. Value 1
							// and the mirrored values give 0.
							switch (number(jpeg, entry + 8, 2, little)) {
								case 6: return 90;
								case 3: return 180;
								case 8: return 270;
								default: return 0;
							}
						}
					}
					// An Exif segment without an orientation tag also gives 0.
					return 0;
				}
				offset += 2 + length;
			}
		} catch (IndexOutOfBoundsException e) {
			// kein gültiger EXIF-Block
		}
		return 0;
	}

	/**
	 * Example: bytes 01 12 read big-endian give 0x0112, and bytes 12 01 read little-endian also
	 * give 0x0112, because the last byte is taken first.
	 */
	private static int number(byte[] bytes, int offset, int length, boolean littleEndian) {
		int value = 0;
		for (int i = 0; i < length; i++) {
			value = (value << 8) | (bytes[littleEndian ? offset + length - 1 - i : offset + i] & 0xFF);
		}
		return value;
	}

	public static Bitmap rotate(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// filter true smooths the pixels, and for 90 and 270 degrees the returned bitmap has width
		// and height swapped.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
