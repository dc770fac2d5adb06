/*
 * Builds a semicolon CSV export in an AsyncTask and keeps all its state on the shared CsvExporter.
 * onPreExecute shows a progress dialog. doInBackground turns every master, with its custom,
 * slaves, GPS targets and optionally photos, into SemicolonRecord rows, writes a 28-column header
 * and the rows into a new timestamped folder on external storage, and copies the photo files
 * there. onPostExecute dismisses the dialog and shows either the error dialog or a success toast,
 * followed by a share chooser when sendEmail is set. The exporter's flags, services and masters
 * must be set before execute.
 */
package de.ralvetra.export;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.config.PackageNames;
import de.ralvetra.data.SemicolonRecord;
import de.ralvetra.data.TblCustom;
import de.ralvetra.data.TblFoto;
import de.ralvetra.data.TblGPSTarget;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSlave;
import de.ralvetra.dialoge.ProgressDialog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Writes the CSV and copies the photos off the UI thread. The progress dialog is shown before the
 * work and dismissed after it.
 */
final class CsvExportTask extends AsyncTask
{
	/**
	 * The task reads the input flags, services and masters from this exporter and writes fotos,
	 * exportDir, csvFile, timestamp and progressDialog back into it.
	 */
	private CsvExporter exporter;
	/**
	 * Set only when writing the CSV throws. AsyncTask makes this background write visible to
	 * onPostExecute on the UI thread.
	 */
	private IOException error;
	
	CsvExportTask (
			CsvExporter exporter)
	{
		this.exporter = exporter;
	}

	@Override
	protected void onPreExecute ()
	{
		super.onPreExecute();
		// Runs on the UI thread before doInBackground. The dialog is kept on the exporter so that
		// onPostExecute can dismiss it.
		exporter.progressDialog = new ProgressDialog(
				exporter.activity,
				R.style.MyStandardAlertDialog,
				R.string.menuCsvExport,
				R.string.csvWirdGeneriert);
		exporter.progressDialog.show();
	}

