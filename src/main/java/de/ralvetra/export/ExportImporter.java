/*
 * Restores a serialized export into the database and moves the matching photo files into the app's
 * storage layout. The file is read as one list of export objects. Each object holds a custom type
 * with its masters, their slaves, an optional GPS target per slave and photos per slave. Every
 * level is copied into a fresh table row with its exported id cleared and then inserted. The new
 * id becomes the parent key of the next level, so imported rows never reuse export ids. Photo
 * files are matched to records by the id embedded in their names, then renamed into place.
 */
package de.ralvetra.export;

import android.app.Activity;

import de.ralvetra.data.TblCustom;
import de.ralvetra.data.TblFoto;
import de.ralvetra.data.TblGPSTarget;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSlave;
import de.ralvetra.data.exportV2.VOExportCustomV2;
import de.ralvetra.data.exportV2.VOExportFinalV2;
import de.ralvetra.data.exportV2.VOExportFotoV2;
import de.ralvetra.data.exportV2.VOExportGPSTargetV2;
import de.ralvetra.data.exportV2.VOExportMasterV2;
import de.ralvetra.data.exportV2.VOExportSlaveV2;
import de.ralvetra.helper.StorageHelper;
import de.ralvetra.services.CustomDao;
import de.ralvetra.services.GpsTargetDao;
import de.ralvetra.services.MasterDao;
import de.ralvetra.services.PhotoDao;
import de.ralvetra.services.SlaveDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public final class ExportImporter {

	private static PhotoDao fotoService = PhotoDao.getInstance();
	private static GpsTargetDao gpsService = GpsTargetDao.getInstance();
	private static SlaveDao slaveService = SlaveDao.getInstance();
	private static MasterDao masterService = MasterDao.getInstance();
	private static CustomDao customService = CustomDao.getInstance();
	/**
	 * Produces the day.month.year stamp that ends every renamed photo file name.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	
	/**
	 * Accepts a serialized class name only if it lies in the app's data package or in java.lang,
	 * java.util or java.math. Array names are unwrapped first: a single remaining character, a
	 * primitive array such as [I, passes outright, and [[Ljava.util.Date; is reduced to
	 * java.util.Date.
	 */
	private static boolean isImportClass(String name){
		String n = name;
		boolean isArray = false;
		while(n.startsWith("[")){
			n = n.substring(1);
			isArray = true;
		}
		if(isArray){
			if(n.length() == 1)
				return true;
			if(n.startsWith("L") && n.endsWith(";"))
				n = n.substring(1, n.length()-1);
		}
		return n.startsWith("de.ralvetra.data.") || n.startsWith("java.lang.") || n.startsWith("java.util.") || n.startsWith("java.math.");
	}
	
	public static void importData(BackupImporter backupImporter, Activity activity, File importFile, List<File> alFotos){
		ObjectInputStream   ois;
		try {
			// Every class named in the stream is checked before it is resolved. An unlisted class
			// raises InvalidClassException, which reaches the IOException handler below and aborts
			// the whole import.
			ois = new ObjectInputStream( new FileInputStream( importFile ) ) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if(!isImportClass(desc.getName()))
						throw new InvalidClassException(desc.getName(), "unexpected class in import file");
					return super.resolveClass(desc);
				}
			};
			List<VOExportFinalV2>   alExport;
			// Closing in finally releases the file even when reading or the cast fails.
			try {
				alExport = (ArrayList<VOExportFinalV2>) ois.readObject();
			} finally {
				ois.close();
			}
			
			if(alExport != null){
				for(VOExportFinalV2 finalVO : alExport){
					VOExportCustomV2 expCustom = finalVO.getExpCustom();
					TblCustom custom = new TblCustom();
					custom.setId(expCustom.getId());
					custom.setNameMasterPlural(expCustom.getNameMasterPlural());
					custom.setNameMasterSingular(expCustom.getNameMasterSingular());
					custom.setNameSlavePlural(expCustom.getNameSlavePlural());
					custom.setNameSlaveSingular(expCustom.getNameSlaveSingular());
					custom.setRemovable(expCustom.getRemovable());
					custom.setSelectedCustomId(expCustom.getSelectedCustomId());
					
					// The exported id is dropped so the insert assigns a new one. The type is
					// always stored as removable (1), and backupImporter may rename it before the
					// insert.
					custom.setId(null);
					custom.setRemovable(new Long(1));
					backupImporter.makeNameUnique(custom);
					TblCustom dbCustom = customService.insert(custom, activity);
					customService.select(dbCustom, activity);
					// This new id, not the exported one, becomes the parent key of every master
					// below.
					Long tblCustomId = dbCustom.getId();
					
					for(VOExportMasterV2 master : (List<VOExportMasterV2>) finalVO.getExpCustom().getAlMaster()){
						TblMaster tblMaster = new TblMaster();
						tblMaster.setId(master.getId());
						tblMaster.setTblCustomId(master.getCustomId());
						tblMaster.setMaster(master.getMaster());
						tblMaster.setTimestamp(master.getTimestamp());
						tblMaster.setSlaveCount(master.getAnzahlSlave());
						tblMaster.setMetadata(master.getMetadaten());
						// Same pattern on each level: clear the exported id, point the row at the
						// freshly inserted parent, insert, and carry the returned id down.
						tblMaster.setId(null);
						tblMaster.setTblCustomId(tblCustomId);
						
						TblMaster dbMaster = masterService.insert(tblMaster, activity);
						Long masterId = dbMaster.getId();
						
						for(VOExportSlaveV2 slave : (List<VOExportSlaveV2>) master.getAlSlave()){
							TblSlave tblSlave = new TblSlave();
							tblSlave.setRowId(slave.getId());
							tblSlave.setDescription(slave.getBeschreibung());
							tblSlave.setMasterId(slave.getMasterId());
							tblSlave.setSlaveName(slave.getSlave());
							tblSlave.setPhotoCount(slave.getAnzahlFotos());
							tblSlave.setMetadata(slave.getMetadaten());
							tblSlave.setRowId(null);
							tblSlave.setMasterId(masterId);
							
							TblSlave dbSlave = slaveService.insert(tblSlave, activity);
							Long slaveId = dbSlave.getRowId();
														
							// A slave has at most one GPS target; when present it is linked to the
							// new slave id.
							if(slave.getGpsTarget() != null){
								VOExportGPSTargetV2 voGPSTarget = slave.getGpsTarget();
								TblGPSTarget tblGPSTarget = new TblGPSTarget();
								tblGPSTarget.setId(voGPSTarget.getId());
								tblGPSTarget.setTblSlaveId(voGPSTarget.getSlaveId());
								tblGPSTarget.setLatitudeDecimal(voGPSTarget.getBreitengradDezimalgrad());
								tblGPSTarget.setLatitudeDegDecMin(voGPSTarget.getBreitengradGradDezimalminuten());
								tblGPSTarget.setLatitudeDegMinDecSec(voGPSTarget.getBreitengradGradMinutenDezimalsekunden());
								tblGPSTarget.setLatitudeDegMinSec(voGPSTarget.getBreitengradGradMinutenSekunden());
								tblGPSTarget.setLongitudeDecimal(voGPSTarget.getLaengengradDezimalgrad());
								tblGPSTarget.setLongitudeDegDecMin(voGPSTarget.getLaengengradGradDezimalminuten());
								tblGPSTarget.setLongitudeDegMinDecSec(voGPSTarget.getLaengengradGradMinutenDezimalsekunden());
								tblGPSTarget.setLongitudeDegMinSec(voGPSTarget.getLaengengradGradMinutenSekunden());
								tblGPSTarget.setLatitude(voGPSTarget.getLatitude());
								tblGPSTarget.setLongitude(voGPSTarget.getLongitude());
								tblGPSTarget.setHeight(voGPSTarget.getHoehe());
								tblGPSTarget.setAccuracy(voGPSTarget.getGenauigkeit());
								tblGPSTarget.setTime(voGPSTarget.getZeit());
								tblGPSTarget.setId(null);
								tblGPSTarget.setTblSlaveId(slaveId);
								
								gpsService.insert(tblGPSTarget, activity);
							}
							
							for(VOExportFotoV2 foto : (List<VOExportFotoV2>) slave.getAlFotos()){
								TblFoto tblFoto = new TblFoto();
								tblFoto.setId(foto.getId());
								tblFoto.setDescription(foto.getBeschreibung());
								tblFoto.setTblMasterId(foto.getMasterId());
								tblFoto.setPath(foto.getPfad());
								tblFoto.setPreviewPath(foto.getPfadVorschau());
								tblFoto.setTblSlaveId(foto.getSlaveId());
								tblFoto.setLocation(foto.getSpeicherort());
								// The record keeps the exported path and preview path until a
								// matching file is renamed below. It is only inserted when such a
								// file exists among alFotos.
								tblFoto.setId(null);
								tblFoto.setTblMasterId(masterId);
								tblFoto.setTblSlaveId(slaveId);
								
								// Maps an exported photo id to its new database id, so a second
								// matching file for the same record reuses the stored row instead
								// of inserting another.
								HashMap<String, Long> delta = new HashMap<String, Long>();
								for(File photo : alFotos){
									// The absolute path is cut at the external-storage prefix and
									// the last piece is kept; a path without that prefix stays
									// whole.
									Scanner scanner = new Scanner (photo.getAbsolutePath());
									scanner.useDelimiter("/mnt/sdcard/");
									List<String> pathParts = new ArrayList<String>();
									while(scanner.hasNext()) {
									  pathParts.add(scanner.next());
									}
									if(pathParts.size() > 0){
										// The last '/' segment of that piece is the file name, for
										// example A#B#C#42#<date>.jpg.
										Scanner dirScanner = new Scanner (pathParts.get(pathParts.size()-1));
										dirScanner.useDelimiter("/");
										List<String> dirParts = new ArrayList<String>();
										while(dirScanner.hasNext()) {
										  dirParts.add(dirScanner.next());
										}
										String potentialName = dirParts.get(dirParts.size()-1);
										// The name must hold at least two '#'-separated parts. The
										// example splits into A, B, C, 42 and <date>.jpg, so the
										// id compared below is 42.
										Scanner nameScanner = new Scanner (potentialName);
										nameScanner.useDelimiter("#");
										List<String> nameParts = new ArrayList<String>();
										while(nameScanner.hasNext()) {
										  nameParts.add(nameScanner.next());
										}
										// the part before the date in the file name is the exported foto id
										potentialName = nameParts.get(nameParts.size()-2);
										
										if(potentialName.equals(foto.getId().toString())){
										
											boolean notContains = true;
											Long dbFotoId = null;
											for(Map.Entry<String, Long> entry : delta.entrySet()){
												if(entry.getKey().equals(potentialName)){
													dbFotoId = entry.getValue();
													notContains=false;
													break;
												}
											}
											
											if(notContains){
												// On the first match the record is inserted and its
												// new id remembered; later matches load that row
												// instead.
												tblFoto = fotoService.insert(tblFoto, activity);
												delta.put(foto.getId().toString(), tblFoto.getId());
											} else {
												tblFoto = fotoService.findById(dbFotoId, activity);
											}
											
											Long fotoId = tblFoto.getId();
											String slaveName = dbSlave.getSlaveName();
											String masterFolderName = dbMaster.getMaster();
											String customFolderName = dbCustom.getNameMasterPlural();
											
											// The target folder is <storage>/<custom plural
											// name>/<master name>/ and is created on demand. The
											// new name is
											// customPlural#master#slave#newId#date.jpg, taken from
											// the stored rows, so it carries the name after
											// makeNameUnique and the new photo id.
											File folder = new File(StorageHelper.getInstance().getStorageDir(activity).getAbsolutePath()+"/"+customFolderName+"/"+masterFolderName+"/");
											StringBuilder sb = new StringBuilder();
											sb.append(customFolderName);sb.append("#");sb.append(masterFolderName);sb.append("#");sb.append(slaveName);sb.append("#");sb.append(fotoId);sb.append("#");
											String date = dateFormat.format(new Date());
											sb.append(date);sb.append(".jpg");
											
											if(!folder.exists()){
												folder.mkdirs();
											}
											
											File newFile = new File(folder, sb.toString());
											photo.renameTo(newFile);
											tblFoto.setPath(newFile.getAbsolutePath());
											
											fotoService.update(tblFoto, activity);
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (StreamCorruptedException e) {
			throw new RuntimeException(e);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

}
