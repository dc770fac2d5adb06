/*
 * Holds one shared set of export inputs, starts a CsvExportTask on it, and offers static helpers
 * that copy entity values into SemicolonRecord columns. startExport stores the masters, activity
 * and flags in the singleton's fields before creating the task, so the task reads the values of
 * the latest call. The fill helpers map custom labels to columns A–E, the master to F–H, the slave
 * to I–L and the GPS target to M–Z. Each helper leaves its columns untouched when it is given
 * null.
 */
package de.ralvetra.export;

import android.app.Activity;

import de.ralvetra.data.SemicolonRecord;
import de.ralvetra.data.TblCustom;
import de.ralvetra.data.TblGPSTarget;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSlave;
import de.ralvetra.dialoge.ProgressDialog;
import de.ralvetra.services.CustomDao;
import de.ralvetra.services.GpsTargetDao;
import de.ralvetra.services.PhotoDao;
import de.ralvetra.services.SlaveDao;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Shared export state. The fields are package-visible so CsvExportTask can read its inputs and write
 * the progress dialog, paths and collected photos.
 */
public final class CsvExporter
{
	/**
	 * Created lazily by getInstance without synchronization, so every caller shares one exporter
	 * and its fields.
	 */
	private static CsvExporter instance;
	Activity activity;
	List masters;
	ProgressDialog progressDialog;
	/**
	 * Day-first pattern with underscores between the time fields, usable inside file names.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy_HH_mm_ss");
	SlaveDao slaveService = SlaveDao.getInstance();
	PhotoDao fotoService = PhotoDao.getInstance();
	GpsTargetDao gpsService = GpsTargetDao.getInstance();
	CustomDao customService = CustomDao.getInstance();
	File exportDir;
	File csvFile;
	String timestamp;
	List fotos;
	boolean withPhotos;
	boolean sendEmail;
	
	public static CsvExporter getInstance ()
	{
		if (instance == null)
		{
			instance = new CsvExporter();
		}
		return instance;
	}
	
	public final void startExport (
			List<TblMaster> masters,
			boolean withPhotos,
			Activity activity,
			boolean sendEmail)
	{
		// An empty list starts no task and keeps the fields from any earlier export; a null list
		// throws here.
		if (!masters.isEmpty())
		{
			this.masters = masters;
			this.activity = activity;
			this.withPhotos = withPhotos;
			this.sendEmail = sendEmail;
			// The fields are assigned before execute so that the task sees this call's values.
			new CsvExportTask(this).execute();
		}
	}
	
	static void fillMaster (SemicolonRecord sr, TblMaster master)
	{
		if (master != null)
		{
			// A non-null master must have a non-null id, since toString is called on it.
			sr.setValueF(master.getId().toString());
			sr.setValueG(master.getMaster());
			sr.setValueH(master.getMetadata());
		}
	}
	
	static void fillSlave (SemicolonRecord sr, TblSlave slave)
	{
		if (slave != null)
		{
			sr.setValueI(slave.getRowId().toString());
			sr.setValueJ(slave.getSlaveName());
			sr.setValueK(slave.getDescription());
			sr.setValueL(slave.getMetadata());
		}
	}
	
	static void fillGpsTarget (SemicolonRecord sr, TblGPSTarget gps)
	{
		if (gps != null)
		{
			// Latitude and longitude are stored both raw and in four preformatted notations, one
			// per column pair from N/O to V/W.
			sr.setValueM(gps.getId().toString());
			sr.setValueN(gps.getLatitude().toString());
			sr.setValueO(gps.getLongitude().toString());
			sr.setValueP(gps.getLatitudeDecimal());
			sr.setValueQ(gps.getLongitudeDecimal());
			sr.setValueR(gps.getLatitudeDegMinDecSec());
			sr.setValueS(gps.getLongitudeDegMinDecSec());
			sr.setValueT(gps.getLatitudeDegMinSec());
			sr.setValueU(gps.getLongitudeDegMinSec());
			sr.setValueV(gps.getLatitudeDegDecMin());
			sr.setValueW(gps.getLongitudeDegDecMin());
			sr.setValueX(gps.getHeight());
			sr.setValueY(gps.getAccuracy());
			sr.setValueZ(gps.getTime());
		}
	}
	
	static void fillCustom (SemicolonRecord sr, TblCustom custom)
	{
		if (custom != null)
		{
			// Custom labels fill the leading columns A to E, so they come before the master, slave
			// and GPS data in each record.
			sr.setValueA(custom.getId().toString());
			sr.setValueB(custom.getNameMasterPlural());
			sr.setValueC(custom.getNameMasterSingular());
			sr.setValueD(custom.getNameSlavePlural());
			sr.setValueE(custom.getNameSlaveSingular());
		}
	}
}
