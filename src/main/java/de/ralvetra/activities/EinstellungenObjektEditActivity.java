/*
 * Edits one custom object definition made of four names: master singular and plural, and slave
 * singular and plural. An existing entry arrives as the TBL_CUSTOM parcelable; otherwise a fresh
 * TblCustom is created. Saving is a two-step chain: readInputs copies the fields into editedCustom
 * and sets the changed and nameChanged flags, then saveCustom validates the names and inserts or
 * updates the entry. When an update renames the master plural, the photos of every master under
 * the entry are moved and their old directories are deleted. Back asks whether to save when
 * changed is true, otherwise it returns to the list; in trial variants existing entries are shown
 * read-only.
 */
package de.ralvetra.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.data.TblCustom;
import de.ralvetra.data.TblFoto;
import de.ralvetra.data.TblMaster;
import de.ralvetra.dialoge.MyStandardAlertDialog;
import de.ralvetra.export.FotoPathManager;
import de.ralvetra.helper.AdManager;
import de.ralvetra.helper.AppVariant;
import de.ralvetra.helper.AppVariant.CST;
import de.ralvetra.services.CustomDao;
import de.ralvetra.services.MasterDao;
import de.ralvetra.services.PhotoDao;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

public class EinstellungenObjektEditActivity extends SherlockActivity
{
	private FrameLayout adLayout;

	private CustomDao customService = CustomDao.getInstance();
	private MasterDao masterService = MasterDao.getInstance();
	private PhotoDao photoService = PhotoDao.getInstance();

	private EditText slavePluralField;
	private EditText slaveSingularField;
	private EditText masterSingularField;
	private EditText masterPluralField;

	/**
	 * Set to this in onCreate and used as the context for every DAO call and toast.
	 */
	Activity activity;

	/**
	 * Never null after onCreate: it holds either the intent extra or a new TblCustom with a null
	 * id, which saveCustom treats as an insert.
	 */
	private TblCustom editedCustom = null;

	/**
	 * Master plural as it was when loaded or last saved, or null for a new entry not saved yet. If
	 * it differs at save time, stored photos are moved.
	 */
	private String originalPluralName;
	/**
	 * True once readInputs finds a field differing from editedCustom. saveCustom does nothing
	 * while it is false and clears it after a successful write.
	 */
	private boolean changed = false;

	private ScreenLayouts layoutSizer;

	/**
	 * True when the master plural differs from originalPluralName; only then does saveCustom scan
	 * for duplicates.
	 */
	private boolean nameChanged = false;

