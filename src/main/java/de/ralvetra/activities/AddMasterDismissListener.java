/*
 * Handles the closing of the add-master input dialog. Only a dismissal the dialog marks as saved
 * does anything: the trimmed title is checked first against existing masters of the current custom
 * record, then for forbidden characters, and only a name that passes both is stored before the
 * master list is reloaded. A rejected name shows a toast and reopens the same dialog, so the input
 * is kept and this listener runs again on the next dismiss.
 */
package de.ralvetra.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.data.TblCustom;
import de.ralvetra.data.TblMaster;
import de.ralvetra.dialoge.InputDialog;
import de.ralvetra.helper.TrialMessages;

import java.util.Date;

class AddMasterDismissListener implements DialogInterface.OnDismissListener
{
    private final InputDialog addMasterDialog;
    private MasterActivity activity;
    AddMasterDismissListener(MasterActivity activity, InputDialog addMasterDialog)
    {
        this.activity = activity;
        this.addMasterDialog = addMasterDialog;
    }
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if(addMasterDialog.isSaved())
        {
            String masterName = addMasterDialog.getTitleValue().trim();
            String metadata = addMasterDialog.getMetadataValue();
            TblCustom customData = TrialMessages.getInstance(activity.activityContext).getCustomData();

            // Duplicates are checked before characters, so a name that fails both reports only the
            // duplicate.
            if(activity.masterService.exists(activity.activityContext, masterName, customData.getId()))
            {
                Toast messageExists = Toast.makeText(activity.activityContext, activity.activityContext.getResources().getString(R.string.elementExistiertBereits), Toast.LENGTH_SHORT);
                messageExists.show();
                addMasterDialog.show();
            }
            else if(AppHelper.containsForbiddenChar(masterName))
            {
                Toast messageNotAllowedChars = Toast.makeText(activity.activityContext, activity.activityContext.getResources().getString(R.string.zeichenNichtErlaubt), Toast.LENGTH_LONG);
                messageNotAllowedChars.show();
                addMasterDialog.show();
            }
            else
            {
                // The new row gets the current time and is tied to the same custom id used in the
                // duplicate check.
                TblMaster master = new TblMaster();
                master.setTimestamp(new Date());
                master.setMaster(masterName.trim());
                master.setMetadata(metadata);
                master.setTblCustomId(TrialMessages.getInstance(activity.activityContext).getCustomData().getId());
                activity.masterService.insert(master, activity.activityContext);
                activity.loadMasters();
            }
        }
    }
}
