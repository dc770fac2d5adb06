/*
 * Carries out a confirmed deletion of one TblCustom entry. Each master row linked to its id is
 * removed through MasterDeleter. Then the storage folder named after the entry's plural master
 * name is deleted, then the TBL_CUSTOM row itself. After that the list is reloaded and the dialog
 * closed. Every database and storage call uses the activity held by the parent listener's adapter.
 */
package de.ralvetra.adapters;

import android.view.View;

import de.ralvetra.helper.AppHelper;

import de.ralvetra.data.TblCustom;
import de.ralvetra.data.TblMaster;
import de.ralvetra.dialoge.MyStandardAlertDialog;
import de.ralvetra.export.MasterDeleter;
import de.ralvetra.helper.StorageHelper;
import de.ralvetra.services.CustomDao;
import de.ralvetra.services.MasterDao;

import java.io.File;
import java.util.Set;

final class ConfirmDeleteListener implements View.OnClickListener {
    private final TblCustom custom;
    private final MyStandardAlertDialog dialog;

    private DeleteCustomListener parentListener;

    ConfirmDeleteListener(DeleteCustomListener parentListener,
            TblCustom currentEntry, MyStandardAlertDialog deletionDialog) {
        this.parentListener = parentListener;
        this.custom = currentEntry;
        this.dialog = deletionDialog;
    }

    @Override
    public void onClick(View v) {
        // Masters are looked up by the custom id before the TBL_CUSTOM row is deleted, so the
        // lookup still finds them.
        Set<TblMaster> masterSet = MasterDao
                .getInstance().findByCustomId(parentListener.adapter.activity, custom.getId());

        for (TblMaster master : masterSet) {
            MasterDeleter
                    .deleteMaster(master, parentListener.adapter.activity);
        }

        File masterDirectory = new File(StorageHelper.getInstance()
                .getStorageDir(parentListener.adapter.activity).getAbsolutePath() + "/" + custom.getNameMasterPlural() + "/");
        AppHelper.deleteDirectory(masterDirectory);

        // delete object
        CustomDao.getInstance().deleteRow("TBL_CUSTOM", custom.getId(),
                parentListener.adapter.activity);

        // refresh screen
        parentListener.adapter.activity.reloadList();
        dialog.cancel();
    }
}
