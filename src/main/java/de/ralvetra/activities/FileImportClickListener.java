/*
 * Starts an import of the file chosen in FileDialogActivity. A missing selection or a directory
 * gives a hint toast, and a regular file starts an ImportTask when the SD card is mounted, or else
 * shows a no-SD-card toast.
 */
package de.ralvetra.activities;

import android.view.View;
import android.widget.Toast;

import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;

class FileImportClickListener implements View.OnClickListener {
    private FileDialogActivity activity;
    FileImportClickListener(FileDialogActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // The two ifs are separate: a path that is neither a file nor a directory, for example one
        // that no longer exists, passes both checks and shows no message.
        if(activity.selectedFile == null || activity.selectedFile.isDirectory())
        {
            Toast checkFile = Toast.makeText(activity.activity, activity.activity.getResources().getString(R.string.BitteDateiAuswaehlen), Toast.LENGTH_SHORT);
            checkFile.show();
        }
        if (activity.selectedFile != null && activity.selectedFile.isFile()) {
            if (AppHelper.isSdCardMounted()) {
                // The task runs the import off the UI thread and reports the result on its own.
                new ImportTask(activity).execute(new Void[0]);
            }
            else {
                Toast messageNoSDCard = Toast.makeText(activity.activity, activity.getResources().getString(R.string.keineSDKarte), Toast.LENGTH_SHORT);
                messageNoSDCard.show();
            }
        }
    }
}
