/*
 * Creates the image file for a photo record and loads stored images as small bitmaps.
 * createPhotoFile looks up the custom entry of the photo's master and removes line separators from
 * the custom plural name, master name and slave name, writing each cleaned name back through its
 * DAO. It then builds a file name from those names, the photo id, today's date and a thumbnail
 * suffix. The file goes into a custom/master folder under either the StorageHelper directory or
 * the app's private directory, chosen by the photo's location, and paths resolving outside that
 * base are refused.
 */
package de.ralvetra.services;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.ralvetra.data.TblCustom;
import de.ralvetra.data.TblFoto;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSlave;
import de.ralvetra.enumerations.Speicherort;
import de.ralvetra.enumerations.ThumbnailEnum;
import de.ralvetra.helper.StorageHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class PhotoFileStore {

    private static PhotoFileStore instance;
    private CustomDao customDao;
    private MasterDao masterDao;
    private SlaveDao slaveDao;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

    public PhotoFileStore() {
        customDao = CustomDao.getInstance();
        masterDao = MasterDao.getInstance();
        slaveDao = SlaveDao.getInstance();
    }

    public static PhotoFileStore getInstance() {
        if (instance == null) {
            instance = new PhotoFileStore();
        }
        return instance;
    }

    /**
     * Compares canonical paths, so .. segments and links are resolved first. The separator is
     * appended so that a sibling such as /a/files2 is not counted as inside /a/files. Any
     * IOException counts as outside.
     */
    private static boolean isInsideDirectory(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Decodes the full image and stretches it to 150 × 150 pixels without filtering, ignoring
     * aspect ratio. Returns null when the file is missing or cannot be decoded. A null path makes
     * new File throw NullPointerException, which is caught and also yields null.
     */
    public static Bitmap loadScaledBitmap(String photoPath) {
        Bitmap thumbnail = null;

        try{
            File imageFile = new File(photoPath);

            if (imageFile.exists()) {
                Bitmap image = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                if (image != null) {
                    thumbnail = Bitmap.createScaledBitmap(image, 150, 150, false);
                }
            }
        }catch (NullPointerException e){
        }

        return thumbnail;
    }

    public final File createPhotoFile(final Activity activity, final TblFoto tblFoto, TblSlave tblSlave,
                                TblMaster tblMaster, final ThumbnailEnum flag, boolean createReports) {
        File file = null;
        // Expects the master's custom row to exist and the photo's location to be set; a null from
        // findById or getLocation would throw further down.
        TblCustom tblCustomSelected = customDao.findById(tblMaster.getTblCustomId(), activity);
        String path = "";

        // workaround to prevent \n in path name
        if(tblCustomSelected.getNameMasterPlural().contains(System.getProperty("line.separator"))){
            tblCustomSelected.setNameMasterPlural(tblCustomSelected.getNameMasterPlural().replace(System.getProperty("line.separator"), ""));
            customDao.update(tblCustomSelected, activity);
        }

        if(tblMaster.getMaster().contains(System.getProperty("line.separator"))){
            tblMaster.setMaster(tblMaster.getMaster().replace(System.getProperty("line.separator"), ""));
            masterDao.update(tblMaster, activity);
        }

        if(tblSlave.getSlaveName().contains(System.getProperty("line.separator"))){
            tblSlave.setSlaveName(tblSlave.getSlaveName().replace(System.getProperty("line.separator"), ""));
            slaveDao.update(tblSlave, activity);
        }

        // Produces names like Trees#Oak#Leaf#7#dd.MM.yyyy.jpg, with today's date in that pattern.
        // The slave name appears only in the file name, not in the folder.
        path += tblCustomSelected.getNameMasterPlural() + "#";
        path += tblMaster.getMaster() + "#";
        path += tblSlave.getSlaveName() + "#";
        path += tblFoto.getId() + "#";
        // The same photo id and flag on the same day map to the same name, so a second call finds
        // the existing file.
        path += dateFormat.format(new Date());

        if(flag == ThumbnailEnum.THUMBNAIL){
            path += "_" + "thumbnail.jpg";
        }else if(flag == ThumbnailEnum.THUMBNAIL_MINI){
            path += "_" + "thumbnail_mini.jpg";
        }else{
            path += ".jpg";
        }

        // A location matching neither value leaves file null, and null is returned.
        if(tblFoto.getLocation().equals(Speicherort.SDKARTE.getValue())) {
            // Sd Karte
            StorageHelper storageHelper = StorageHelper.getInstance();
            File rootDir = storageHelper.getStorageDir(activity);
            File dir = new File(rootDir.getAbsolutePath() + "/" + tblCustomSelected.getNameMasterPlural() + "/" + tblMaster.getMaster() + "/");
            File target = new File(dir, path);

            // The check runs before mkdirs, so a custom or master name that climbs out of rootDir
            // returns null before any directory or file is created.
            if (!isInsideDirectory(rootDir, target)) {
                return null;
            }

            if (!dir.exists()) {
                dir.mkdirs();
            }

            file = target;

            // An existing file is reused, not replaced. A failed createNewFile is only printed, so
            // the returned File may not exist on disk.
            if(!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
        }else if(tblFoto.getLocation().equals(Speicherort.LOKAL.getValue())){
            // Handy
            File mediaStorageDir = new ContextWrapper(activity).getDir("files", Context.MODE_PRIVATE);
            File dir = new File(mediaStorageDir.getPath() + "/" + tblCustomSelected.getNameMasterPlural() + "/" + tblMaster.getMaster() + "/");
            File target = new File(dir, path);

            // Same containment check as for the storage directory, here against the private
            // directory.
            if (!isInsideDirectory(mediaStorageDir, target)) {
                return null;
            }

            if (!dir.exists()) {
                dir.mkdirs();
            }

            file = target;

            if(!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }
}
