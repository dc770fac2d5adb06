/*
 * Edits the description text of one slave. Saving is triggered by the save menu item, or by back
 * and home, which set exitPending first. A first description is stored directly, a change to an
 * existing one is confirmed through a yes/no dialog whose listeners receive this activity, and
 * otherwise nothing is written. exitDescription returns to the slave list or the slave detail
 * screen, depending on the navigation extra, and passes both objects along. backHandled blocks
 * further saves once a back press has left the screen.
 */
package de.ralvetra.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSlave;
import de.ralvetra.dialoge.MyStandardAlertDialog;
import de.ralvetra.helper.AdManager;
import de.ralvetra.helper.AppVariant;
import de.ralvetra.helper.MenuNavigation;
import de.ralvetra.services.SlaveDao;

/*	Activity 'SlaveDetailBeschreibungActivity'
 * 
 * 	Screen fuer die Bearbeitung der Beschreibung eines Slaves
 */
public class SlaveDetailBeschreibungActivity extends SherlockActivity {
	// TblMaster / TblSlave Objekte
	TblSlave slave;	
	
	private TblMaster master;
	
	// Service-Variablen
	SlaveDao slaveService = SlaveDao.getInstance();
	
	// Navigations-Status
	boolean exitPending;
	/**
	 * Navigation extra from the caller. Only NAVIGATION_SLAVE_LIST leads back to the slave list;
	 * any other value leads to the slave detail screen.
	 */
	private String callerAction;
	
	// Datenfelder Beschreibung
	EditText descriptionEdit;
	
	private FrameLayout adLayout;
	
	// Activity
	Activity activity;
	
	/**
	 * Becomes true once a back press has actually left the screen; saveData then does nothing.
	 */
	private boolean backHandled = false;
	
	
	/*
	 *	Methode saveData():
	 *			- war noch keine Beschreibung vorhanden, wird der eingegebene Text direkt gespeichert
	 *			- wurde eine vorhandene Beschreibung geaendert, wird per Dialog nachgefragt
	 *			- sonst wird die Activity bei anstehendem Exit beendet
	 */
	private void saveData() {
		// Once the screen has been left through back, any further save trigger is ignored.
		if (!backHandled) {
			// Check if Add or Edit Process
			if (slave.getDescription().isEmpty() && !descriptionEdit.getText().toString().isEmpty()) {
				// Add case: there is no stored description yet and the input is not empty. The
				// text is stored as typed, without trimming.
				slave.setDescription(descriptionEdit.getText().toString());
				
				// Slave in der Datenbank speichern
				slaveService.update(slave, activity);
				Toast.makeText(activity, getResources().getString(R.string.toastBeschreibungGespeichert), Toast.LENGTH_SHORT).show();
				
				// Only a save triggered by back leaves the screen; the menu save keeps the screen
				// open.
				if (exitPending) {
					this.exitDescription();
				}					
			}
			else if (!slave.getDescription().isEmpty() && !slave.getDescription().equals(descriptionEdit.getText().toString())) {
				// wenn eine Aenderung stattgefunden hat (das bedeutet 1. die Beschreibung existiert bereits und 2.
				// der Text in der Datenbank unterscheidet sich vom Text im EditText), wird per Dialog
				// nachgefragt, ob die Aenderung gespeichert werden soll
				final MyStandardAlertDialog saveAlert = new MyStandardAlertDialog(activity, R.style.MyStandardAlertDialog,
						getResources().getString(R.string.dialogTitleHinweis), getResources().getString(R.string.aenderungSpeichern), 2);
				
				// Clearing an existing description also counts as a change and reaches this
				// dialog. exitPending stays set while the dialog is open, so backHandled stays
				// false and another back press shows the dialog again.
				saveAlert.addYesButton().setOnClickListener(new BeschreibungSaveClickListener(this, saveAlert));
				saveAlert.addNoButton().setOnClickListener(new BeschreibungCancelClickListener(this, saveAlert));
				
				saveAlert.show();
			}
			else {
				// Nothing changed, or both the stored text and the input are empty: no write
				// happens, only the pending exit if there is one.
				if (exitPending) {
					this.exitDescription();
				}
			}
		}
	}
	
