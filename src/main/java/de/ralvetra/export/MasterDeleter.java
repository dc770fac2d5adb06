/*
 * Deletes a master with everything under it. For each slave it removes the slave row, the GPS
 * target, and each photo's row along with its full and preview files. It then deletes the master
 * row and finally the master's folder in storage.
 */
package de.ralvetra.export;

import android.app.Activity;

import de.ralvetra.helper.AppHelper;

import de.ralvetra.data.TblFoto;
import de.ralvetra.data.TblGPSTarget;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSlave;
import de.ralvetra.helper.StorageHelper;
import de.ralvetra.services.CustomDao;
import de.ralvetra.services.GpsTargetDao;
import de.ralvetra.services.MasterDao;
import de.ralvetra.services.PhotoDao;
import de.ralvetra.services.SlaveDao;

import java.io.File;
import java.util.Set;

public final class MasterDeleter {
	
	private	static SlaveDao			slaveService	= SlaveDao.getInstance();
	private static PhotoDao					fotoService		= PhotoDao.getInstance();
	private static GpsTargetDao				gpsService		= GpsTargetDao.getInstance();
	private	static MasterDao			masterService	= MasterDao.getInstance();
	
	public static void deleteMaster(TblMaster master, Activity activity){
		Set<TblSlave> alSlave = slaveService.findByMasterId(master.getId(), activity);
		// Each slave's GPS target and photos are looked up by its row id after the slave row
		// itself has been deleted.
		for(TblSlave slave : alSlave){
			slaveService.deleteRow("TBL_SLAVE", slave.getRowId(), activity);
			TblGPSTarget gpsTarget = gpsService.findBySlaveId(slave.getRowId(), activity);
			
			if(gpsTarget != null)
				gpsService.deleteRow("TBL_GPS_TARGET", gpsTarget.getId(), activity);
			
			Set<TblFoto> alFoto = fotoService.findBySlaveId(slave.getRowId(), activity);
			
			for(TblFoto foto : alFoto){
				File file = new File(foto.getPath());
				File previewFile = new File(foto.getPreviewPath());
				file.delete();
				previewFile.delete();
				fotoService.deleteRow("TBL_FOTO", foto.getId(), activity);
			}
		}
		masterService.deleteRow("TBL_MASTER", master.getId(), activity);
		// Die Fotos liegen unter <Typ im Plural>/<Master>/ (PhotoFileStore)
		File orderDir = new File(StorageHelper.getInstance().getStorageDir(activity)+"/"+CustomDao.getInstance().findById(master.getTblCustomId(), activity).getNameMasterPlural()+"/"+master.getMaster());
		AppHelper.deleteDirectory(orderDir);
	}

}
