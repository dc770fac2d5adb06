/*
 * Lists TblCustom entries in EinstellungenObjektActivity, one row per entry, each with its plural
 * master name and a delete button sized by ScreenLayouts. Each button gets its own
 * DeleteCustomListener holding this adapter and the row's entry. The delete confirmation reaches
 * the activity through this adapter's package-visible activity field to reload the list.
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
import de.ralvetra.activities.EinstellungenObjektActivity;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.data.TblCustom;

import java.util.List;

public final class CustomObjectAdapter extends BaseAdapter {

	private final List items;
	private final LayoutInflater inflater;

	/**
	 * Package-visible so the delete listeners can call back into the activity; the constructor
	 * casts the context, so any other context type fails with ClassCastException.
	 */
	EinstellungenObjektActivity activity;
	private int layoutId;

	private TextView nameView;
	private ScreenLayouts customLayouts;

	@SuppressWarnings("rawtypes")
	public CustomObjectAdapter(Context context, int layoutResourceId,
			List items) {
		super();
		this.activity = (EinstellungenObjektActivity) context;
		// Rows always use this layout, whatever layoutResourceId is passed.
		this.layoutId = R.layout.einstellungenobjekt_listitem;

		this.inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.customLayouts = ScreenLayouts.getInstance(activity);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Get layout
		TblCustom currentEntry = (TblCustom) items.get(position);
		// Each call inflates a fresh row without reusing convertView, so the text and the delete
		// listener are always bound to the entry at this position.
		View currentRowView = inflater.inflate(layoutId, null);

		// set objektname
		nameView = (TextView) currentRowView
		        .findViewById(R.id.nameMasterPlural);
		nameView.setText(currentEntry.getNameMasterPlural());
		nameView.setTextSize(customLayouts.listviewMainFontSize(activity));
		nameView.setLayoutParams(ScreenLayouts.leftTopBottomMargins());

		// set delete button
		LinearLayout deleteLayout = (LinearLayout) currentRowView
		        .findViewById(R.id.menuButton);
		deleteLayout.setLayoutParams(ScreenLayouts.fixedWidthTenth());
		
		deleteLayout.setOnClickListener(new DeleteCustomListener(this, currentEntry));

		// line separator
		View separator = currentRowView.findViewById(R.id.trennstrich);
		separator.setLayoutParams(ScreenLayouts.rowDividerHeight());

		return currentRowView;
	}

}
