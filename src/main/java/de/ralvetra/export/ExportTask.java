package de.ralvetra.export;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.activities.EinstellungenExportActivity;
import de.ralvetra.config.PackageNames;
import de.ralvetra.data.TblCustom;
import de.ralvetra.data.TblGPSTarget;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSlave;
import de.ralvetra.data.exportV2.FotoExportConverter;
import de.ralvetra.data.exportV2.VOExportCustomV2;
import de.ralvetra.data.exportV2.VOExportFinalV2;
import de.ralvetra.data.exportV2.VOExportGPSTargetV2;
import de.ralvetra.data.exportV2.VOExportMasterV2;
import de.ralvetra.data.exportV2.VOExportSlaveV2;
import de.ralvetra.dialoge.ProgressDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Runs one export: onPreExecute shows the progress dialog, doInBackground writes the files, and
 * onPostExecute closes the dialog, reports success (or the error writing the data file) and may
 * share the archive. All state is read from and written to the ExportManager.
 */
final class ExportTask extends AsyncTask {

    private ExportManager exportManager;
    private Exception error;

    ExportTask(ExportManager pExportManager) {
        exportManager = pExportManager;
    }

    /**
     * The folder name has one-second resolution, so two exports started within the same second use
     * the same folder.
     */
    @Override
    protected final Object doInBackground(Object... pParams) {

        // Der eigentliche Export

        // Ausgangsordner und Temp-Ordner erstellen
        exportManager.exportDir = new File(Environment.getExternalStorageDirectory() + AppHelper.getExportFolder(exportManager.activity)
                + "Export_" + exportManager.sdf.format(new Date()) + "/");
        if (!exportManager.exportDir.exists()) {
            exportManager.exportDir.mkdirs();
        }
        // Every file that goes into the archive is written inside tempDir, which is handed to
        // AppHelper.deleteDirectory once the archive call is done.
        exportManager.tempDir = new File(exportManager.exportDir.getAbsoluteFile() + "/exportFotoTemp/");
        if (!exportManager.tempDir.exists()) {
            exportManager.tempDir.mkdirs();
        }

        // Ppaths = alle Dateien, die in das Archiv gelegt werden
        List paths = new ArrayList();
        // ExportV2 = alle Datenvektoren
        List exportV2 = new ArrayList();

        // customCount only grows for a custom not seen before, so ids run densely from 1. With
        // customs A, B, A the entries get ids 1, 2 and again 1.
        int customCount = 0; // Fortlaufende Id für jedes neu vorkommende Custom

        // Alle übergebenen Projekte, projekte sind Master
        for (TblMaster report : (Set<TblMaster>) exportManager.masters) {

            // Den Master zerlegen und alles in verschiedene Variablen (masterV2, customV2, slaveV2, etc)
            VOExportFinalV2 masterV2 = new VOExportFinalV2();


            // custom is used below without a null check, so every master's custom id must resolve.
            TblCustom custom = exportManager.customService.findById(report.getTblCustomId(), exportManager.activity);

			/*
			 * Hier nicht so wichtig, aber dennoch: wenn ein custom mehr als
			 * einmal vorkam gibt es den Master in der Liste exportV2 einmal mit
			 * allen Slaves der anderen hinterher. Darum die Kontrollzeilen und
			 * je nachdem, ob das custom bereits vorkam, wird ein anderer
			 * Verlauf eröffnet.
			 */
            VOExportCustomV2 customV2 = new VOExportCustomV2();
            customV2.setId(custom.getId());
            customV2.setNameMasterPlural(custom.getNameMasterPlural());
            customV2.setNameMasterSingular(custom.getNameMasterSingular());
            customV2.setNameSlavePlural(custom.getNameSlavePlural());
            customV2.setNameSlaveSingular(custom.getNameSlaveSingular());
            customV2.setRemovable(custom.getRemovable());
            customV2.setSelectedCustomId(custom.getSelectedCustomId());

            boolean existsFull = false;
            VOExportFinalV2 alreadyExistingMasterV2 = null;

            // Matching compares ids as strings. On a match the new masterV2 takes over the old
            // entry's id and customV2, and the old entry is removed. exportV2 thus holds one entry
            // per custom, whose customV2 collects all its masters. With A, B, A it ends as [B, A],
            // because the merged A is added at the end again.
            for (Iterator iter = exportV2.iterator(); iter.hasNext(); ) {
                VOExportFinalV2 entry = (VOExportFinalV2) iter.next();

                // existsFull sagt aus, ob bereits ein Projekt mit einem gleichen Custom exportiert wurde oder nicht
                if (entry.getExpCustom().getId().toString().equals(customV2.getId().toString())) {
                    existsFull = true;
                    alreadyExistingMasterV2 = entry;
                    customV2 = alreadyExistingMasterV2.getExpCustom();
                    masterV2.setId(alreadyExistingMasterV2.getId());
                    break;
                }
            }
            if (!existsFull) {
                customCount++;
                masterV2.setId(customCount); //...ansonsten inkrement
            } else {
                exportV2.remove(alreadyExistingMasterV2);
            }

            VOExportMasterV2 masterProjectV2 = new VOExportMasterV2();
            masterProjectV2.setId(report.getId());
            masterProjectV2.setCustomId(report.getTblCustomId());
            masterProjectV2.setMaster(report.getMaster());
            masterProjectV2.setTimestamp(report.getTimestamp());
            masterProjectV2.setAnzahlSlave(report.getSlaveCount());
            masterProjectV2.setMetadaten(report.getMetadata());

            Set<TblSlave> slaves = exportManager.slaveService.findByMasterId(report.getId(), this.exportManager.activity);
            for (TblSlave slave : slaves) {

                // Gesamter Export eines Slaves inkl. aller Daten, Fotos und GPS
                VOExportSlaveV2 slaveV2 = new VOExportSlaveV2();
                slaveV2.setId(slave.getRowId());
                slaveV2.setBeschreibung(slave.getDescription());
                slaveV2.setMasterId(slave.getMasterId());
                slaveV2.setSlave(slave.getSlaveName());
                slaveV2.setAnzahlFotos(slave.getPhotoCount());
                slaveV2.setMetadaten(slave.getMetadata());
                TblGPSTarget target = exportManager.gpsTargetService.findBySlaveId(slave.getRowId(), exportManager.activity);

                // Schreibe alles Fotos des Slaves in temp-Verzeichnis, hier muss man optimieren können
                List bildlisteV2 = new ArrayList();
                // Without photos, fotos stays empty, yet zipPhotos still runs and a .rar path is
                // added for every slave.
                Set fotos = new TreeSet();
                if (this.exportManager.withPhotos) {
                    fotos = exportManager.photoService.findBySlaveId(slave.getRowId(), this.exportManager.activity);
                    bildlisteV2 = FotoExportConverter.getInstance().convertFotos(fotos);
                }
                slaveV2.setAlFotos(bildlisteV2);
                if (target != null) {
                    VOExportGPSTargetV2 gps = new VOExportGPSTargetV2();
                    gps.setId(target.getId());
                    gps.setSlaveId(target.getTblSlaveId());
                    gps.setBreitengradDezimalgrad(target.getLatitudeDecimal());
                    gps.setBreitengradGradDezimalminuten(target.getLatitudeDegDecMin());
                    gps.setBreitengradGradMinutenDezimalsekunden(target.getLatitudeDegMinDecSec());
                    gps.setBreitengradGradMinutenSekunden(target.getLatitudeDegMinSec());
                    gps.setLaengengradDezimalgrad(target.getLongitudeDecimal());
                    gps.setLaengengradGradDezimalminuten(target.getLongitudeDegDecMin());
                    gps.setLaengengradGradMinutenDezimalsekunden(target.getLongitudeDegMinDecSec());
                    gps.setLaengengradGradMinutenSekunden(target.getLongitudeDegMinSec());
                    gps.setLatitude(target.getLatitude());
                    gps.setLongitude(target.getLongitude());
                    gps.setHoehe(target.getHeight());
                    gps.setGenauigkeit(target.getAccuracy());
                    gps.setZeit(target.getTime());
                    slaveV2.setGpsTarget(gps);
                }
                masterProjectV2.addSlave(slaveV2);

                // Named "<masterV2 id>#<slave row id>.rar", e.g. "1#42.rar". The first part is the
                // per-custom id, not the master's own id, so several masters of one custom share
                // the prefix.
                File zipForLaterExport = new File(this.exportManager.tempDir.getAbsoluteFile() + "/" + masterV2.getId() + "#" + slave.getRowId() + ".rar");
                paths.add(zipForLaterExport.getAbsolutePath());
                ExportManager.zipPhotos(fotos, zipForLaterExport);

            }
            customV2.addMaster(masterProjectV2);
            masterV2.setExpCustom(customV2);
            exportV2.add(masterV2);
        }

        // Exportiere ValueObjects in Datei
        File exportV2File = new File(this.exportManager.tempDir.getAbsoluteFile() + "/Export_" + this.exportManager.sdf.format(new Date()) + ".cst");
        if (!exportV2File.exists()) {
            try {
                exportV2File.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(exportV2File));
            try {
                oos.writeObject(exportV2);
                oos.flush();
            } finally {
                oos.close();
            }
        } catch (FileNotFoundException e) {
            error = e;
        } catch (IOException e) {
            error = e;
        }
        paths.add(exportV2File.getAbsolutePath());

        // Gesamtexport
        this.exportManager.archiveFile = new File(this.exportManager.exportDir.getAbsolutePath() + "/Export_" + this.exportManager.sdf.format(new Date()) + ".rar");
        if (!this.exportManager.archiveFile.exists()) {
            try {
                this.exportManager.archiveFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        AppHelper.zip(paths, this.exportManager.archiveFile.getAbsolutePath());

        // Lösche Ordner mit Fotos
        AppHelper.deleteDirectory(this.exportManager.tempDir);
        return null;

    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);

        // progressDialog was set in onPreExecute of this same task.
        exportManager.progressDialog.dismiss();
        if (error != null) {
            ExportManager.showErrorDialog(exportManager.activity, error, "Class: ExportTask.java - Method: doInBackground(Object... pParams)");
            return;
        }
        Toast.makeText(this.exportManager.activity, this.exportManager.activity.getResources().getString(R.string.fileExportErfolgreich), Toast.LENGTH_SHORT).show();
        if (exportManager.activity instanceof EinstellungenExportActivity) {
            ((EinstellungenExportActivity) this.exportManager.activity).loadExportList();
        }

        if (this.exportManager.shareWhenDone) {

            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
            // The subject depends on which package the app runs as.
            if (this.exportManager.activity.getPackageName().equals(PackageNames.gpsTrackerPackage)) {
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, this.exportManager.activity.getResources().getString(R.string.pdfGenerateEmailBetreffGPSTracker) );
            } else {
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, this.exportManager.activity.getResources().getString(R.string.pdfGenerateEmailBetreffCST));
            }
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
            emailIntent.setType("*/*");

            ArrayList uris = new ArrayList();

            // Only the final archive is attached, as a file URI.
            final File[] f = new File[]{exportManager.archiveFile};
            for (File file : f) {
                uris.add(Uri.fromFile(file));
            }

            emailIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, uris);
            this.exportManager.activity.startActivity(Intent.createChooser(emailIntent, ""));
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        // Must exist before onPostExecute, which dismisses it without a null check.
        exportManager.progressDialog = new ProgressDialog(exportManager.activity, R.style.MyStandardAlertDialog, R.string.fileExportText, R.string.zipWirdGeneriert);
        exportManager.progressDialog.show();
    }
}