	@Override
	protected Object doInBackground (Object... params)
	{
		// Reset on every run so photos from an earlier export are not copied or attached again.
		exporter.fotos = new ArrayList();
		// One record per output row, filled by the static CsvExporter fill helpers and written in
		// list order.
		List<SemicolonRecord> records = new ArrayList<SemicolonRecord>();
		// Ends up holding the value from the last master processed, and it names both the export
		// folder and the CSV file.
		String customName = "";
		
		// With photos: a master with photos gets one row per photo. A master without photos gets
		// one row per slave, or a single master-only row when it has no slaves either.
		if (exporter.withPhotos)
		{
			// masters is a raw list and is cast here. Rows follow its order, and within a master
			// they follow the iteration order of the returned sets.
			for (TblMaster master : (List<TblMaster>) exporter.masters)
			{
				// When a master has photos, only photo rows are written for it, so its slaves
				// without photos get no row.
				Set<TblFoto> foto = exporter.fotoService.findByMasterId(master.getId(), exporter.activity);
				TblCustom custom = exporter.customService.findById(
						master.getTblCustomId(), exporter.activity);
				customName = custom.getNameMasterPlural();
				
				if (foto.isEmpty())
				{
					Set<TblSlave> slave = exporter.slaveService.findByMasterId(master.getId(), exporter.activity);
					
					if (slave.isEmpty())
					{
						// Master-only row: the slave, GPS and photo fields keep whatever the new
						// record starts with.
						SemicolonRecord sr = new SemicolonRecord();
						CsvExporter.fillMaster(sr, master);
						CsvExporter.fillCustom(sr, custom);
						records.add(sr);
					}
					
					else
					{
						for (TblSlave s : slave)
						{
							SemicolonRecord sr = new SemicolonRecord();
							CsvExporter.fillSlave(sr, s);
							CsvExporter.fillMaster(sr, master);
							CsvExporter.fillCustom(sr, custom);
							// The GPS target is looked up by the slave's row id and passed to
							// fillGpsTarget as returned.
							TblGPSTarget gps = exporter.gpsService.findBySlaveId(s.getRowId(), exporter.activity);
							CsvExporter.fillGpsTarget(sr, gps);
							records.add(sr);
						}
					}
				}
				
				else
				{
					for (TblFoto f : foto)
					{
						SemicolonRecord sr = new SemicolonRecord();
						// Each photo row looks up its slave by the photo's tblSlaveId. Example:
						// two photos of one slave give two rows that repeat that slave's fields.
						TblSlave s = exporter.slaveService.findById(f.getTblSlaveId(), exporter.activity);
						CsvExporter.fillSlave(sr, s);
						// UpperA is the 27th value written, under the E1 photo id column.
						sr.setValueUpperA(f.getId().toString());
						// Path column value: the name of the photo file copied beside the CSV.
						sr.setValueUpperB(new File(f.getPath()).getName());
						sr.setValueI(f.getTblSlaveId().toString());
						// Collected for the copy step below and for the mail attachments.
						exporter.fotos.add(f);
						TblGPSTarget gps = exporter.gpsService.findBySlaveId(s.getRowId(), exporter.activity);
						CsvExporter.fillGpsTarget(sr, gps);
						CsvExporter.fillMaster(sr, master);
						CsvExporter.fillCustom(sr, custom);
						records.add(sr);
					}
				}
			}
		}
		
		else
		{
			// Without photos, each master gives one row per slave, or one master-only row, and the
			// E1 and E2 photo columns are never set.
			for (TblMaster master : (List<TblMaster>) exporter.masters)
			{
				Set<TblSlave> slave = exporter.slaveService.findByMasterId(master.getId(), exporter.activity);
				TblCustom custom = exporter.customService.findById(
						master.getTblCustomId(), exporter.activity);
				customName = custom.getNameMasterPlural();
				
				if (slave.isEmpty())
				{
					SemicolonRecord sr = new SemicolonRecord();
					CsvExporter.fillMaster(sr, master);
					CsvExporter.fillCustom(sr, custom);
					records.add(sr);
				}
				
				else
				{
					for (TblSlave s : slave)
					{
						SemicolonRecord sr = new SemicolonRecord();
						CsvExporter.fillSlave(sr, s);
						CsvExporter.fillMaster(sr, master);
						CsvExporter.fillCustom(sr, custom);
						TblGPSTarget gps = exporter.gpsService.findBySlaveId(s.getRowId(), exporter.activity);
						CsvExporter.fillGpsTarget(sr, gps);
						records.add(sr);
					}
				}
			}
		}
		
		// With no rows, no folder or file is created, and exportDir and csvFile keep whatever the
		// previous run left in them.
		if (!records.isEmpty())
		{
			// One timestamp names both the folder and the file, so the two always match within a
			// run.
			exporter.timestamp = exporter.sdf.format(new Date());
			// Folder path: external storage root, then a per-package export folder, then
			// customName_timestamp.
			exporter.exportDir = new File(
					Environment.getExternalStorageDirectory() +
						(exporter.activity.getPackageName().equals(PackageNames.gpsTrackerPackage) ?
								"/GPS-Tracker CSV-Export/"
								: "/CST CSV-Export/") +
							customName + "_" + exporter.timestamp + "/");
			
			if (!exporter.exportDir.exists())
			{
				exporter.exportDir.mkdirs();
			}
			
			// Example: a custom plural Baeume gives Baeume_<timestamp>.csv inside the
			// Baeume_<timestamp> folder.
			exporter.csvFile = new File(exporter.exportDir.getAbsolutePath()+ "/" +
					customName + "_" + exporter.timestamp + ".csv");
			Resources res = exporter.activity.getResources();
			BufferedWriter bw;
			try
			{
				// FileWriter encodes in the platform default charset and replaces any file at the
				// same path.
				bw = new BufferedWriter(new FileWriter(exporter.csvFile));
				// 28 header columns, each followed by ";". The rows below must write the same 28
				// values in the same order.
				bw.write("A1 ID (Custom)"	+ ";");
				bw.write("A2"				+ ";");
				bw.write("A3"				+ ";");
				bw.write("A4"				+ ";");
				bw.write("A5"				+ ";");
				bw.write("B1 ID (Master)"	+ ";");
				bw.write("B2 (Name)"		+ ";");
				// The labels in parentheses come from string resources, so the header text follows
				// the device language while the letter codes stay fixed.
				bw.write("B3 (" + res.getString(R.string.metadaten) + ")"			+ ";");
				bw.write("C1 ID (Slave)"	+ ";");
				bw.write("C2 (Name)"		+ ";");
				bw.write("C3 (" + res.getString(R.string.metadaten) + ")"			+ ";");
				bw.write("C4 (" + res.getString(R.string.listitemBeschreibung) + ")"		+ ";");
				// D1 to D14 are the GPS columns: id, time, height and accuracy, then latitude and
				// longitude pairs in five notations.
				bw.write("D1 ID (" + res.getString(R.string.gps) + ")"		+ ";");
				bw.write("D2 (" + res.getString(R.string.zeit) + ")"		+ ";");
				bw.write("D3 (" + res.getString(R.string.hoehe) + ")"		+ ";");
				bw.write("D4 (" + res.getString(R.string.genauigkeit) + ")"	+ ";");
				bw.write("D5 (" + res.getString(R.string.breitengrad) + ")"		+ ";");
				bw.write("D6 (" + res.getString(R.string.laengengrad) + ")"		+ ";");
				bw.write("D7 (" + res.getString(R.string.breitengrad) + " " + res.getString(R.string.dezimalgrad) + ")"			+ ";");
				bw.write("D8 (" + res.getString(R.string.laengengrad) + " " + res.getString(R.string.dezimalgrad) + ")"			+ ";");
				bw.write("D9 (" + res.getString(R.string.breitengrad) + " " + res.getString(R.string.graddezimalminuten) + ")"	+ ";");
				bw.write("D10 (" + res.getString(R.string.laengengrad) + " " + res.getString(R.string.graddezimalminuten) + ")"+ ";");
				bw.write("D11 (" + res.getString(R.string.breitengrad) + " " + res.getString(R.string.gradminutendezimalsekunden) + ")"	+ ";");
				bw.write("D12 (" + res.getString(R.string.laengengrad) + " " + res.getString(R.string.gradminutendezimalsekunden) + ")"	+ ";");
				bw.write("D13 (" + res.getString(R.string.breitengrad) + " " + res.getString(R.string.gradminutensekunden) + ")"		+ ";");
				bw.write("D14 (" + res.getString(R.string.laengengrad) + " " + res.getString(R.string.gradminutensekunden) + ")"		+ ";");
				// E1 and E2 hold the photo id and file name and are filled only on photo rows.
				bw.write("E1 ID (" + res.getString(R.string.fotos) + ")"		+ ";");
				bw.write("E2 (" + res.getString(R.string.filedialog_pfad) + ")" + ";");
				bw.newLine();
				
				// Order follows the header, not the letters: L (metadata) comes before K
				// (description), and Z, X, Y (time, height, accuracy) come before N. No separator
				// is added here between values.
				for (SemicolonRecord sr : records)
				{
					// Example of the mapping: the 13th value written is M under D1 ID (GPS), and
					// the 14th is Z under D2.
					bw.write(sr.getValueA());
					bw.write(sr.getValueB());
					bw.write(sr.getValueC());
					bw.write(sr.getValueD());
					bw.write(sr.getValueE());
					bw.write(sr.getValueF());
					bw.write(sr.getValueG());
					bw.write(sr.getValueH());
					bw.write(sr.getValueI());
					bw.write(sr.getValueJ());
					bw.write(sr.getValueL());
					bw.write(sr.getValueK());
					bw.write(sr.getValueM());
					bw.write(sr.getValueZ());
					bw.write(sr.getValueX());
					bw.write(sr.getValueY());
					bw.write(sr.getValueN());
					bw.write(sr.getValueO());
					bw.write(sr.getValueP());
					bw.write(sr.getValueQ());
					bw.write(sr.getValueV());
					bw.write(sr.getValueW());
					bw.write(sr.getValueR());
					bw.write(sr.getValueS());
					bw.write(sr.getValueT());
					bw.write(sr.getValueU());
					bw.write(sr.getValueUpperA());
					bw.write(sr.getValueUpperB());
					bw.newLine();
				}
				
				bw.flush();
				bw.close();
			}
			catch (IOException e)
			{
				// The photo copy below still runs after a failed write. The error is reported only
				// in onPostExecute.
				error = e;
			}
		}
		
		// Copies each photo next to the CSV under its source file name. A failed copy is printed
		// and skipped, and the loop continues.
		if (exporter.withPhotos && !exporter.fotos.isEmpty())
		{
			for (TblFoto f : (List<TblFoto>) exporter.fotos)
			{
				File source = new File(f.getPath());
				// The copy lands in exportDir under the source file name, the same name written to
				// column E2.
				File sink = new File(exporter.exportDir, source.getName());
				try
				{
					// copyFile overwrites any file of the same name already in the folder.
					AppHelper.copyFile(source, sink);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		// The result is unused; onPostExecute works from the fields.
		return null;
	}

	@Override
	protected void onPostExecute (Object result)
	{
		super.onPostExecute(result);
		// A failed CSV write shows the error dialog instead of the success toast and the mail; copy
		// errors are only printed.
		exporter.progressDialog.dismiss();
		if (error != null)
		{
			ExportManager.showErrorDialog(exporter.activity, error, "Class: CsvExportTask.java - Method: doInBackground(Object... params)");
			return;
		}
		// Shown whenever the write did not fail, including a run that had no rows and wrote no
		// file.
		Toast.makeText(
				exporter.activity, 
				exporter.activity.getResources().getString(R.string.fileExportErfolgreich),
				Toast.LENGTH_SHORT).show();
		
		if (exporter.sendEmail)
		{
			Intent intent = new Intent (android.content.Intent.ACTION_SEND_MULTIPLE);
			// The subject string is chosen by package name, in the same way as the export folder
			// name.
			intent.putExtra(Intent.EXTRA_SUBJECT, exporter.activity.getPackageName().equals(
					PackageNames.gpsTrackerPackage) ?
					exporter.activity.getResources().getString(R.string.pdfGenerateEmailBetreffGPSTracker)
					: exporter.activity.getResources().getString(R.string.pdfGenerateEmailBetreffCST));
			intent.putExtra(Intent.EXTRA_TEXT, "");
			// Wildcard type because the CSV and the JPEG files are sent together.
			intent.setType("*/*");
			ArrayList<Uri> uris = new ArrayList<Uri>();
			File[] files;
			
			// Array holds the CSV first, then fotos.size() originals taken from their stored
			// paths, not the copies in the export folder.
			if (exporter.withPhotos)
			{
				// Example: three photos give an array of four, with the CSV at index 0 and the
				// photos at indexes 1 to 3.
				files = new File[exporter.fotos.size() + 1];
				files[0] = exporter.csvFile;
				List<File> f = new ArrayList<File>();
				
				for (TblFoto foto : (List<TblFoto>) exporter.fotos)
				{
					f.add(new File(foto.getPath()));
				}
				
				// Starts at 1 because slot 0 already holds the CSV.
				int index = 1;
				
				for (File fi : f)
				{
					files[index] = fi;
					index++;
				}
			}
			
			else
			{
				files = new File[] {exporter.csvFile};
			}
			
			for (File file : files)
			{
				// file URIs are built straight from the paths.
				uris.add(Uri.fromFile(file));
			}
			
			// All URIs travel as one EXTRA_STREAM list, which is the form ACTION_SEND_MULTIPLE
			// reads.
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			// A chooser with an empty title lets the user pick the app that sends the files.
			exporter.activity.startActivity(Intent.createChooser(
					intent, ""));
		}
	}
}
