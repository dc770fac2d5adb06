/*
 * Lays out a PDF report for one master and starts its export. For every slave of the master it
 * draws a GPS page and a description page and, if photos are included, list pages of photo file
 * names, collecting those photos as it goes. The layout is only built in memory here.
 * PdfExportTask, started at the end, renders, writes and optionally mails it through the package
 * fields below. Those fields belong to the shared instance and are overwritten by each exportPdf
 * call, so they must stay untouched until the task finishes.
 */
package de.ralvetra.export;

import android.app.Activity;
import android.widget.Toast;

import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.config.PackageNames;
import de.ralvetra.data.ExternalStorage;
import de.ralvetra.data.TblFoto;
import de.ralvetra.data.TblGPSTarget;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSlave;
import de.ralvetra.dialoge.ProgressDialog;
import de.ralvetra.services.GpsTargetDao;
import de.ralvetra.services.PhotoDao;
import de.ralvetra.services.SlaveDao;

import lib.pdf.writer.PdfDocument;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class PdfExporter
{

	private static PdfExporter	instance;

	/**
	 * Holds the document being built; exportPdf fills it and PdfExportTask renders it.
	 */
	PdfDocument					pdfWriter;

	ProgressDialog				progressDialog;
	TblMaster					master;
	Activity					activity;
	/**
	 * Photos whose names were listed, in order; PdfExportTask copies and attaches exactly these.
	 */
	List						fotos;
	File						outputDir;
	File						pdfFile;
	String						timestamp;
	boolean						sendEmail;
	boolean						includePhotos;
	/**
	 * Gives timestamps of the form day.month.year_hour_minute_second for the output folder name.
	 */
	SimpleDateFormat			dateFormat	= new SimpleDateFormat("dd.MM.yyyy_HH_mm_ss");

	private SlaveDao		slaveService;
	private PhotoDao			fotoService;
	private GpsTargetDao		gpsTargetService;

	public static PdfExporter getInstance()
	{
		if (instance == null)
			instance = new PdfExporter();
		return instance;
	}

	public PdfExporter()
	{
		slaveService = SlaveDao.getInstance();
		fotoService = PhotoDao.getInstance();
		gpsTargetService = GpsTargetDao.getInstance();
	}
	

	public final void exportPdf(final TblMaster master, final Activity activity, final boolean includePhotos, final boolean sendEmail)
	{
		this.sendEmail = sendEmail;
		this.includePhotos = includePhotos;
		ExternalStorage storage = AppHelper.getExternalStorage();
		// Both flags must be set; otherwise nothing is built and only the sdCardEinlegen toast is
		// shown.
		if (storage.mediaWritable && storage.mediaReadable)
		{
			String PDFHeader = "";
			if (activity.getPackageName().equals(PackageNames.gpsTrackerPackage))
				PDFHeader = activity.getResources().getString(R.string.pdfGpsTracker);
			else
				PDFHeader = activity.getResources().getString(R.string.pdfRalveTra);

			this.master = master;
			this.activity = activity;
			// The photo list and document are recreated on each call, so nothing carries over from
			// an earlier export.
			fotos = new ArrayList();
			pdfWriter = new PdfDocument(595, 842);

			Set l_tblSlave = slaveService.findByMasterId(master.getId(), activity);
			Iterator it = l_tblSlave.iterator();
			while (it.hasNext())
			{

				TblSlave tblSlave = (TblSlave) it.next();

				// The heading is drawn before any setFont in the loop, so it takes whatever font
				// is current. That is the document's default for the first slave and plain
				// Helvetica from the previous slave after that.
				pdfWriter.addText(170, 800, 16, PDFHeader);
				pdfWriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
				pdfWriter.addText(20, 750, 30, master.getMaster() + " - " + tblSlave.getSlaveName());

				pdfWriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
				pdfWriter.addText(20, 700, 16, activity.getResources().getString(R.string.gpsKoordinate));

				TblGPSTarget tblGPSTarget = gpsTargetService.findBySlaveId(tblSlave.getRowId(), activity);
				// A slave without a GPS target still gets the full page, filled from an empty
				// TblGPSTarget.
				if (tblGPSTarget == null)
				{
					tblGPSTarget = new TblGPSTarget();
				}

				pdfWriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
				pdfWriter.addText(20, 660, 14, activity.getResources().getString(R.string.zeit));
				pdfWriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
				pdfWriter.addText(160, 660, 14, tblGPSTarget.getTime());
				pdfWriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
				pdfWriter.addText(20, 640, 14, activity.getResources().getString(R.string.genauigkeit));
				pdfWriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
				pdfWriter.addText(160, 640, 14, tblGPSTarget.getAccuracy());
				pdfWriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
				pdfWriter.addText(20, 620, 14, activity.getResources().getString(R.string.hoehe));
				pdfWriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
				pdfWriter.addText(160, 620, 14, tblGPSTarget.getHeight());

				pdfWriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
				pdfWriter.addText(20, 580, 14, activity.getResources().getString(R.string.dezimalgrad));
				pdfWriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
				pdfWriter.addText(20, 560, 14, activity.getResources().getString(R.string.laengengrad));
				pdfWriter.addText(160, 560, 14, tblGPSTarget.getLongitudeDecimal());
				pdfWriter.addText(20, 540, 14, activity.getResources().getString(R.string.breitengrad));
				pdfWriter.addText(160, 540, 14, tblGPSTarget.getLatitudeDecimal());

				pdfWriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
				pdfWriter.addText(20, 500, 14, activity.getResources().getString(R.string.gradminutendezimalsekunden));
				pdfWriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
				pdfWriter.addText(20, 480, 14, activity.getResources().getString(R.string.laengengrad));
				pdfWriter.addText(160, 480, 14, tblGPSTarget.getLongitudeDegMinDecSec());
				pdfWriter.addText(20, 460, 14, activity.getResources().getString(R.string.breitengrad));
				pdfWriter.addText(160, 460, 14, tblGPSTarget.getLatitudeDegMinDecSec());

				pdfWriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
				pdfWriter.addText(20, 420, 14, activity.getResources().getString(R.string.gradminutensekunden));
				pdfWriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
				pdfWriter.addText(20, 400, 14, activity.getResources().getString(R.string.laengengrad));
				pdfWriter.addText(160, 400, 14, tblGPSTarget.getLongitudeDegMinSec());
				pdfWriter.addText(20, 380, 14, activity.getResources().getString(R.string.breitengrad));
				pdfWriter.addText(160, 380, 14, tblGPSTarget.getLatitudeDegMinSec());

				pdfWriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
				pdfWriter.addText(20, 340, 14, activity.getResources().getString(R.string.graddezimalminuten));
				pdfWriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
				pdfWriter.addText(20, 320, 14, activity.getResources().getString(R.string.laengengrad));
				pdfWriter.addText(160, 320, 14, tblGPSTarget.getLongitudeDegDecMin());
				pdfWriter.addText(20, 300, 14, activity.getResources().getString(R.string.breitengrad));
				pdfWriter.addText(160, 300, 14, tblGPSTarget.getLatitudeDegDecMin());

				// Ends the GPS page, so the description starts on its own page.
				pdfWriter.nextPage();

				pdfWriter.addText(170, 800, 16, PDFHeader);
				pdfWriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
				pdfWriter.addText(20, 750, 30, master.getMaster() + " - " + tblSlave.getSlaveName());

				// Beschreibung
				pdfWriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
				pdfWriter.addText(20, 700, 14, activity.getResources().getString(R.string.UeberschriftBeschreibung));
				pdfWriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
				pdfWriter.addText(20, 680, 14, tblSlave.getDescription());

				// y tracks the next line of the photo list and is only used once a photo is drawn.
				int y = 740;
				boolean isFirst = true;

				Set alFoto = fotoService.findBySlaveId(tblSlave.getRowId(), activity);
				// Without includePhotos no photo page is drawn and fotos stays empty, so
				// PdfExportTask copies and attaches only the PDF.
				if (includePhotos)
				{
					for (Iterator iterator = alFoto.iterator(); iterator.hasNext();)
					{
						TblFoto tblFoto = (TblFoto) iterator.next();

						this.fotos.add(tblFoto);

						if (isFirst)
						{
							pdfWriter.nextPage();
							isFirst = false;

							pdfWriter.addText(170, 800, 16, PDFHeader);
							pdfWriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
							pdfWriter.addText(20, 750, 30, master.getMaster() + " - " + tblSlave.getSlaveName());

							y = y - 40;
							pdfWriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
							pdfWriter.addText(20, y, 16, "Fotos");

							y = y - 40;
						}

						File f = new File(tblFoto.getPath());
						String fileName = f.getName();

						pdfWriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
						pdfWriter.addText(20, y, 14, fileName);

						y = y - 20;
						// Trace: y starts at 740, the "Fotos" heading goes at 700 and names at
						// 660, 640, ... 60. After 60, y becomes 40, which is below 50, so 31 names
						// fit per page and the next photo opens a new page with header and heading
						// again.
						if (y < 50)
						{
							isFirst = true;
							y = 740;
						}
					}
				}

				// Closes the slave's last page so the next slave starts on a new one.
				pdfWriter.nextPage();
			}

			// exportPdf returns at once; rendering and writing happen in the task.
			new PdfExportTask(this).execute();

		}
		else
		{
			Toast.makeText(activity, activity.getResources().getString(R.string.sdCardEinlegen), Toast.LENGTH_SHORT).show();
		}

	}

}