	/*
	 *	Methode exitDescription():
	 *			- bereitet Exit in den vorherigen Screen vor (abhaengig ob vom Slave-
	 *				oder vom SlaveDetail-Screen aus aufgerufen wurde)
	 */
	final void exitDescription() {
		// This guard makes the exit run only once. Clearing exitPending here is also what
		// onBackPressed reads to set backHandled.
		if (exitPending) {
			exitPending = false;
			
			Intent intent = null;
			// uebergebene Variablen auf entsprechenden Intent uebergeben
			if (callerAction.equals(MenuNavigation.NAVIGATION_SLAVE_LIST))
				intent = new Intent(SlaveDetailBeschreibungActivity.this, SlaveActivity.class);
			else
				intent = new Intent(SlaveDetailBeschreibungActivity.this, SlaveDetailActivity.class);
			
			intent.putExtra("TBL_MASTER", master);
			intent.putExtra("TBL_SLAVE", slave);
			
			// Startet die vorherige Activity
			SlaveDetailBeschreibungActivity.this.startActivity(intent);					
			SlaveDetailBeschreibungActivity.this.finish();
		}
	}
	
	
	
	
	@Override
	public void onBackPressed() {
		exitPending = true;
		this.saveData();
		
		// If saveData left the screen, exitPending is now false and backHandled becomes true; if
		// the confirm dialog is open, backHandled stays false. For example, unchanged text leads
		// to an exit and backHandled true, while edited text opens the dialog and backHandled
		// stays false.
		backHandled = !exitPending;
	}
	
	
	// create Activity
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slavedetailbeschreibung);
		
		// Actionbar mit Navigation
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		// Zuruecksetzen des Back-Status
		backHandled = false;
		
		// Activity
		activity = this;
		
		// App-Variante ermitteln
		AppVariant.CST currentAppVariantType = AppVariant.getInstance().getVariant(activity);
		
		AppHelper.rememberActivity(SlaveDetailBeschreibungActivity.this);					
					
		// Instanzierung des ScreenLayouts fuer das Aufbauen der Views mit den korrekten LayoutParams
		ScreenLayouts gui = ScreenLayouts.getInstance(this);
		
		// Footer Layout
		adLayout = (FrameLayout) findViewById(R.id.adLayoutMain);
				
		// Werbung einblenden (abhaengig von der App-Variante)
		if (currentAppVariantType.equals(AppVariant.CST.S) || currentAppVariantType.equals(AppVariant.CST.T) || currentAppVariantType.equals(AppVariant.CST.TT)) {
			// Ads are shown only for the S, T and TT app variants.
			AdManager.getInstance().showAd(activity, adLayout);			
		}					
		
		// uebergebene Variablen (Tbl_Master und Tbl_Slave) auslesen
		slave = getIntent().getParcelableExtra("TBL_SLAVE");
		master = getIntent().getParcelableExtra("TBL_MASTER");
		// uebergebene Action auslesen
		callerAction = getIntent().getStringExtra(MenuNavigation.EXTRA_NAVIGATION);
		
		int padding = ScreenLayouts.descriptionPadding();
				
		// Layout-Elemente auf Activity-View setzen
		descriptionEdit = (EditText) findViewById(R.id.txSlaveDetailBeschreibung);
		descriptionEdit.setLayoutParams(ScreenLayouts.fixedHeightSeventy());
		
		// Padding fuer EditTexts
		descriptionEdit.setPadding(padding, padding, padding, padding);
		
		descriptionEdit.setTextSize(gui.slaveDescriptionFontSize(this));
		
		// Diese Checks sollen verhindern, dass das Programm abstuerzt, falls die uebergebenen Objekte 'null' sind
		if (slave!=null && master!=null) {
			// Setzen der Ueberschrift
			setTitle(getResources().getString(R.string.UeberschriftBeschreibung));
			// Setzen des Stitels fuer das actionbar
			getSherlock().getActionBar().setSubtitle("("+master.getMaster()+" - "+slave.getSlaveName()+")");
			// Vorhandenen Text rueber setzen
			if (!slave.getDescription().isEmpty()) {
				// The field is prefilled only for a non-empty description, matching the emptiness
				// test saveData uses to tell an add from an edit.
				descriptionEdit.setText(slave.getDescription());
			}
		}
	}

	
	// erzeuge ActionMenu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Create Data Menu Item
		menu.add(0, 0, 0, getResources().getString(R.string.menuSpeichern))
				.setIcon(R.drawable.contentsave).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	
	/* 
	 * 
	 * 
	 * On Menu Item Selected (ListenObserver auf Actionbar-Menue)
	 */
	public boolean onOptionsItemSelected(MenuItem item) {       
		switch (item.getItemId()) {
			// Item id 0 is the save entry added in onCreateOptionsMenu. It saves without setting
			// exitPending, so the screen stays open.
			case 0: saveData(); break;
			// Home goes through onBackPressed, so it saves or asks for confirmation before
			// leaving.
			case android.R.id.home: onBackPressed(); break;
		}
        return false;
    }	
	
}
