/*
 * Shows a titled list of choices in a dialog and records which one the user tapped. The
 * constructor only stores the title, the item list and the layout helper. The views are built in
 * onCreate, which binds the list through ContextMenuListAdapter and registers the dialog as click
 * listener for both header images and for the list. Every way out dismisses the dialog, but only a
 * list tap leaves a non-null result for getSelectedItem, so callers read it after dismissal.
 */
package de.ralvetra.dialoge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import de.ralvetra.R;
import de.ralvetra.adapters.ContextMenuListAdapter;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.data.IdNamePair;

import java.util.List;

/*****
 * Diese Klasse ist eine benutzerdefinierte Dialog-Klasse, mit der beliebig
 * viele Elemente zur Auswahl angezeigt werden können.
 */
public final class ContextMenuDialog extends Dialog implements OnClickListener, OnItemClickListener {

	private Activity activity;
	/**
	 * Handed unchanged to the list adapter; onItemClick casts the entries back to IdNamePair, so
	 * each entry must be one.
	 */
	private List items; // Auswahleintraege in Menu
	private TextView titleView; // AnzeigeText oben links
	private String title;
	private ListView listView;
	private ScreenLayouts layoutHelper;
	/**
	 * Stays null unless a list row is tapped; back and the header images leave it null, which
	 * callers can read as no choice.
	 */
	private IdNamePair selectedItem; // enthält id + name des selektierten Elements

	public ContextMenuDialog(Context context, int theme, String title, List contextItems) {
		super(context, R.style.MyStandardAlertDialog);

		this.selectedItem = null;
		// The cast requires the context to be an Activity; any other context throws
		// ClassCastException at construction.
		this.activity = (Activity) context;
		this.items = contextItems;
		this.title = title;
	    this.layoutHelper = ScreenLayouts.getInstance(activity);		
	}


	@Override
	public void onBackPressed(){
		// Cleared so that a back press always reports no selection.
		selectedItem = null;
		dismiss();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mycontextmenu);

		TableLayout outerBorder = (TableLayout)findViewById(R.id.umrandungAussen);
		outerBorder.setLayoutParams(layoutHelper.uniformSmallMargins());
		
		LinearLayout radarHeadingImageLayout = (LinearLayout)findViewById(R.id.radarAbstandLinksZumRand);
		radarHeadingImageLayout.setPadding(layoutHelper.mediumSpacing(), 0, 0, 0);
		
		ImageView radarHeadingImage = (ImageView)findViewById(R.id.radarImage);
		radarHeadingImage.setLayoutParams(layoutHelper.centeredSquareIcon());
		radarHeadingImage.setOnClickListener(this);

		ImageView backImage = (ImageView)findViewById(R.id.backImage);
		backImage.setLayoutParams(layoutHelper.smallSquareIconCentered());
		backImage.setOnClickListener(this);		

		titleView = (TextView)findViewById(R.id.title);
		titleView.setLayoutParams(layoutHelper.leftAlignedRowParams());
		titleView.setPadding(layoutHelper.titlePadding(), 0, 0, 0);
		titleView.setTextSize(layoutHelper.maxLargeCapped());
		titleView.setText(title);

		listView = (ListView)findViewById(R.id.contextListView);
		ListAdapter adapter = new ContextMenuListAdapter(activity, R.layout.mycontextmenu_listitem, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}


	/**
	 * Meaningful only once the dialog has been dismissed; it returns null when the user left
	 * without choosing.
	 */
	public IdNamePair getSelectedItem(){
		return this.selectedItem;
	}


	@Override
	public void onClick(View v) {
		dismiss();
	}


	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Takes the entry from the list view's adapter at the tapped position, that is, from
		// items, rather than from the row view.
		selectedItem = (IdNamePair)listView.getItemAtPosition(position);
		dismiss();
	}

}
