/*
 * Handles a click on a slave row's menu button. It first sets the row's entry as the activity's
 * current slave and then opens the slave menu for that entry, reaching the activity through the
 * adapter's package-visible field.
 */
package de.ralvetra.adapters;

import android.view.View;

import de.ralvetra.data.TblSlave;

final class SlaveClickListener implements View.OnClickListener
{
    /**
     * The Constructor.
     * 
     * @param caller
     *            the adapter
     * @param entry
     *            the entry
     */
    SlaveClickListener(SlaveListAdapter caller, TblSlave entry)
    {
        this.caller = caller;
        this.entry = entry;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(final View v)
    {
        caller.activity.setSlave(entry);
        caller.activity.showSlaveMenu(entry);
        
    }

    /** The entry. */
    private final TblSlave entry;

    private SlaveListAdapter caller;
}
