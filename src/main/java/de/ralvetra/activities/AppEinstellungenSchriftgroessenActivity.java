/*
 * Lists four font-size categories and opens the matching editor screen for the tapped one.
 * onCreate shows an ad for the S, T and TT variants, configures the divider-free list and fills it
 * with labels from string resources. onItemClick compares the tapped label with each resource
 * string, starts the matching FontSize activity and then closes this screen; back and the up
 * button restart AppEinstellungenActivity and close this one.
 */
package de.ralvetra.activities;

import android.app.Activity;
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
import de.ralvetra.data.TextHolder;
import de.ralvetra.helper.AdManager;
import de.ralvetra.helper.AppVariant;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity zur Einstellung der Schriftgroesse
 * 
 */
public class AppEinstellungenSchriftgroessenActivity extends
		SherlockListActivity implements AdapterView.OnItemClickListener {
	private FrameLayout adLayout;

	/**
	 * Same object as this, assigned in onCreate and used as the context for the ad and the
	 * adapter.
	 */
	private Activity activity;

	/**
	 * The restarted AppEinstellungenActivity gets no navigation extra, so its own back leads to
	 * EinstellungenActivity.
	 */
	@Override
	public void onBackPressed() {
		// Intent for a new activity
		final Intent intent = new Intent(this, AppEinstellungenActivity.class);
		// Start new Intent
		startActivity(intent);
		// Close current one
		finish();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appeinstellungenschriftgroesse);
		AppHelper.rememberActivity(this);

		activity = this;
		final AppVariant.CST appVariant = AppVariant.getInstance().getVariant(activity);
		adLayout = (FrameLayout)findViewById(R.id.adLayoutMain);

		if (appVariant.equals(AppVariant.CST.S) || appVariant.equals(AppVariant.CST.T) || appVariant.equals(AppVariant.CST.TT)) {
			AdManager.getInstance().showAd(activity, adLayout);
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		setTitle(getResources().getString(R.string.einstellungSchriftgroesse));
		getListView().setOnItemClickListener(this);
		getListView().setDivider(null);
		getListView().setDividerHeight(0);
		// The order here sets the list order; onItemClick goes by the text, not the position, so
		// reordering needs no change there.
		final List<TextHolder> arrayList = new ArrayList<TextHolder>();
		arrayList.add(new TextHolder(getResources().getString(R.string.fontSizeBeschreibungElement)));
		arrayList.add(new TextHolder(getResources().getString(R.string.fontSizeButtonElement)));
		arrayList.add(new TextHolder(getResources().getString(R.string.fontSizeGpsKoordinaten)));
		arrayList.add(new TextHolder(getResources().getString(R.string.fontSizeListenElement)));
		final SettingsAdapter adapter = new SettingsAdapter(activity, R.layout.appeinstellungen_listitem, arrayList);
		setListAdapter(adapter);
	}

	@Override
	public void onItemClick(@SuppressWarnings("rawtypes") final AdapterView listView, final View featureView, final int position,
			final long id) {
		final TextHolder holder = (TextHolder)getListView().getItemAtPosition(position);

		// The four checks are separate ifs, but each compares with a different resource string, so
		// at most one matches as long as those strings differ.
		if (holder.getText().equals(getResources().getString(R.string.fontSizeListenElement))) {
			final Intent intent = new Intent(this, FontSizeListViewActivity.class);
			startActivity(intent);
		}
		if (holder.getText().equals(getResources().getString(R.string.fontSizeBeschreibungElement))) {
			final Intent intent = new Intent(this, FontSizeBeschreibungActivity.class);
			startActivity(intent);
		}
		if (holder.getText().equals(getResources().getString(R.string.fontSizeButtonElement))) {
			final Intent intent = new Intent(this, FontSizeDetailActivity.class);
			startActivity(intent);
		}
		if (holder.getText().equals(getResources().getString(R.string.fontSizeGpsKoordinaten))) {
			final Intent intent = new Intent(this, FontSizeGPSActivity.class);
			startActivity(intent);
		}
		// Runs after any tap, so this screen is closed whether or not an editor was started.
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// onBackPressed already finishes the activity; the super call below still runs and
				// its result is returned.
				onBackPressed();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

}
