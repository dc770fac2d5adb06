/*
 * Shows the app settings as a list of three text entries and routes taps and back navigation to
 * other screens. onCreate reads the navigation extras, shows an ad for the S, T and TT variants,
 * sets up the divider-free list and then fills it via populateSettingsList. onItemClick matches
 * the tapped entry by its text against the string resources, starts the font-size screen for the
 * first entry and closes this screen in every case. onBackPressed uses the stored source screen to
 * decide which screen to return to.
 */
package de.ralvetra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;
import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.adapters.SettingsAdapter;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSlave;
import de.ralvetra.data.TextHolder;
import de.ralvetra.helper.AdManager;
import de.ralvetra.helper.AppVariant;
import de.ralvetra.helper.MenuNavigation;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity zur Auswahl der Einstellungen
 * 
 */
public class AppEinstellungenActivity extends
		SherlockListActivity implements AdapterView.OnItemClickListener {
	private FrameLayout adLayout;

	/**
	 * Navigation marker from the starting intent; FROM_FOTOS_GALERIE sends back navigation to the
	 * gallery, while null or any other value leads to EinstellungenActivity.
	 */
	private String sourceScreen;

	/**
	 * This and master are Parcelable extras read in onCreate and used only to be handed back to
	 * FotosGalerieActivity on back navigation; either is null if the caller did not set it.
	 */
	private TblSlave slave;

	private TblMaster master;

	/**
	 * Fuellt die Liste der Settings mit dem Adapter
	 */
	public final void populateSettingsList() {
		// onItemClick identifies entries by their text, so these labels must stay the same
		// resource strings that it compares against.
		final List<TextHolder> arrayList = new ArrayList<TextHolder>();
		arrayList.add(new TextHolder(getResources().getString(R.string.einstellungSchriftgroesse)));
		arrayList.add(new TextHolder(getResources().getString(R.string.useDroidspiritCamera)));
		arrayList.add(new TextHolder(getResources().getString(R.string.useSystemCamera)));
		final SettingsAdapter adapter = new SettingsAdapter(this, R.layout.appeinstellungen_listitem, arrayList);
		setListAdapter(adapter);
	}

	@Override
	public void onBackPressed() {
		Intent intent = null;
		// AppEinstellungenSchriftgroessenActivity returns here with no extras, so sourceScreen is
		// null then and back leads to EinstellungenActivity even if the user first came from the
		// gallery.
		if (sourceScreen != null) {
			if (sourceScreen.equals(MenuNavigation.FROM_FOTOS_GALERIE)) {
				intent = new Intent(this, FotosGalerieActivity.class);
				intent.putExtra("TBL_SLAVE", slave);
				intent.putExtra("TBL_MASTER", master);
				intent.putExtra(MenuNavigation.EXTRA_NAVIGATION, MenuNavigation.FROM_APP_EINSTELLUNGEN);
			} else { // the settings screen or any other source
				intent = new Intent(this, EinstellungenActivity.class);
			}
		} else {
			intent = new Intent(this, EinstellungenActivity.class);
		}
		// Start new Intent
		startActivity(intent);
		// Close current one
		finish();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appeinstellungen);
		AppHelper.rememberActivity(this);
		final AppVariant.CST appVariant = AppVariant.getInstance().getVariant(this);
		adLayout = (FrameLayout)findViewById(R.id.adLayoutMain);

		slave = getIntent().getParcelableExtra("TBL_SLAVE");
		master = getIntent().getParcelableExtra("TBL_MASTER");
		sourceScreen = getIntent().getStringExtra(MenuNavigation.EXTRA_NAVIGATION);

		if (appVariant.equals(AppVariant.CST.S) || appVariant.equals(AppVariant.CST.T) || appVariant.equals(AppVariant.CST.TT)) {
			AdManager.getInstance().showAd(this, adLayout);
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		setTitle(getResources().getString(R.string.einstellungen));
		getListView().setOnItemClickListener(this);
		getListView().setDivider(null);
		getListView().setDividerHeight(0);
		populateSettingsList();
	}

	@Override
	public void onItemClick(@SuppressWarnings("rawtypes") final AdapterView listView, final View featureView, final int position,
			final long id) {
		final TextHolder holder = (TextHolder)getListView().getItemAtPosition(position);

		// Only this entry starts another screen; the finish call below runs for every tapped
		// position.
		if (holder.getText().equals(getResources().getString(R.string.einstellungSchriftgroesse))) {
			final Intent intent = new Intent(this, AppEinstellungenSchriftgroessenActivity.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

}
