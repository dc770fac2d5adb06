/*
 * Moves a photo and its preview to a folder and file name rebuilt from new custom, master and
 * slave names, and can also compute such a path without touching files. Paths are split into '/'
 * segments and '#' name parts. The last two directories count as the custom and master folders,
 * and the first three name parts as custom, master and slave. Each is replaced only when a
 * non-null value is given. moveFoto renames the files and saves the record through the photo DAO.
 */
package de.ralvetra.export;

import android.app.Activity;

import de.ralvetra.data.TblFoto;
import de.ralvetra.services.PhotoDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public final class FotoPathManager {
	
	private PhotoDao fotoService = PhotoDao.getInstance();
	private static FotoPathManager instance;
	
	public static FotoPathManager getInstance(){
		if(instance == null)
			instance = new FotoPathManager();
		
		return instance;
	}
	
	/**
	 * Removes the last two entries from the caller's list before rebuilding. For example, segments
	 * s, Orders, Order1 with customFolder Jobs and masterFolder null give /s/Jobs/Order1/.
	 */
	private static String buildDirPath(List<String> dirs, String customFolder, String masterFolder){
		StringBuilder sb = new StringBuilder();
		String orderDir = dirs.get(dirs.size()-1);
		String customDir = dirs.get(dirs.size()-2);
		dirs.remove(dirs.size()-2);
		dirs.remove(dirs.size()-1);
		sb.append("/");
		for(String dir : dirs)
			sb.append(dir+"/");
		if(customFolder != null)
			sb.append(customFolder+"/");
		else
			sb.append(customDir+"/");
		if(masterFolder != null)
			sb.append(masterFolder+"/");
		else
			sb.append(orderDir+"/");
		return sb.toString();
	}
	
	/**
	 * Needs at least five parts, and the id and the final date.jpg part are always kept. For
	 * example, Orders#Order1#Item#42#<date>.jpg with slaveName Box gives
	 * Orders#Order1#Box#42#<date>.jpg.
	 */
	private static String buildFileName(List<String> parts, String customSingular, String masterSingular, String slaveName){
		StringBuilder sb = new StringBuilder();
		if(customSingular != null)
			sb.append(customSingular+"#");
		else
			sb.append(parts.get(0)+"#");
		if(masterSingular != null)
			sb.append(masterSingular+"#");
		else
			sb.append(parts.get(1)+"#");
		if(slaveName != null)
			sb.append(slaveName+"#");
		else
			sb.append(parts.get(2)+"#");
		sb.append(parts.get(3)+"#");
		sb.append(parts.get(4));
		return sb.toString();
	}
	
	private static List<String> buildFileNameParts(String path){
		Scanner scanner = new Scanner (path);
		scanner.useDelimiter("#");
		List<String> parts = new ArrayList<String>();
		while(scanner.hasNext()) {
		  parts.add(scanner.next());
		}
		return parts;
	}
	
	private static List<String> buildDirParts(String path){
		Scanner scanner = new Scanner (path);
		scanner.useDelimiter("/");
		List<String> parts = new ArrayList<String>();
		while(scanner.hasNext()) {
		  parts.add(scanner.next());
		}
		return parts;
	}
	
	public final String moveFoto(Activity activity, TblFoto foto, String customFolder, String masterFolder, String slave){
		List<String> fotoDirs = buildDirParts(foto.getPath());
		List<String> previewDirs = buildDirParts(foto.getPreviewPath());
		List<String> fotoNameParts = buildFileNameParts(fotoDirs.get(fotoDirs.size()-1));
		List<String> previewNameParts = buildFileNameParts(previewDirs.get(previewDirs.size()-1));
		fotoDirs.remove(fotoDirs.size()-1);
		previewDirs.remove(previewDirs.size()-1);
		
		// Built from a copy because buildDirPath shortens fotoDirs. With a new custom folder the
		// master segment is dropped, so the result ends at the old custom folder; otherwise it
		// ends at the old master folder.
		String oldPath = new String();
		List<String> oldPathTemp = new ArrayList<String>(fotoDirs);
		if(customFolder != null)
			oldPathTemp.remove(oldPathTemp.size()-1);
		for(String old : oldPathTemp)
			oldPath = oldPath + old + "/";
		
		// The preview goes into the folder derived from the photo path; only its file name comes
		// from the preview path.
		String folder = buildDirPath(fotoDirs, customFolder, masterFolder);
		String fotoName = buildFileName(fotoNameParts, customFolder, masterFolder, slave);
		String previewName = buildFileName(previewNameParts, customFolder, masterFolder, slave);
		String newFotoPath = folder + fotoName;
		String newPreviewPath = folder + previewName;
		
		File dir = new File(folder);
		if(!dir.exists())
			dir.mkdirs();
		File fotoFile = new File(foto.getPath());
		File newFotoFile = new File(newFotoPath);
		// Only a failed rename of an existing file keeps the old path; a missing file still gets
		// the new path recorded.
		if(fotoFile.exists() && !fotoFile.renameTo(newFotoFile))
			newFotoPath = foto.getPath();
		File previewFile = new File(foto.getPreviewPath());
		File newPreviewFile = new File(newPreviewPath);
		if(previewFile.exists() && !previewFile.renameTo(newPreviewFile))
			newPreviewPath = foto.getPreviewPath();
		foto.setPath(newFotoPath);
		foto.setPreviewPath(newPreviewPath);
		fotoService.update(foto, activity);
		
		return oldPath;
	}
	
	// only the custom folder is replaced; master and slave parts are kept from the old path
	public final String buildPath(String oldPath, String customFolder, String masterFolder, String slave){
		List<String> dirs = buildDirParts(oldPath);
		List<String> fileNameParts = buildFileNameParts(dirs.get(dirs.size()-1));
		dirs.remove(dirs.size()-1);
		String folder = buildDirPath(dirs, customFolder, null);
		String fileName = buildFileName(fileNameParts, customFolder, null, null);
		return folder + fileName;
	}

}
