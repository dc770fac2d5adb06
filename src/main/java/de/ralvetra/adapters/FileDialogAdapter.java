/*
 * Styles the rows of a file-picker list. SimpleAdapter binds the data maps to the row views, and
 * each returned row then gets its text size, margins, icon padding and divider from ScreenLayouts.
 */
package de.ralvetra.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import de.ralvetra.R;
import de.ralvetra.customlayouts.ScreenLayouts;

import java.util.List;

public final class FileDialogAdapter extends SimpleAdapter {
	private ScreenLayouts customLayouts;

	/*
	 * CONSTRUCTOR
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public FileDialogAdapter(Context context, List data, int resource,
			String[] from, int[] to) {

		// The row layout is fixed to filedialog_row, whatever resource is passed, because getView
		// looks up fdrowtext, fdrowimage and trennstrich in it; the context must be an Activity
		// for the ScreenLayouts lookup.
		super(context, data, R.layout.filedialog_row, from, to);
		this.customLayouts = ScreenLayouts.getInstance((Activity) context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);

		TextView tv = row.findViewById(R.id.fdrowtext);
		tv.setLayoutParams(ScreenLayouts.relativeLeftMargin());
		tv.setTextSize(customLayouts.maxLargeCapped());

		ImageView iv = row.findViewById(R.id.fdrowimage);
		iv.setPadding(ScreenLayouts.fileDialogPadding(), 0, 0, 0);
		iv.setLayoutParams(ScreenLayouts.relativeLeftMargin());

		View separator = row.findViewById(R.id.trennstrich);
		separator.setLayoutParams(ScreenLayouts.relativeDividerParams());

		return row;
	}
}
