/*
 * Second step of a CSV export: it lists as checkboxes the TblMaster records that share the given
 * master's custom id, lets the user tick the ones to export, and hands them to CsvExporter. Its
 * content is built in the constructor, not in onCreate. The shared selected list is filled by
 * createCheckBox for the preselected entry and then kept in step by one MasterCheckListener per
 * box. A ScrollLayoutListener sizes the scroll area once after the first layout pass, using
 * layoutHelper and layoutDone. Back reopens CsvExportStep1Dialog, and every button press closes
 * this dialog.
 */
package de.ralvetra.dialoge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.ralvetra.R;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.data.TblMaster;
import de.ralvetra.export.CsvExporter;
import de.ralvetra.services.MasterDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class CsvExportDialog extends Dialog implements OnClickListener {
	
	private Activity activity;
	private TblMaster master;
	/**
	 * Passed on to CsvExporter.startExport together with sendEmail; this dialog does not read
	 * either value itself.
	 */
	private boolean includePhotos;
	private boolean sendEmail;
	private Button backButton;
	private Button exportButton;
	private TextView titleView;
	private MasterDao masterService = MasterDao.getInstance();
	ScreenLayouts layoutHelper;
	/**
	 * Package-visible so MasterCheckListener can add and remove entries; holds the TblMaster
	 * records to export.
	 */
	List selected;
	/**
	 * Set by ScrollLayoutListener after it has resized the scroll view once, so later layout
	 * passes leave the size alone.
	 */
	boolean layoutDone = false;

	public CsvExportDialog(Context context, int theme, TblMaster master, boolean includePhotos, boolean sendEmail) {
		super(context, R.style.MyStandardAlertDialog);
		this.includePhotos = includePhotos;
		this.sendEmail = sendEmail;
		// The cast requires the context to be an Activity.
		this.activity = (Activity) context;
		this.master = master;
		setContentView(R.layout.csvexportdialogstep2);
		
		layoutHelper = ScreenLayouts.getInstance(activity);
		
		titleView = (TextView)findViewById(R.id.title);
		titleView.setLayoutParams(layoutHelper.leftAlignedRowParams());
		titleView.setPadding(layoutHelper.titlePadding(), 0, layoutHelper.largeSpacing(), 0);
		titleView.setTextSize(layoutHelper.maxLargeCapped());
		
		TableLayout outerBorder = (TableLayout)findViewById(R.id.umrandungAussen);
		outerBorder.setLayoutParams(layoutHelper.uniformSmallMargins());

		LinearLayout radarHeadingImageLayout = (LinearLayout)findViewById(R.id.radarAbstandLinksZumRand);
		radarHeadingImageLayout.setPadding(layoutHelper.largeSpacing(), 0, 0, 0);

		ImageView radarHeadingImage = (ImageView)findViewById(R.id.radarImage);
		radarHeadingImage.setLayoutParams(layoutHelper.centeredSquareIcon());

		LinearLayout buttonLayout = (LinearLayout)findViewById(R.id.layoutButtons);
		buttonLayout.setLayoutParams(layoutHelper.tableRowHorizontalMargins());

		ScrollView scrollCheckButtons = (ScrollView)findViewById(R.id.scrollViewCheckButtons);		
		LinearLayout layoutCheckButtons = (LinearLayout)findViewById(R.id.layoutButtonsCheckbox);
		layoutCheckButtons.setLayoutParams(layoutHelper.frameLayoutMargins());
		layoutCheckButtons.setGravity(Gravity.LEFT);
		
		backButton = (Button)findViewById(R.id.btZurueck);
		backButton.setOnClickListener(this);
		backButton.setLayoutParams(layoutHelper.weightedMatchParams());
		backButton.setPadding(0, layoutHelper.buttonPadding(), 0, layoutHelper.buttonPadding());
		backButton.setTextSize(layoutHelper.cappedSmallSize());

		exportButton = (Button)findViewById(R.id.btExport);
		exportButton.setOnClickListener(this);
		exportButton.setLayoutParams(layoutHelper.weightedNegativeLeft());
		exportButton.setPadding(0, layoutHelper.buttonPadding(), 0, layoutHelper.buttonPadding());
		exportButton.setTextSize(layoutHelper.cappedSmallSize());
		
		// Fetches every master with the same custom id; the given master is skipped by id in the
		// loop below so that it is not listed twice.
		Set<TblMaster> listMasters = masterService.findByCustomId(activity, master.getTblCustomId());
		
		// Must exist before the first createCheckBox call, because that call may add to it.
		selected = new ArrayList<TblMaster>();
		// The given master is added first, so it heads the list.
		View checkMaster1 = createCheckBox(master);
		layoutCheckButtons.addView(checkMaster1);		

		Iterator<TblMaster> it = listMasters.iterator();
		while(it.hasNext()){
			TblMaster tmpMaster = it.next();
			// Ids are compared as long values, because != on the wrapper objects would compare
			// references.
			if(tmpMaster.getId().longValue() != master.getId().longValue()){
				View checkBox = createCheckBox(tmpMaster);
				layoutCheckButtons.addView(checkBox);
			}
		}

		// ***** Abmessungen der ScrollView an anderen Elementen orientieren
		addListenerToCheckButtonsLayout(layoutCheckButtons, scrollCheckButtons);
				
	}
	
	
	/**
	 * Builds one orange checkbox for a record, tags it with the record and attaches a
	 * MasterCheckListener. A box is pre-ticked when its master text equals the dialog master's
	 * text, so the match is by text, not by id. Because the listener is attached before
	 * setChecked(true), ticking already adds the record, and the contains check below keeps
	 * selected free of duplicates.
	 */
	private View createCheckBox(TblMaster tblMaster){
		
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		final CheckBox checkBox = new CheckBox(activity);
		checkBox.setLayoutParams(inputParams);
		checkBox.setGravity(Gravity.LEFT);
		checkBox.setTextColor(activity.getResources().getColor(R.color.orange));
		checkBox.setButtonDrawable(activity.getResources().getDrawable(R.drawable.checkbox_bt_selector));
		checkBox.setText(tblMaster.getMaster());
		checkBox.setTag(tblMaster);
		checkBox.setOnCheckedChangeListener(new MasterCheckListener(this, tblMaster));
		checkBox.setSelected(false);
		if(tblMaster.getMaster().equals(master.getMaster())){
			checkBox.setChecked(true);
			if(!selected.contains(tblMaster)){
				selected.add(tblMaster);
			}			
		}
		
		return checkBox;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	@Override
	public void onBackPressed() {
		dismiss();
	}


	@Override
	public void onClick(View v) {
		// Export with an empty selection only shows a toast; in every case the dialog still closes
		// at the end of this method.
		if(v == exportButton){
			if(!selected.isEmpty()){
				CsvExporter exporter = CsvExporter.getInstance();
				exporter.startExport(selected, includePhotos, activity, sendEmail);
			} else {
				String msg = activity.getString(R.string.elementAuswaehlen);
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		} else if(v == backButton){
			// Opens step one again for the same master before this dialog is dismissed below.
			CsvExportStep1Dialog step1 = new CsvExportStep1Dialog(activity, R.style.MyStandardAlertDialog, master);			
			step1.show();
		}
		dismiss();
	}

	
	/**
	 * The container's height is known only after layout has run, so the scroll view is sized in a
	 * global-layout callback rather than here.
	 */
	private void addListenerToCheckButtonsLayout(final LinearLayout layoutCheckButtons, final ScrollView scrollCheckButtons){
		
		ViewTreeObserver viewTreeObserver = layoutCheckButtons.getViewTreeObserver();
		final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ScrollLayoutListener(this, scrollCheckButtons, layoutCheckButtons);

		viewTreeObserver.addOnGlobalLayoutListener(layoutListener);

	} // addListenerToCheckButtonsLayout()

}
