/*
 * Handles a click on a master row's menu button. It first stores the row's entry as the activity's
 * selected master and then opens the master menu for that same entry, reading the activity through
 * the adapter's package-visible field.
 */
package de.ralvetra.adapters;

import android.view.View;

import de.ralvetra.data.TblMaster;

final class MasterClickListener implements View.OnClickListener
{
    /**
     * The Constructor.
     * 
     * @param caller
     *            the adapter
     * @param entry
     *            the entry
     */
    MasterClickListener(MasterListAdapter caller, TblMaster entry)
    {
        this.caller = caller;
        this.entry = entry;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(final View v)
    {
        caller.activity.setSelectedMaster(entry);
        caller.activity.showMasterMenu(entry);
    }

    /** The entry. */
    private final TblMaster entry;
    
    private MasterListAdapter caller;
}
