/*
 * Runs the import of FileDialogActivity's selected file as an AsyncTask. onPreExecute shows the
 * import dialog on the UI thread, doInBackground calls importSelectedFile, and onPostExecute
 * dismisses the dialog, shows a success or failure toast and returns to settings. The failed flag
 * carries the outcome from the background thread to onPostExecute.
 */
package de.ralvetra.activities;

import android.os.AsyncTask;
import android.widget.Toast;

import de.ralvetra.R;

class ImportTask extends AsyncTask {
    private FileDialogActivity activity;
    /**
     * Set only in the catch block of importFile and read in onPostExecute, which runs after
     * doInBackground returns.
     */
    private boolean failed = false;
    ImportTask(FileDialogActivity activity) {
        this.activity = activity;
    }

    private Void importFile() {
        try {
            FileDialogActivity.importSelectedFile(activity);
        }
        catch(Exception e) {
            failed = true;
            // Cancels the dialog at once from the background thread; onPostExecute later dismisses
            // it as well.
            activity.importDialog.cancel();
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return importFile();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((Void)result);
        activity.importDialog.dismiss();
        if(!failed) {
            Toast importSuccessfulMessage = Toast.makeText(activity.activity, activity.activity.getResources().getString(R.string.importWarErfolgreich), Toast.LENGTH_SHORT);
            importSuccessfulMessage.show();
        } else {
            Toast importFailedMessage = Toast.makeText(activity.activity, activity.activity.getResources().getString(R.string.importFehler), Toast.LENGTH_SHORT);
            importFailedMessage.show();
        }
        // Runs after either outcome, so the file dialog is left in both cases.
        FileDialogActivity.backToSettings(activity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        FileDialogActivity.showImportDialog(activity);
    }
}
