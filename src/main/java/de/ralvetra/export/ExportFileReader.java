/*
 * Imports the older backup format, where the .cst file holds a Java-serialized ArrayList of
 * VOExportFinal objects, each a custom with its masters, slaves, GPS targets and photos. Every
 * object is copied into a new table row with its exported id cleared so the DAO assigns a fresh
 * one. Each child row is linked to the id its parent just received. A photo row is only created
 * when a matching extracted .jpg is found; that file is then moved into the storage tree under the
 * new names and its new path stored. Checked I/O and class errors leave as RuntimeException.
 */
package de.ralvetra.export;

import android.app.Activity;

import de.ralvetra.data.TblCustom;
import de.ralvetra.data.TblFoto;
import de.ralvetra.data.TblGPSTarget;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSlave;
import de.ralvetra.data.export.VOExportCustom;
import de.ralvetra.data.export.VOExportFinal;
import de.ralvetra.data.export.VOExportFoto;
import de.ralvetra.data.export.VOExportGPSTarget;
import de.ralvetra.data.export.VOExportMaster;
import de.ralvetra.data.export.VOExportSlave;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ExportFileReader
{
	/**
	 * DAO singletons fetched once when the class loads and shared by every import.
	 */
	private static PhotoDao			fotoService			= PhotoDao.getInstance();
	private static GpsTargetDao		gpsTargetService	= GpsTargetDao.getInstance();
	private static SlaveDao		slaveService		= SlaveDao.getInstance();
	private static MasterDao		masterService		= MasterDao.getInstance();
	private static CustomDao		customService		= CustomDao.getInstance();

	/**
	 * Supplies the day.month.year stamp written as the last part of each moved image's file name.
	 */
	private static SimpleDateFormat	dateFormat			= new SimpleDateFormat("dd.MM.yyyy");

	/**
	 * Allows only a primitive or a class under java.lang, java.util or de.ralvetra.data.export.
	 * Array brackets and the L...; wrapper are stripped first, so "[[Ljava.lang.String;" reduces
	 * to "java.lang.String" and "[I" to the one-letter "I".
	 */
	private static boolean isExportClass(final String className)
	{
		String name = className;
		while (name.startsWith("["))
			name = name.substring(1);
		if (name.length() == 1)
			return true;
		if (name.startsWith("L") && name.endsWith(";"))
			name = name.substring(1, name.length() - 1);
		return name.startsWith("java.lang.") || name.startsWith("java.util.") || name.startsWith("de.ralvetra.data.export.");
	}

	public static void importExport(final BackupImporter backupImporter, final Activity activity, final File cstFile, final List jpgFiles)
	{
		try
		{

			// resolveClass runs for each class descriptor in the stream before that class is
			// loaded, so an object from any other package is refused with InvalidClassException.
			// That exception is an IOException and ends in the catch below.
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(cstFile))
			{
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
				{
					if (!isExportClass(desc.getName()))
						throw new InvalidClassException(desc.getName(), "Unexpected class in export file");
					return super.resolveClass(desc);
				}
			};

			/*
			 * Objekt einlesen
			 */
			ArrayList<VOExportFinal> alVO;
			try
			{
				// Reads a single top-level object. The cast is unchecked, so element types are
				// only tested when the loop below takes each element.
				alVO = (ArrayList<VOExportFinal>) ois.readObject();
			}
			finally
			{
				ois.close();
			}

			// A null top-level object imports nothing and returns normally.
			if (alVO != null)
			{
				for (VOExportFinal exportFinal : alVO)
				{
					VOExportCustom voExportCustom = exportFinal.getExpCustom();

					/*
					 * --------------- Custom -----------------------
					 */
					TblCustom originalCustom = new TblCustom();

					originalCustom.setId(voExportCustom.getId());
					originalCustom.setNameMasterPlural(voExportCustom.getNameMasterPlural());
					originalCustom.setNameMasterSingular(voExportCustom.getNameMasterSingular());
					originalCustom.setNameSlavePlural(voExportCustom.getNameSlavePlural());
					originalCustom.setNameSlaveSingular(voExportCustom.getNameSlaveSingular());
					originalCustom.setRemovable(voExportCustom.getRemovable());
					originalCustom.setSelectedCustomId(voExportCustom.getSelectedCustomId());

					// The copied id and removable values are overwritten. A null id lets insert
					// assign a new one, and removable is forced to 1 whatever the export held.
					originalCustom.setId(null);
					originalCustom.setRemovable(1L);

					// Renamed before insert so the check doesn't match the row itself. The final
					// name also becomes the first folder of every moved image path.
					backupImporter.makeNameUnique(originalCustom);

					originalCustom = customService.insert(originalCustom, activity);

					// Custom selektieren ("selected"), ist dann in DB
					// eingetragen
					customService.select(originalCustom, activity);

					Long customId = originalCustom.getId();

					for (VOExportMaster voExportMaster : (List<VOExportMaster>) exportFinal.getExpCustom().getAlMaster())
					{

						TblMaster originalMaster = new TblMaster();

						originalMaster.setId(voExportMaster.getId());
						originalMaster.setTblCustomId(voExportMaster.getCustomId());
						originalMaster.setMaster(voExportMaster.getMaster());
						originalMaster.setTimestamp(voExportMaster.getTimestamp());
						originalMaster.setSlaveCount(voExportMaster.getAnzahlSlave());

						// Same pattern as the custom: the export's own id and custom id are
						// replaced by null and by the id of the custom inserted above.
						originalMaster.setId(null);
						originalMaster.setTblCustomId(customId);

						originalMaster = masterService.insert(originalMaster, activity);

						Long masterId = originalMaster.getId();

						for (VOExportSlave voExportSlave : (List<VOExportSlave>) voExportMaster.getAlSlave())
						{

							TblSlave originalSlave = new TblSlave();

							originalSlave.setRowId(voExportSlave.getId());
							originalSlave.setDescription(voExportSlave.getBeschreibung());
							originalSlave.setMasterId(voExportSlave.getMasterId());
							originalSlave.setSlaveName(voExportSlave.getSlave());
							originalSlave.setPhotoCount(voExportSlave.getAnzahlFotos());

							// Ties the slave to the new master. slaveId below then links the GPS
							// target and the photos.
							originalSlave.setRowId(null);
							originalSlave.setMasterId(masterId);

							originalSlave = slaveService.insert(originalSlave, activity);

							Long slaveId = originalSlave.getRowId();

									// At most one GPS target per slave is read; a null one is
									// skipped and only its slave id is remapped.
									if (voExportSlave.getGpsTarget() != null)
									{
										VOExportGPSTarget voExportGPSTarget = voExportSlave.getGpsTarget();

										TblGPSTarget originalGPSTarget = new TblGPSTarget();

										originalGPSTarget.setId(voExportGPSTarget.getId());
										originalGPSTarget.setTblSlaveId(voExportGPSTarget.getSlaveId());
										originalGPSTarget.setLatitudeDecimal(voExportGPSTarget.getBreitengradDezimalgrad());
										originalGPSTarget.setLatitudeDegDecMin(voExportGPSTarget.getBreitengradGradDezimalminuten());
										originalGPSTarget.setLatitudeDegMinDecSec(voExportGPSTarget.getBreitengradGradMinutenDezimalsekunden());
										originalGPSTarget.setLatitudeDegMinSec(voExportGPSTarget.getBreitengradGradMinutenSekunden());
										originalGPSTarget.setLongitudeDecimal(voExportGPSTarget.getLaengengradDezimalgrad());
										originalGPSTarget.setLongitudeDegDecMin(voExportGPSTarget.getLaengengradGradDezimalminuten());
										originalGPSTarget.setLongitudeDegMinDecSec(voExportGPSTarget.getLaengengradGradMinutenDezimalsekunden());
										originalGPSTarget.setLongitudeDegMinSec(voExportGPSTarget.getLaengengradGradMinutenSekunden());
										originalGPSTarget.setLatitude(voExportGPSTarget.getLatitude());
										originalGPSTarget.setLongitude(voExportGPSTarget.getLongitude());
										originalGPSTarget.setHeight(voExportGPSTarget.getHoehe());
										originalGPSTarget.setAccuracy(voExportGPSTarget.getGenauigkeit());
										originalGPSTarget.setTime(voExportGPSTarget.getZeit());

										originalGPSTarget.setId(null);
										originalGPSTarget.setTblSlaveId(slaveId);

										gpsTargetService.insert(originalGPSTarget, activity);
									}

									for (VOExportFoto voExportFoto : (List<VOExportFoto>) voExportSlave.getAlFotos())
									{

										// Built here but not inserted until a .jpg whose name
										// carries this photo's exported id turns up. With no
										// matching file, the photo row is never created.
										TblFoto originalFoto = new TblFoto();

										originalFoto.setId(voExportFoto.getId());
										originalFoto.setDescription(voExportFoto.getBeschreibung());
										originalFoto.setTblMasterId(voExportFoto.getMasterId());
										originalFoto.setPath(voExportFoto.getPfad());
										originalFoto.setPreviewPath(voExportFoto.getPfadVorschau());
										originalFoto.setTblSlaveId(voExportFoto.getSlaveId());
										originalFoto.setLocation(voExportFoto.getSpeicherort());

										originalFoto.setId(null);
										originalFoto.setTblMasterId(masterId);
										originalFoto.setTblSlaveId(slaveId);

										// Created anew for each exported photo, so it only handles
										// several .jpg files matching the same photo. The first
										// match inserts the row; later matches reload it by id and
										// are moved under the same new id.
										Map fotoIdsImport = new HashMap();

										for (Iterator iterator = jpgFiles.iterator(); iterator.hasNext();)
										{
											File file = (File) iterator.next();

											java.util.Scanner scanner = new java.util.Scanner(file.getAbsolutePath());
											// Keeps the text after the last "/mnt/sdcard/" in the
											// path, or the whole path if it doesn't occur. The
											// last "/" segment of that text is the file name.
											scanner.useDelimiter("/mnt/sdcard/");
											List<String> pathParts = new ArrayList();
											while (scanner.hasNext())
											{
												String next = scanner.next();
												pathParts.add(next);
											}

											if (pathParts.size() > 0)
											{

												java.util.Scanner dirScanner = new java.util.Scanner(pathParts.get(pathParts.size() - 1));
												dirScanner.useDelimiter("/");
												List<String> dirParts = new ArrayList();

												while (dirScanner.hasNext())
												{
													String next = dirScanner.next();
													dirParts.add(next);
												}

												String fullFileName = dirParts.get(dirParts.size() - 1);

												// The name must contain at least one '#'. For
												// "A#B#C#12#stamp.jpg" the parts are A, B, C, 12 and
												// stamp.jpg, and the second to last, "12", is
												// compared as a string with the exported photo id.
												java.util.Scanner nameScanner = new java.util.Scanner(fullFileName);
												nameScanner.useDelimiter("#");
												List<String> nameParts = new ArrayList();

												while (nameScanner.hasNext())
												{
													String next = nameScanner.next();
													nameParts.add(next);
												}

												// Foto-Id ist der vorletzte durch '#' getrennte Teil des Dateinamens
												String fotoId = nameParts.get(nameParts.size() - 2);

												// Vergleiche auf Gleichheit
												if (fotoId.equals(voExportFoto.getId().toString()))
												{
													// nun entsprechende Object
													// neu erzeugen und bei
													// Parents neu binden ...

													Set fotoIdsImportEntrySet = fotoIdsImport.entrySet();
													// Scans the entries, keyed by old id string, for a
													// new id stored by an earlier match of this photo.
													Long fotoIdNew = null;
													boolean isNewFoto = true;
													if (!fotoIdsImportEntrySet.isEmpty())
													{
														for (Iterator iterator2 = fotoIdsImportEntrySet.iterator(); iterator2.hasNext();)
														{
															Map.Entry mapEntry = (Map.Entry) iterator2.next();

															if (mapEntry.getKey().equals(fotoId))
															{
																isNewFoto = false;
																fotoIdNew = (Long) mapEntry.getValue();
																break;
															}
														}
													}

													if (isNewFoto)
													{
														originalFoto = fotoService.insert(originalFoto, activity);

														fotoIdNew = originalFoto.getId();
														fotoIdsImport.put(voExportFoto.getId().toString(), fotoIdNew);
													}
													else
													{
														originalFoto = fotoService.findById(fotoIdNew, activity);
													}

													fotoIdNew = originalFoto.getId();

													// The path uses the names as stored, after
													// makeNameUnique: storage dir/custom/master/ with
													// file name custom#master#slave#newId#date.jpg. That
													// keeps the id second to last, the position the
													// parser above reads.
													String slaveNew = originalSlave.getSlaveName();
													String masterNew = originalMaster.getMaster();
													String customNew = originalCustom.getNameMasterPlural();

													// Baue Zielverzeichnis
													// zusammen
													File targetDir = new File(StorageHelper.getInstance().getStorageDir(activity).getAbsolutePath() + "/" + customNew + "/" + masterNew + "/");
													// Erzeuge den Neuen Namen
													String fileName = customNew + "#" + masterNew + "#" + slaveNew + "#" + fotoIdNew + "#" + dateFormat.format(new Date()) + ".jpg";

													// mkdirs creates the custom and master folders on
													// first use; later photos of the same master reuse
													// them.
													if (!targetDir.exists())
													{
														targetDir.mkdirs();
													}

													File targetFile = new File(targetDir, fileName);
													// Moves the image out of the unpacked directory,
													// which BackupImporter deletes after the import, and
													// the stored path then follows it.
													file.renameTo(targetFile);

													// Schreibe neuen Foto-Pfad
													originalFoto.setPath(targetFile.getAbsolutePath());
													fotoService.update(originalFoto, activity);
												}
											}
										}

									}

							}

						}
					
				}
			}
		}
		catch (StreamCorruptedException e)
		{
			// Each checked failure is wrapped unchanged. When called as BackupImporter's fallback,
			// it propagates out of importBackup after the unpacked directory is deleted.
			throw new RuntimeException(e);
		}
		catch (FileNotFoundException e)
		{
			throw new RuntimeException(e);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		catch (ClassNotFoundException e)
		{
			throw new RuntimeException(e);
		}
	}

}
