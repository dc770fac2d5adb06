/*
 * Shows the stored custom object definitions from CustomDao as a list, makes sure one of them is
 * selected, and opens the edit screen for a tapped row or a new entry. Ads appear for the S, T and
 * TT variants. In the T and TT variants, adding a second entry is blocked by a dialog that offers
 * the full version instead. Each way out starts the next activity and finishes this one, and the
 * billing connection is unbound on back, on an activity result and in onStop.
 */
package de.ralvetra.activities;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.android.vending.billing.IInAppBillingService;
import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.adapters.CustomObjectAdapter;
import de.ralvetra.billing.ActivityResultHandler;
import de.ralvetra.data.TblCustom;
import de.ralvetra.dialoge.MyStandardAlertDialog;
import de.ralvetra.helper.AdManager;
import de.ralvetra.helper.AppVariant;
import de.ralvetra.helper.AppVariant.CST;
import de.ralvetra.helper.TrialMessages;
import de.ralvetra.services.CustomDao;
import de.ralvetra.services.MasterDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class EinstellungenObjektActivity extends SherlockListActivity implements AdapterView.OnItemClickListener
{
	private CustomDao customService = CustomDao.getInstance();
	private FrameLayout adLayout;
	IInAppBillingService billingService;
	ServiceConnection billingConnection;
	/**
	 * Static reference set in onCreate and used as the context by reloadList and the menu dialog,
	 * so it always points at the most recently created instance.
	 */
	static EinstellungenObjektActivity instance;

	public EinstellungenObjektActivity()
	{
		// MasterDao-Singleton vorab initialisieren
		MasterDao.getInstance();
		// Created in the constructor so unbindBillingService never sees a null connection during
		// the activity's life.
		billingConnection = new EinstellungenObjektServiceConnection(this);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.einstellungenobjekt);
		AppHelper.rememberActivity(this);
		// Must be set before the variant lookup and reloadList, because both pass instance as
		// their context.
		instance = this;

		CST aPtype = AppVariant.getInstance().getVariant(instance);

		adLayout = (FrameLayout) findViewById(R.id.adLayoutMain);
		if (aPtype.equals(CST.S) || aPtype.equals(CST.T)|| aPtype.equals(CST.TT))
		{
			AdManager.getInstance().showAd(instance, adLayout);
		}

		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setHomeButtonEnabled(true);
		this.setTitle(getResources().getString(R.string.titleObjektverwaltung));

		getListView().setOnItemClickListener(this);
		getListView().setDivider(null);
		getListView().setDividerHeight(0);

		reloadList();
	}

	/**
	 * Rebuilds the adapter on every call and makes sure there is a selection: if none is stored,
	 * the first entry in the set's iteration order is selected and persisted. For example, three
	 * entries with none selected leave the first one selected, while zero entries clear the custom
	 * data in TrialMessages instead.
	 */
	public final void reloadList()
	{
		Set<TblCustom> customDataScs = customService.findAll(this);
		// The set is copied into a list because the adapter needs indexed access; the order is the
		// set's iteration order.
		List<TblCustom> customDatas = new ArrayList<TblCustom>(customDataScs);

		TblCustom customSelected = customService.findSelected(instance);

		if (customSelected == null)
		{
			if (customDatas.size() > 0)
			{
				customSelected = customDatas.get(0);
			}
			else
			{
				TrialMessages.getInstance(instance).setCustomData(null);
			}

			if (customSelected != null)
			{
				customService.select(customSelected, instance);
			}
		}

		setListAdapter(new CustomObjectAdapter(instance, R.layout.einstellungenobjekt_listitem, customDatas));
	}

	/**
	 * Runs from back, onActivityResult and onStop, so it can run several times or when no binding
	 * exists; any exception from unbindService is swallowed so these paths continue.
	 */
	private void unbindBillingService()
	{
		if (billingConnection != null)
		{
			try
			{
				unbindService(billingConnection);
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Returns explicitly to EinstellungenActivity and finishes, instead of relying on the back
	 * stack.
	 */
	@Override
	public void onBackPressed()
	{
		unbindBillingService();
		Intent intent = new Intent(this, EinstellungenActivity.class);
		super.startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		ActivityResultHandler.handleResult(requestCode, resultCode, data, instance);

		unbindBillingService();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		// Item id 1 is the value matched in onOptionsItemSelected.
		final MenuItem addItem = menu.add(0, 1, 0, getResources().getString(R.string.btNeuenEintrag));
		addItem.setIcon(R.drawable.contentnew).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		switch (item.getItemId())
		{
			case 1:

				Set<TblCustom> customList = customService.findAll(this);

				CST aPtype = AppVariant.getInstance().getVariant(instance);
				boolean openDialog = false;
				// For example, variant T with one stored entry opens the dialog, while variant S
				// with five entries goes straight to the edit screen.
				if ((aPtype.equals(CST.T) || aPtype.equals(CST.TT)) && customList.size() > 0)
				{
					openDialog = true;
				}

				if (!openDialog)
				{
					// No TBL_CUSTOM extra is sent, which makes the edit screen start a new entry.
					final Intent einstellungenNeu = new Intent(this, EinstellungenObjektEditActivity.class);
					super.startActivity(einstellungenNeu);
					finish();
				}
				else
				{
					String title = getResources().getString(R.string.dialogTitleHinweis);
					MyStandardAlertDialog alertDialog = new MyStandardAlertDialog(instance,
							R.style.MyStandardAlertDialog, title, getResources().getString(R.string.dialogCustomElementAnlegenTrial), 2);

					alertDialog.addCancelButton().setOnClickListener(new EinstellungenObjektCancelListener(this, alertDialog));
					alertDialog.addButton(R.string.buyFullversion).setOnClickListener(new EinstellungenObjektBillingClickListener(this));
					alertDialog.show();
				}
				break;
			// The up button reuses onBackPressed, so both take the same route.
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position, final long id)
	{
		final TblCustom custom = (TblCustom) getListView().getItemAtPosition(position);

		final Intent einstellungenEdit = new Intent(this, EinstellungenObjektEditActivity.class);
		// The edit screen reads this parcelable under the same key and treats it as the entry to
		// edit.
		einstellungenEdit.putExtra("TBL_CUSTOM", custom);

		super.startActivity(einstellungenEdit);
		finish();
	}

	@Override
	protected void onStop()
	{
		unbindBillingService();
		super.onStop();
	}
}
