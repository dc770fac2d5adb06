/*
 * Builds the rows of the app settings list from TextHolder items. A row whose text matches one of
 * the two camera strings gets a checkbox bound to the single camera TblSettings from
 * SettingsManager. The in-app camera row is checked when the value is "1" and the system camera
 * row when it is "0", so the two always show opposite states. Their click listeners write the
 * value back and, on AppEinstellungenActivity, rebuild the list so both rows reflect it. Every
 * other row hides its checkbox.
 */
package de.ralvetra.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.ralvetra.R;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.data.TblSettings;
import de.ralvetra.data.TextHolder;
import de.ralvetra.helper.SettingsManager;

import java.util.List;

public final class SettingsAdapter extends BaseAdapter {

	private final List items;
	private final LayoutInflater inflater;

	/**
	 * Package-visible so the camera listeners can pass it to SettingsManager and trigger a list
	 * rebuild.
	 */
	Activity activity;
	private int layoutId;

	private TextView settingNameView;
	private CheckBox menuCheckBox;
	private View separatorView;
	private ScreenLayouts customLayouts;

	/*
	 * SERVICE
	 */
    SettingsManager settingsHelper = SettingsManager.getInstance();
	
	@SuppressWarnings("rawtypes")
	public SettingsAdapter(Context context, int layoutResourceId, List items) {
		super();
		this.activity = (Activity) context;
		// Rows always use this layout, whatever layoutResourceId is passed.
		this.layoutId = R.layout.appeinstellungen_listitem;
		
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
		TextHolder currentEntry = (TextHolder) items.get(position);
		// Each call builds a fresh row; the view fields only hold the views of the row built last.
		View currentRowView = inflater.inflate(layoutId, null);

		// REGION: set setting name
        settingNameView = (TextView) currentRowView
                .findViewById(R.id.txEinstellung);
		settingNameView.setText(currentEntry.getText());
		settingNameView.setTextSize(customLayouts.listviewMainFontSize(activity));
		settingNameView.setLayoutParams(ScreenLayouts.leftTopBottomMargins());
		
		// REGION: set checkbox
		menuCheckBox = (CheckBox) currentRowView.findViewById(R.id.btMenu);
		menuCheckBox.setTag(currentEntry);
		
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.gravity = Gravity.CENTER;
		menuCheckBox.setLayoutParams(buttonLayoutParams);
		
		separatorView = currentRowView.findViewById(R.id.trennstrich);
		separatorView.setLayoutParams(ScreenLayouts.rowDividerHeight());

		// Rows are recognised by comparing their text to localized strings, so the list's texts
		// must match these resources exactly for a camera checkbox to appear.
		Resources resources = activity.getResources();
		
		// REGION: set changeable contents
		if (currentEntry.getText().equals(resources.getString(R.string.useDroidspiritCamera))) {
		    // Only this camera row loses its divider.
		    separatorView.setVisibility(View.GONE);
			final TblSettings cameraSetting = settingsHelper.getDroidspiritCameraSettings(activity);

            // update button
            menuCheckBox.setTag(currentEntry);
            menuCheckBox.setOnClickListener(new AppCameraListener(this, cameraSetting));

            if (cameraSetting.getValue().equals("1")) {
				menuCheckBox.setChecked(true);
			} else {
				menuCheckBox.setChecked(false);
			}
		} else if (currentEntry.getText().equals(resources.getString(R.string.useSystemCamera))) {
			// Reads the same setting as the in-app camera row, and this row shows its inverse.
			final TblSettings cameraSetting = settingsHelper.getDroidspiritCameraSettings(activity);

			menuCheckBox.setTag(currentEntry);
			menuCheckBox.setOnClickListener(new SystemCameraListener(this, cameraSetting));

			if (cameraSetting.getValue().equals("0")) {
				menuCheckBox.setChecked(true);
			} else {
				menuCheckBox.setChecked(false);
			}
		} else {
			// Non-camera rows keep their text but show no checkbox.
			menuCheckBox.setVisibility(View.GONE);
		}

		return currentRowView;
	}



}
