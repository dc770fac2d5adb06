/*
 * Mirrors one export checkbox into the export activity's selection. Checking adds the bound
 * TblMaster through selectMaster, and unchecking removes it through deselectMaster; both calls go
 * through the adapter's activity field.
 */
package de.ralvetra.adapters;

import android.widget.CompoundButton;

import de.ralvetra.data.TblMaster;

final class MasterCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final TblMaster master;

    private ExportExpandableAdapter adapter;

    MasterCheckedListener(ExportExpandableAdapter parentAdapter,
            TblMaster tblMaster) {
        this.adapter = parentAdapter;
        this.master = tblMaster;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            adapter.activity.selectMaster(master);
        } else if (!isChecked) {
            adapter.activity.deselectMaster(master);
        }
    }
}
