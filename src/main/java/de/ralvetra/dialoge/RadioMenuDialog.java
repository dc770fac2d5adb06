/*
 * Shows a titled single-choice list of IdNamePair items as radio buttons and records the chosen
 * one. onCreate creates one radio button per item, using the item id as the view id, and adds a
 * divider line after each button. A RadioClickListener on each button sets selectedItem and
 * dismisses the dialog. Back and the header images dismiss without a new selection, and callers
 * read the result through getSelectedItem after dismissal.
 */
package de.ralvetra.dialoge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import de.ralvetra.R;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.data.IdNamePair;

import java.util.Iterator;
import java.util.List;

/*****
 * Diese Klasse ist eine benutzerdefinierte Dialog-Klasse, mit der beliebig
 * viele Elemente mit "RadioButtons" zur Auswahl angezeigt werden können.
 */
public final class RadioMenuDialog extends Dialog implements OnClickListener {

	private Activity activity;
	private TextView titleView; // AnzeigeText oben links
	private String title;
	private RadioGroup radioGroup;
	/**
	 * Package-visible because RadioClickListener searches it; every entry must be an IdNamePair.
	 */
	List items; // Auswahleintraege in Menu
	/**
	 * Used only to pre-check the button whose id equals its id; may be null.
	 */
	private IdNamePair initialItem;
	/**
	 * Written by RadioClickListener; null after a back press.
	 */
	IdNamePair selectedItem; // enthält id + name des selektierten Elements
	private ScreenLayouts layoutHelper;

	public RadioMenuDialog(Context context, int theme, String title, List radioItems, final IdNamePair initialItem) {
		super(context, R.style.MyStandardAlertDialog);

		this.selectedItem = null;
		this.activity = (Activity) context;
		this.items = radioItems;
		this.title = title;
		this.initialItem = initialItem;
	    this.layoutHelper = ScreenLayouts.getInstance(activity);		
	}

	
	@Override
	public void onBackPressed(){
		// Cleared so that back always reports no choice.
		selectedItem = null;
		dismiss();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.myspinnermenu);
		
		titleView = (TextView)findViewById(R.id.title);
		titleView.setLayoutParams(layoutHelper.leftAlignedRowParams());
		titleView.setPadding(layoutHelper.titlePadding(), 0, 0, 0);
		titleView.setTextSize(layoutHelper.maxLargeCapped());
		titleView.setText(title);

		TableLayout outerBorder = (TableLayout)findViewById(R.id.umrandungAussen);
		outerBorder.setLayoutParams(layoutHelper.uniformSmallMargins());
		
		LinearLayout radarHeadingImageLayout = (LinearLayout)findViewById(R.id.radarAbstandLinksZumRand);
		radarHeadingImageLayout.setPadding(layoutHelper.mediumSpacing(), 0, 0, 0);
		
		ImageView backImage = (ImageView)findViewById(R.id.backImage);
		backImage.setLayoutParams(layoutHelper.smallSquareIconCentered());
		backImage.setOnClickListener(this);		

		ImageView radarHeadingImage = (ImageView)findViewById(R.id.radarImage);
		radarHeadingImage.setLayoutParams(layoutHelper.centeredSquareIcon());
		radarHeadingImage.setOnClickListener(this);

		radioGroup = (RadioGroup)findViewById(R.id.customRadioGroup);

		// RadioButtons je Eintrag
		RadioButton radioButton;
		IdNamePair tmpIdNamePair;
		Iterator<IdNamePair> it = items.iterator();
		int idx = 0;
		while(it.hasNext()){
			tmpIdNamePair = it.next();
			radioButton = new RadioButton(activity);
			radioButton.setTextColor(activity.getResources().getColor(R.color.grau));
			radioButton.setButtonDrawable(activity.getResources().getDrawable(R.drawable.radio_bt_selector));
			radioButton.setPadding(layoutHelper.cappedIconSize(), layoutHelper.radioButtonPaddingTop(), 0, layoutHelper.radioButtonPaddingBottom());
			radioButton.setMinWidth(layoutHelper.largeSizeWidth());
			radioButton.setTextSize(layoutHelper.maxLargeCapped());
			// The item id becomes the view id, which is how RadioClickListener maps a click back
			// to its item; if ids repeat, the first item in the list wins.
			radioButton.setId(tmpIdNamePair.getId());
			radioButton.setText(tmpIdNamePair.getName());
			radioButton.setOnClickListener(new RadioClickListener(this, radioButton));
			// Compares ids rather than object identity, so an equal-id copy of an item still
			// pre-checks its button.
			if((initialItem != null) && (initialItem.getId() == tmpIdNamePair.getId())){
				radioButton.setChecked(true);
			} else {
				radioButton.setChecked(false);
			}
			// Linie
			View view = new View(activity);
			view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.gradientline));
			view.setLayoutParams(layoutHelper.rowDividerHeight());
			// letzte Linie ausblenden
			if(items.size() == (idx + 1)){
				view.setVisibility(View.GONE);
			}
			// Button and divider are added in pairs, so the group's child count is twice the item
			// count.
			radioGroup.addView(radioButton);
			radioGroup.addView(view);
			idx++;
		} // while

	}


	public IdNamePair getSelectedItem(){
		return this.selectedItem;
	}


	/**
	 * Header image clicks close the dialog without changing selectedItem.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
	}

}
