/*
 * Starts one export of master records and holds its state. startExport stores the chosen masters,
 * the activity and the photo and share flags, then runs an ExportTask. That task reads those
 * fields and the DAO singletons from this object and writes back exportDir, tempDir, archiveFile
 * and progressDialog. zipPhotos packs the photo paths of one slave into an archive for the task,
 * and showErrorDialog is how the task reports a failed write.
 */
package de.ralvetra.export;

import android.app.Activity;
import android.widget.Toast;

import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.data.TblFoto;
import de.ralvetra.dialoge.MyStandardAlertDialog;
import de.ralvetra.dialoge.ProgressDialog;
import de.ralvetra.services.CustomDao;
import de.ralvetra.services.GpsTargetDao;
import de.ralvetra.services.MasterDao;
import de.ralvetra.services.PhotoDao;
import de.ralvetra.services.SlaveDao;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ExportManager {

    /**
     * Filled on the first getInstance call, but the public constructor can still make further
     * instances, each with its own export state.
     */
    private static ExportManager instance = null;
    /**
     * These three are assigned by ExportTask.doInBackground: exportDir is the timestamped export
     * folder, tempDir is its exportFotoTemp subfolder, and archiveFile is the archive written into
     * exportDir.
     */
    File exportDir;
    File archiveFile;
    File tempDir;
    Activity activity;
    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy_HHmmss");
    /**
     * Created and shown in ExportTask.onPreExecute and dismissed in onPostExecute, so it is null
     * before the first export starts.
     */
    ProgressDialog progressDialog;
    PhotoDao photoService = PhotoDao.getInstance();
    GpsTargetDao gpsTargetService = GpsTargetDao.getInstance();
    SlaveDao slaveService = SlaveDao.getInstance();
    CustomDao customService;
    Set masters;
    boolean withPhotos = false;

    boolean shareWhenDone = false;

    public ExportManager() {
        // Master-Service initialisieren, die Instanz selbst wird nicht benötigt
        MasterDao.getInstance();
        customService = CustomDao.getInstance();
    }

    public static ExportManager getInstance() {
        if (instance == null) {
            instance = new ExportManager();
        }

        return instance;
    }

    /**
     * Nothing is shown if any argument is null. Otherwise the dialog gets an error-report button,
     * which passes the class name and exception on, and a close button.
     */
    public static void showErrorDialog(Activity containedInActivity, Exception exception, String classNameWhereTheError) {
        if (containedInActivity != null && exception != null && classNameWhereTheError != null) {
            int errorStyle = 2;
            MyStandardAlertDialog dialog = new MyStandardAlertDialog(containedInActivity, R.style.MyStandardAlertDialog, containedInActivity.getResources().getString(R.string.dialogTitleHinweis),
                    containedInActivity.getResources().getString(R.string.fehlerIstAufgetreten), errorStyle);
            dialog.addErrorReportButton().setOnClickListener(new BugReportClickListener(containedInActivity, classNameWhereTheError, exception, dialog));
            dialog.addCloseButton().setOnClickListener(new DismissDialogClickListener(dialog));
            dialog.show();
        }
    }

    // Static method to zip photos
    static void zipPhotos(Set fotos, File archiveFile) {
        // An empty set still hands an empty list to AppHelper.zip.
        List paths = new ArrayList();
        // Each element must be a TblFoto, or the cast throws ClassCastException.
        for (TblFoto fotoEntry : (Set<TblFoto>) fotos) {
            paths.add(fotoEntry.getPath());
        }
        AppHelper.zip(paths, archiveFile.getAbsolutePath());
    }

    /**
     * Flags and activity are stored even when masters is null, which then starts nothing. The task
     * starts only if AppHelper.isSdCardMounted() returns true; otherwise just a toast appears.
     */
    public final void startExport(Set masters, Activity activity, boolean withPhotos, boolean shareWhenDone) {
        this.activity = activity;
        this.withPhotos = withPhotos;
        this.shareWhenDone = shareWhenDone;


        if (masters != null) {
            this.masters = masters;

            if (AppHelper.isSdCardMounted()) {
                // A fresh task is needed for every export because an AsyncTask instance can be
                // executed only once.
                ExportTask exportTask = new ExportTask(this);
                exportTask.execute();
            } else {
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.sdCardEinlegen), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
