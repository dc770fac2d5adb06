/*
 * Builds the rows of a TblMaster list shown in MasterActivity. Each getView call inflates a new
 * row. The row shows the master's name, its metadata when there is any, and a slave count labelled
 * with the slave name from TrialMessages. Every size and margin comes from ScreenLayouts. Each
 * row's menu button gets its own MasterClickListener bound to that row's entry. The listener
 * reaches back through the package-visible activity field to select the master and show its menu.
 */
package de.ralvetra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.ralvetra.R;
import de.ralvetra.activities.MasterActivity;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.data.TblMaster;
import de.ralvetra.helper.TrialMessages;

import java.util.List;

/**
 * The Class MasterListAdapter.
 */
public final class MasterListAdapter extends BaseAdapter
{

    /** The activity. */
    MasterActivity activity;

    /** The row layout id. */
    private int layoutResId;

    /** The metadata text view. */
    private TextView metadataText;

    /** The inflater. */
    private final LayoutInflater inflater;

    /** The items. */
    private final List           items;

    /** The sizes. */
    private ScreenLayouts        sizes;

    /** The masterText text view. */
    private TextView              masterText;

    /** The slaveText count text view. */
    private TextView              slaveText;

    /**
     * The Constructor.
     * 
     * @param context
     *            the context
     * @param textViewResourceId
     *            the text view resource id
     * @param objects
     *            the objects
     */
    public MasterListAdapter(final Context context, int textViewResourceId, final List objects)
    {
        // The context must be a MasterActivity, or this cast throws. The field is package-visible
        // so that MasterClickListener can call the activity.
        this.activity = (MasterActivity) context;
        this.layoutResId = R.layout.master_listitem;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is kept by reference, so changes the caller makes to it appear on the next
        // getCount.
        this.items = objects;
        this.sizes = ScreenLayouts.getInstance(activity);
    }

    /** {@inheritDoc} */
    @Override
    public final int getCount()
    {
        return this.items.size();
    }

    /** {@inheritDoc} */
    @Override
    public final Object getItem(final int position)
    {
        return this.items.get(position);
    }

    /** {@inheritDoc} */
    @Override
    public final long getItemId(final int position)
    {
        return position;
    }

    /** {@inheritDoc} */
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent)
    {
        // Every element must be a TblMaster, or this cast throws.
        final TblMaster entry = (TblMaster) this.items.get(position);

        // A new row is inflated on each call, so each row starts from the layout's own defaults.
        View view = this.inflater.inflate(this.layoutResId, null);

        // [BEGIN - Dynamic Text Display]
        // ************************ Master
        this.masterText = (TextView) view.findViewById(R.id.masterAnzeigetext);
        this.masterText.setText(entry.getMaster());
        this.masterText.setTextSize(this.sizes.listviewMainFontSize(activity));
        this.masterText.setLayoutParams(sizes.leftMarginTopSmall());
        
        LinearLayout l = (LinearLayout) view.findViewById(R.id.layoutMetadata);
        // An empty metadata string hides the whole metadata block. getMetadata must not return
        // null, since isEmpty would then throw NullPointerException.
        if (entry.getMetadata().isEmpty())
        {
            l.setVisibility(View.GONE);
        }
        else
        {
            l.setVisibility(View.VISIBLE);
            this.metadataText = (TextView) view.findViewById(R.id.metadata);
            this.metadataText.setTextSize(this.sizes.listviewSubFontSize(activity));
            this.metadataText.setLayoutParams(sizes.wrapLeftBottomMargins());
            this.metadataText.setText(entry.getMetadata());
        }

        // ************************ slaveText Count
        this.slaveText = (TextView) view.findViewById(R.id.slave);
        this.slaveText.setTextSize(this.sizes.listviewSubFontSize(activity));

        this.slaveText.setLayoutParams(sizes.wrapLeftBottomMargins());

        // The label and count are joined with a colon. For example, a slave name of "Room" and a
        // count of 3 give "Room: 3". The count must be non-null for toString to succeed.
        this.slaveText.setText(TrialMessages.getInstance(activity).getSlaveName() + ": " + entry.getSlaveCount().toString());

        // [END - Dynamic Text Display]

        // [BEGIN - Button handling]

        LinearLayout menuButton = (LinearLayout) view.findViewById(R.id.menuButton);
        menuButton.setLayoutParams(sizes.fixedWidthTenth());
        // The listener captures this row's entry rather than the position, so a click always acts
        // on the master that the row shows.
        menuButton.setOnClickListener(new MasterClickListener(this, entry));

        View trennstrich = view.findViewById(R.id.trennstrich);
        // Every row keeps its divider here, including the last.
        trennstrich.setLayoutParams(sizes.rowDividerHeight());
        
        // [END - Button handling]

        return view;
    }
}