	/**
	 * Called only after readInputs returned true and copied the field values into editedCustom. It
	 * runs the duplicate check, the AppHelper.containsForbiddenChar test, the length limit and then insert or update.
	 */
	final void saveCustom()
	{
		// A save with nothing changed does nothing, so repeated taps do not write again.
		if (changed)
		{
			boolean found = false;
			if (nameChanged)
			{
				Set<TblCustom> allCustoms = customService.findAll(activity);
				for (TblCustom cs : allCustoms)
				{
					// The id check skips the entry itself. A new entry has a null id, so it is
					// compared with every stored entry. The comparison ignores case: "Autos"
					// clashes with "autos".
					if (!cs.getId().equals(editedCustom.getId())
							&& cs.getNameMasterPlural().equalsIgnoreCase(editedCustom.getNameMasterPlural()))
					{
						found = true;
					}
				}
			}

			if (!found)
			{
				boolean containsTagHauptelementPlural = AppHelper.containsForbiddenChar(editedCustom.getNameMasterPlural());
				boolean containsTagHauptelementSingular = AppHelper.containsForbiddenChar(editedCustom.getNameMasterSingular());
				boolean containsTagUnterelementPlural = AppHelper.containsForbiddenChar(editedCustom.getNameSlavePlural());
				boolean containsTagUnterelementSingular = AppHelper.containsForbiddenChar(editedCustom.getNameSlaveSingular());

				if (containsTagHauptelementPlural || containsTagHauptelementSingular || containsTagUnterelementPlural
						|| containsTagUnterelementSingular)
				{
					Toast.makeText(activity, activity.getResources().getString(R.string.rauteNichtErlaubt),
							Toast.LENGTH_SHORT).show();
				}
				else if (editedCustom.getNameMasterPlural().length() >= 50
						|| editedCustom.getNameMasterSingular().length() >= 50
						|| editedCustom.getNameSlavePlural().length() >= 50
						|| editedCustom.getNameSlaveSingular().length() >= 50)
				{
					// Reached when any name has 50 or more characters, so each name may have at
					// most 49; a 50-character plural is refused here.
					Toast.makeText(activity, getResources().getString(R.string.eingabe50Zeichen), Toast.LENGTH_SHORT)
							.show();
				}
				else
				{
					// Clears the current selection before editedCustom is written; readInputs has
					// set that entry's selection field to 1.
					customService.resetSelection(activity);
					if (editedCustom.getId() == null)
					{
						customService.insert(editedCustom, activity);

					}
					else
					{
						customService.update(editedCustom, activity);
						// For a loaded entry this holds the name set in onCreate or at the last
						// save.
						if (originalPluralName != null)
						{
							// check ob Hauptelementplural (Weil gerade einzig
							// das von Bedeutung für das Speichersystem ist)
							// geändert wurde
							if (!originalPluralName.equals(masterPluralField.getText().toString()))
							{
								Set<TblMaster> masters = masterService.findByCustomId(activity,
										editedCustom.getId());
								Set<TblFoto> allFotos;
								// The TreeSet drops repeated paths, so each returned path reaches
								// AppHelper.deleteDirectory once, in sorted order.
								Set<String> deleteSet = new TreeSet<String>();
								for (TblMaster master : masters)
								{
									allFotos = photoService.findByMasterId(master.getId(), activity);
									for (TblFoto foto : allFotos)
									{
										// The returned old path is collected, and deletion waits
										// until after the loop, so no directory is removed before
										// every photo has been moved.
										String deleteFilePath = FotoPathManager.getInstance().moveFoto(activity, foto,
												masterPluralField.getText().toString(), null, null);
										deleteSet.add(deleteFilePath);
										// The stored picture and preview paths are rebuilt against
										// the new plural and persisted, so the records match the
										// moved files.
										String aktPic = FotoPathManager.getInstance().buildPath(foto.getPath(),
												masterPluralField.getText().toString(), null, null);
										String aktPrev = FotoPathManager.getInstance().buildPath(
												foto.getPreviewPath(), masterPluralField.getText().toString(), null,
												null);

										foto.setPath(aktPic);
										foto.setPreviewPath(aktPrev);
										photoService.update(foto, activity);
									}
								}
								for (String filePath : deleteSet)
								{
									AppHelper.deleteDirectory(new File(filePath));
								}
							}
						}
					}
					// Becomes the new baseline, so a later save with the same plural sets
					// nameChanged to false and skips the duplicate scan.
					originalPluralName = editedCustom.getNameMasterPlural();
					changed = false;
					Toast.makeText(activity, getResources().getString(R.string.gespeichert), Toast.LENGTH_SHORT)
							.show();
				}
			}
			else
			{
				// Nothing is written and changed stays true, so leaving with back will still offer
				// to save.
				Toast.makeText(activity, getResources().getString(R.string.elementExistiertBereits), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.einstellungenedit);

		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setHomeButtonEnabled(true);

		activity = this;
		CST aPtype = AppVariant.getInstance().getVariant(activity);
		layoutSizer = ScreenLayouts.getInstance(activity);

		final TextView textViewHauptelementSingular = (TextView) findViewById(R.id.textViewMasterSingular);
		textViewHauptelementSingular.setLayoutParams(layoutSizer.tableRowTopMarginLarge());
		textViewHauptelementSingular.setTextSize(layoutSizer.maxLargeCapped());

		masterSingularField = (EditText) findViewById(R.id.txMasterSingular);
		masterSingularField.setLayoutParams(layoutSizer.linearSmallMargins());
		masterSingularField.setSingleLine();

		final TextView textViewHauptelementPlural = (TextView) findViewById(R.id.textViewMasterPlural);
		textViewHauptelementPlural.setLayoutParams(layoutSizer.tableRowTopMarginLarge());
		textViewHauptelementPlural.setTextSize(layoutSizer.maxLargeCapped());

		masterPluralField = (EditText) findViewById(R.id.txMasterPlural);
		masterPluralField.setLayoutParams(layoutSizer.linearSmallMargins());
		masterPluralField.setSingleLine();

		final TextView textViewUnterelementSingular = (TextView) findViewById(R.id.textViewSlaveSingular);
		textViewUnterelementSingular.setLayoutParams(layoutSizer.tableRowTopMarginLarge());
		textViewUnterelementSingular.setTextSize(layoutSizer.maxLargeCapped());

		slaveSingularField = (EditText) findViewById(R.id.txSlaveSingular);
		slaveSingularField.setLayoutParams(layoutSizer.linearSmallMargins());
		slaveSingularField.setSingleLine();

		final TextView textViewUnterelementPlural = (TextView) findViewById(R.id.textViewSlavePlural);
		textViewUnterelementPlural.setLayoutParams(layoutSizer.tableRowTopMarginLarge());
		textViewUnterelementPlural.setTextSize(layoutSizer.maxLargeCapped());

		slavePluralField = (EditText) findViewById(R.id.txSlavePlural);
		slavePluralField.setLayoutParams(layoutSizer.linearSmallMargins());
		slavePluralField.setSingleLine();

		final Intent currentIntent = getIntent();
		// Null when started from the add menu of the list screen.
		editedCustom = currentIntent.getParcelableExtra("TBL_CUSTOM");

		this.setTitle(getResources().getString(R.string.titleObjektverwaltung));

		adLayout = (FrameLayout) findViewById(R.id.adLayoutMain);
		if (aPtype.equals(CST.S) || aPtype.equals(CST.T) || aPtype.equals(CST.TT))
		{
			AdManager.getInstance().showAd(activity, adLayout);
		}

		LinearLayout infoHauptelementSingular = (LinearLayout) findViewById(R.id.infoHauptelementSingular);
		infoHauptelementSingular.setLayoutParams(layoutSizer.tableRowSmallMargins());
		infoHauptelementSingular.setOnClickListener(new ShowMasterInfoClickListener(this));

		LinearLayout infoHauptelementPlural = (LinearLayout) findViewById(R.id.infoHauptelementPlural);
		infoHauptelementPlural.setLayoutParams(layoutSizer.tableRowSmallMargins());
		infoHauptelementPlural.setOnClickListener(new ShowMastersInfoClickListener(this));

		LinearLayout infoUnterelementPlural = (LinearLayout) findViewById(R.id.infoUnterelementPlural);
		infoUnterelementPlural.setLayoutParams(layoutSizer.tableRowSmallMargins());
		infoUnterelementPlural.setOnClickListener(new ShowSlavesInfoClickListener(this));

		LinearLayout infoUnterelementSingular = (LinearLayout) findViewById(R.id.infoUnterelementSingular);
		infoUnterelementSingular.setLayoutParams(layoutSizer.tableRowSmallMargins());
		infoUnterelementSingular.setOnClickListener(new ShowSlaveInfoClickListener(this));

		if (editedCustom != null)
		{
			getSherlock().getActionBar().setSubtitle("(" + editedCustom.getNameMasterPlural() + ")");
			masterSingularField.setText(editedCustom.getNameMasterSingular());
			masterPluralField.setText(editedCustom.getNameMasterPlural());
			slaveSingularField.setText(editedCustom.getNameSlaveSingular());
			slavePluralField.setText(editedCustom.getNameSlavePlural());
			// Baseline for rename detection and the photo move.
			originalPluralName = editedCustom.getNameMasterPlural();

			// With the fields disabled they keep their loaded values, so readInputs finds no
			// difference and nothing is saved.
			if (aPtype.equals(CST.T) || aPtype.equals(CST.TT))
			{
				masterSingularField.setEnabled(false);
				masterPluralField.setEnabled(false);
				slaveSingularField.setEnabled(false);
				slavePluralField.setEnabled(false);

				Toast.makeText(activity, activity.getResources().getString(R.string.toastKategorieEditTrial),
						Toast.LENGTH_SHORT).show();
			}

		}
		else
		{
			getSherlock().getActionBar().setSubtitle(
					"(" + getResources().getString(R.string.einstellungenNeuesElement) + ")");
			// originalPluralName stays null here, so the first readInputs always sets nameChanged
			// and the duplicate scan runs.
			editedCustom = new TblCustom();
		}

		// Keeps the soft keyboard hidden when the screen opens.
		this.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		// Item id 0 is the value matched in onOptionsItemSelected.
		final MenuItem saveItem = menu.add(0, 0, 0, getResources().getString(R.string.btSpeichern));
		saveItem.setIcon(R.drawable.contentsave).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		switch (item.getItemId())
		{
			case 0:

				// readInputs returns false when any field is empty, which leads to the
				// fill-all-fields toast.
				final boolean saved = readInputs();
				if (saved)
				{
					saveCustom();
				}
				else
				{
					Toast.makeText(activity, getResources().getString(R.string.bitteAlleFelderAusfuellen),
							Toast.LENGTH_SHORT).show();
				}

				break;
			case android.R.id.home:
				onBackPressed();
		}
		// Returns false on every path, without calling the superclass.
		return false;
	}

	/**
	 * Compares each field with editedCustom and copies only the differing ones, setting changed
	 * for each. For example, renaming the plural "Autos" to "Wagen" on a loaded entry sets both
	 * nameChanged and changed and stores "Wagen".
	 */
	private boolean readInputs()
	{
		boolean complete = true;
		// Kept from a refused save until a save succeeds. If any field is empty it is reset, so
		// back leaves without asking.

		if (masterPluralField.getText().length() > 0 && masterSingularField.getText().length() > 0
				&& slavePluralField.getText().length() > 0 && slaveSingularField.getText().length() > 0)
		{
			final String hp = masterPluralField.getText().toString();
			final String hs = masterSingularField.getText().toString();
			final String up = slavePluralField.getText().toString();
			final String us = slaveSingularField.getText().toString();

			// Only the master plural matters here, because it drives the duplicate check and the
			// photo move. It is compared with the saved name, as a refused save leaves its names in
			// editedCustom.
			if (!hp.equals(originalPluralName))
			{
				nameChanged = true;
			}
			else
			{
				nameChanged = false;
			}

			// Compared with editedCustom rather than the baseline, so a value copied by a refused
			// save still counts as the pending change.
			if (!hp.equals(editedCustom.getNameMasterPlural()))
			{
				changed = true;
				editedCustom.setNameMasterPlural(hp);
			}

			if (!hs.equals(editedCustom.getNameMasterSingular()))
			{
				changed = true;
				editedCustom.setNameMasterSingular(hs);
			}

			if (!up.equals(editedCustom.getNameSlavePlural()))
			{
				changed = true;
				editedCustom.setNameSlavePlural(up);
			}

			if (!us.equals(editedCustom.getNameSlaveSingular()))
			{
				changed = true;
				editedCustom.setNameSlaveSingular(us);
			}

			// These two values are set to 1 on every complete read, whether or not anything
			// changed.
			editedCustom.setRemovable(new Long(1));
			editedCustom.setSelectedCustomId(new Long(1));
		}
		else
		{
			complete = false;
			changed = false;
		}
		return complete;
	}

	@Override
	public void onBackPressed()
	{
		// Because readInputs clears changed when a field is empty, the save dialog only opens when
		// full is true; full is passed on to the yes listener.
		final boolean full = readInputs();
		if (changed)
		{
			MyStandardAlertDialog abfrage = new MyStandardAlertDialog(activity, R.style.MyStandardAlertDialog,
					getResources().getString(R.string.dialogHinweis),
					getResources().getString(R.string.speichernAbfrage),
					2);
			abfrage.addYesButton().setOnClickListener(new SaveObjektClickListener(this, full, abfrage));
			abfrage.addNoButton().setOnClickListener(new CancelAndLeaveClickListener(this, abfrage));
			abfrage.show();
		}
		else
		{
			// Nothing to save: the screen goes back to the list and finishes.
			final Intent intent = new Intent(activity, EinstellungenObjektActivity.class);
			activity.startActivity(intent);
			finish();
		}
	}
}
