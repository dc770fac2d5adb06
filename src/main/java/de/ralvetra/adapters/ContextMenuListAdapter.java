/*
 * Turns a list of IdNamePair entries into the rows of a context menu shown in a list widget. Each
 * call to getView inflates a new row from the menu-item layout and puts the entry's name into its
 * text view. The text size, minimum width, margins and divider height all come from the
 * ScreenLayouts object fetched once in the constructor. The last row hides its divider, so the
 * menu has no line after its final entry. An item's id is simply its position.
 */
package de.ralvetra.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.ralvetra.R;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.data.IdNamePair;

import java.util.List;

/**
 * The Class ContextMenuListAdapter.
 */
public final class ContextMenuListAdapter extends BaseAdapter
{

    /** The row layout id. */
    private int layoutResId;

    /** The inflater. */
    private final LayoutInflater inflater;

    /** The items. */
    private final List           items;

    /** The text view. */
    private TextView             textView;

    /**
     * Used only to get the ScreenLayouts object during construction.
     */
    private Activity activity;

    private ScreenLayouts sizes;

    /**
     * Instantiates a new context menu list adapter.
     * 
     * @param context
     *            the context
     * @param textViewResourceId
     *            the text view resource id
     * @param objects
     *            the objects
     */
    public ContextMenuListAdapter(final Activity context, int textViewResourceId, final List objects)
    {
        this.activity = context;
        // Every row is inflated from the context-menu item layout.
        this.layoutResId = R.layout.mycontextmenu_listitem;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The caller's list is kept by reference, so getCount and getItem always see its current
        // contents.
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
        // The id is the position, so ids change when the list is reordered.
        return position;
    }

    /** {@inheritDoc} */
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent)
    {
        // Every element must be an IdNamePair; any other type throws ClassCastException here.
        final IdNamePair entry = (IdNamePair) this.items.get(position);

        // A new row is built on every call and convertView is not reused, so no state from an
        // earlier row can carry over.
        View view = this.inflater.inflate(this.layoutResId, null);

        // ************************ Text of the menu entry

        this.textView = (TextView) view.findViewById(R.id.contextListItem);
        this.textView.setText(entry.getName());

        this.textView.setTextSize(this.sizes.maxLargeCapped());

        this.textView.setMinWidth(sizes.fortyPercentWidth());
        this.textView.setLayoutParams(sizes.cardMargins());

        View trennstrich = view.findViewById(R.id.trennstrich);
        trennstrich.setLayoutParams(sizes.rowDividerHeight());
        
        // no divider below the last entry
        if (this.items.size() == position + 1)
        {
            // With 3 items, only position 2 satisfies 2 + 1 == 3 and loses its divider.
            trennstrich.setVisibility(View.GONE);
        }

        return view;
    }

}
