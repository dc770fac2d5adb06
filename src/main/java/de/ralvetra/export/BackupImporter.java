/*
 * Restores a zipped backup. It unpacks the archive, walks the unpacked tree to pick out the .cst
 * data file and every .jpg image, and hands both to ExportImporter.importData. If that throws, it
 * falls back to ExportFileReader.importExport with the same inputs. The importers call back into
 * makeNameUnique, which relies on the activity stored by importBackup, so importBackup must run
 * first. The unpacked directory is removed afterwards in every case.
 */
package de.ralvetra.export;

import android.app.Activity;

import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.activities.FileDialogActivity;
import de.ralvetra.data.TblCustom;
import de.ralvetra.services.CustomDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BackupImporter
{

	private static BackupImporter	instance;

	private CustomDao				customService;
	private List					jpgFiles;
	private File					cstFile;
	private FileDialogActivity		activity;

	public static BackupImporter getInstance()
	{
		if (instance == null)
			instance = new BackupImporter();
		return instance;
	}

	public BackupImporter()
	{
		jpgFiles = new ArrayList();
		customService = CustomDao.getInstance();
		cstFile = null;
	}

	private void scanDirectory(final File dir, final String prefix)
	{
		File files[] = dir.listFiles();
		if (files == null)
			return;

		for (int i = 0; i < files.length; i++)
		{
			if (files[i].isDirectory())
				scanDirectory(files[i], prefix + "  ");
			else
			{
				String fullpath = files[i].getAbsolutePath();
				// Compares the last three characters case-sensitively, so "a.JPG" is skipped. If
				// several .cst files exist, the last one visited wins.
				String ext = fullpath.substring(fullpath.length() - 3, fullpath.length());

				if (ext.equals("cst"))
					cstFile = files[i];
				else if (ext.equals("jpg"))
				{
					// Bilder merken, deren Pfade werden beim Import angepasst
					jpgFiles.add(files[i]);
				}

			}
		}
	}

	public final void importBackup(final Activity activity, final String completePath)
	{
		this.activity = (FileDialogActivity) activity;

		// Zip Datei entpacken
		AppHelper.unzip(completePath);

		// komplettes Verzeichnis durchlaufen
		String entpacktesVerzeichnis = completePath.substring(0, completePath.length() - 4);
		// The directory is the archive path without its last four characters, so "/x/backup.zip"
		// gives "/x/backup". The fields are reset so a second import doesn't reuse files found by
		// the first.
		jpgFiles.clear();
		cstFile = null;
		scanDirectory(new File(entpacktesVerzeichnis), "");

		/*
		 * Importieren
		 */
		try
		{
			ExportImporter.importData(this, this.activity, cstFile, jpgFiles);
		}
		/*
		 * Fallback bei Fehler
		 */
		catch (Exception e1)
		{
			// Any exception from the first importer leads here, not only format errors. The
			// finally block still deletes the directory even if this fallback throws.
			ExportFileReader.importExport(this, this.activity, cstFile, jpgFiles);
		}
		finally
		{
			// Entpacktes Verzeichnis wieder löschen
			AppHelper.deleteDirectory(new File(entpacktesVerzeichnis));
		}
	}

	public final void makeNameUnique(TblCustom tblCustom)
	{

		boolean givesADoubleName;
		do
		{
			givesADoubleName = false;

			// Reloads all customs on each pass and appends the copy string until no existing name
			// matches, ignoring case. If "Trees" and "Trees X" both exist, where X is that string,
			// the name becomes "Trees X X".
			for (Iterator iterator = customService.findAll(activity).iterator(); iterator.hasNext();)
			{
				TblCustom existingCustom = (TblCustom) iterator.next();

				if (existingCustom.getNameMasterPlural().equalsIgnoreCase(tblCustom.getNameMasterPlural()))
				{
					givesADoubleName = true;
					break;
				}
			}

			// Solange Schleife, weil eventuell mehrmals hintereinander ein
			// Kopie-String angehängt wird ("Name Kopie Kopie Kopie")
			if (givesADoubleName)
				tblCustom.setNameMasterPlural(tblCustom.getNameMasterPlural() + " " + activity.getResources().getString(R.string.customKopie));
		} while (givesADoubleName);
	}

}
