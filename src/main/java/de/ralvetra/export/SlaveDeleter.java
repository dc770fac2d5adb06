/*
 * Deletes one slave together with its GPS target, its photo rows and both files of each photo;
 * unlike MasterDeleter it leaves folders in place.
 */
package de.ralvetra.export;

import android.app.Activity;

import de.ralvetra.data.TblFoto;
import de.ralvetra.data.TblGPSTarget;
import de.ralvetra.data.TblSlave;
import de.ralvetra.services.GpsTargetDao;
import de.ralvetra.services.PhotoDao;
import de.ralvetra.services.SlaveDao;

import java.io.File;
import java.util.Set;

public final class SlaveDeleter {
	
	private static GpsTargetDao		gpsService		= GpsTargetDao.getInstance();
	private static PhotoDao			fotoService		= PhotoDao.getInstance();
	private static SlaveDao		slaveService	= SlaveDao.getInstance();
	
	public static void deleteSlave(TblSlave slave, Activity activity){
		TblGPSTarget gpsTarget = gpsService.findBySlaveId(slave.getRowId(), activity);
		
		if(gpsTarget != null)
			gpsService.deleteRow("TBL_GPS_TARGET", gpsTarget.getId(), activity);
		
		slaveService.deleteRow("TBL_SLAVE", slave.getRowId(), activity);
		// Photos are looked up by the slave's row id after the slave row has been deleted, and
		// each image and preview file is removed before its row.
		Set<TblFoto> alFotos = fotoService.findBySlaveId(slave.getRowId(), activity);
		
		for(TblFoto foto : alFotos){
			File file = new File(foto.getPath());
			File previewFile = new File(foto.getPreviewPath());
			file.delete();
			previewFile.delete();
			fotoService.deleteRow("TBL_FOTO", foto.getId(), activity);
		}
	}

}
