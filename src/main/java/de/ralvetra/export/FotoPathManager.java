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
		Scanner scanner3 = new Scanner (path);
		scanner3.useDelimiter("#");
		List<String> array3 = new ArrayList<String>();
		while(scanner3.hasNext()) {
		  array3.add(scanner3.next());
		}
		return array3;
	}
	
	private static List<String> buildDirParts(String path){
		Scanner scanner = new Scanner (path);
		scanner.useDelimiter("/");
		List<String> array1 = new ArrayList<String>();
		while(scanner.hasNext()) {
		  array1.add(scanner.next());
		}
		return array1;
	}
	
	public final String moveFoto(Activity activity, TblFoto foto, String customFolder, String masterFolder, String slave){
		List<String> old1 = buildDirParts(foto.getPath());
		List<String> old2 = buildDirParts(foto.getPreviewPath());
		List<String> parts1 = buildFileNameParts(old1.get(old1.size()-1));
		List<String> parts2 = buildFileNameParts(old2.get(old2.size()-1));
		old1.remove(old1.size()-1);
		old2.remove(old2.size()-1);
		
		String oldPath = new String();
		List<String> oldPathTemp = new ArrayList<String>(old1);
		if(customFolder != null)
			oldPathTemp.remove(oldPathTemp.size()-1);
		for(String old : oldPathTemp)
			oldPath = oldPath + old + "/";
		
		String folder = buildDirPath(old1, customFolder, masterFolder);
		String fileName1 = buildFileName(parts1, customFolder, masterFolder, slave);
		String fileName2 = buildFileName(parts2, customFolder, masterFolder, slave);
		String newPath1 = folder + fileName1;
		String newPath2 = folder + fileName2;
		
		File dir = new File(folder);
		if(!dir.exists())
			dir.mkdirs();
		File file1 = new File(foto.getPath());
		File newFile1 = new File(newPath1);
		if(file1.exists() && !file1.renameTo(newFile1))
			newPath1 = foto.getPath();
		File file2 = new File(foto.getPreviewPath());
		File newFile2 = new File(newPath2);
		if(file2.exists() && !file2.renameTo(newFile2))
			newPath2 = foto.getPreviewPath();
		foto.setPath(newPath1);
		foto.setPreviewPath(newPath2);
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
