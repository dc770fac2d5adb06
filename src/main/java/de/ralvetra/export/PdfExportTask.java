/*
 * Runs the file work of a PDF export off the UI thread, reading and writing the package fields of
 * the PdfExporter passed in. onPreExecute shows the progress dialog. doInBackground renders the
 * document, writes it and copies the listed photos next to it. onPostExecute dismisses the dialog,
 * then reports the result or opens an email chooser. Only a failure writing the PDF is kept in
 * error, and it suppresses both the success toast and the email.
 */
package de.ralvetra.export;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.config.PackageNames;
import de.ralvetra.data.TblFoto;
import de.ralvetra.dialoge.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

final class PdfExportTask
	extends AsyncTask
{

	private PdfExporter	exporter;
	private IOException	error;

	PdfExportTask(PdfExporter exporter)
	{
		super();
		this.exporter = exporter;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		String PDFContent = exporter.pdfWriter.build();

		exporter.timestamp = exporter.dateFormat.format(new Date());
		// The folder name depends on the app package and adds the master name and a timestamp.
		// Outside the GPS-Tracker package, master "Oak" gives "CST PDF-Export/Oak_<timestamp>/".
		exporter.outputDir = new File(Environment.getExternalStorageDirectory() + (exporter.activity.getPackageName().equals(PackageNames.gpsTrackerPackage) ? "/GPS-Tracker PDF-Export/" : "/CST PDF-Export/") + exporter.master.getMaster() + "_" + exporter.timestamp + "/");

		if (!exporter.outputDir.exists())
		{
			exporter.outputDir.mkdirs();
		}

		exporter.pdfFile = new File(exporter.outputDir.getAbsolutePath() + "/" + exporter.master.getMaster() + ".pdf");
		if (exporter.pdfFile.exists())
		{
			exporter.pdfFile.delete();
		}

		try
		{
			exporter.pdfFile.createNewFile();
			FileOutputStream out = new FileOutputStream(exporter.pdfFile);
			try
			{
				// ISO-8859-1 writes one byte per character of the built document string.
				out.write(PDFContent.getBytes("ISO-8859-1"));
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			error = e;
		}

		// Photos are copied even if the PDF write failed. A failed copy is printed and the
		// remaining photos are still copied.
		if (exporter.includePhotos && !exporter.fotos.isEmpty())
		{
			for (Iterator iterator = exporter.fotos.iterator(); iterator.hasNext();)
			{
				TblFoto fotoFrom = (TblFoto) iterator.next();
				File inFile = new File(fotoFrom.getPath());
				File outFile = new File(exporter.outputDir, inFile.getName());

				try
				{
					AppHelper.copyFile(inFile, outFile);
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		exporter.progressDialog.dismiss();
		if (error != null)
		{
			ExportManager.showErrorDialog(exporter.activity, error, "Class: PdfExportTask.java - Method: doInBackground(Object... params)");
			return;
		}
		Toast.makeText(exporter.activity, exporter.activity.getResources().getString(R.string.fileExportErfolgreich), Toast.LENGTH_SHORT).show();

		if (exporter.sendEmail)
		{
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);

			// the mail subject
			String emailText;
			if (exporter.activity.getPackageName().equals(PackageNames.gpsTrackerPackage))
				emailText = exporter.activity.getResources().getString(R.string.pdfGenerateEmailBetreffGPSTracker);
			else
				emailText = exporter.activity.getResources().getString(R.string.pdfGenerateEmailBetreffCST);

			emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailText);
			emailIntent.putExtra(Intent.EXTRA_TEXT, "");
			emailIntent.setType("*/*");

			ArrayList<Uri> uris = new ArrayList<Uri>();
			// convert from paths to Android friendly Parcelable Uri's
			File[] files;
			// Attaches the PDF first, then each photo at its original path rather than the copy in
			// the output folder. The array therefore has one slot more than the photo list.
			if (exporter.includePhotos)
			{
				files = new File[exporter.fotos.size() + 1];
				files[0] = exporter.pdfFile;

				List fotosList = new ArrayList();

				for (Iterator iterator = exporter.fotos.iterator(); iterator.hasNext();)
				{
					TblFoto fotoFrom = (TblFoto) iterator.next();
					fotosList.add(new File(fotoFrom.getPath()));
				}

				int i = 1;
				for (Iterator iterator = fotosList.iterator(); iterator.hasNext();)
				{
					File fileNext = (File) iterator.next();
					files[i] = fileNext;
					i++;
				}
			}
			else
			{
				files = new File[1];
				files[0] = exporter.pdfFile;
			}


			for (File file : files)
				uris.add(Uri.fromFile(file));

			emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

			exporter.activity.startActivity(Intent.createChooser(emailIntent, ""));
		}
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();

		// Created on the UI thread before doInBackground runs. onPostExecute dismisses it whether
		// or not an error occurred.
		exporter.progressDialog = new ProgressDialog(exporter.activity, R.style.MyStandardAlertDialog, R.string.menuPdfExport, R.string.pdfWirdGeneriert);
		exporter.progressDialog.show();
	}

}
