/*
 * Shows a search screen whose hits, split into master, slave and description sections, are kept in
 * static fields so that a later instance of the screen can rebuild the list and the typed text.
 * onCreate builds the layout, shows an ad for some app variants and, when earlier hits exist,
 * hands them with the three section sizes to SearchListAdapter. Tapping a hit reloads the stored
 * record by id and opens the matching screen, passing the records as intent extras and finishing
 * this one. The action bar offers a clear command that resets every stored search value, and a
 * criteria dialog. refreshSearchCriterias parses the saved criteria from settings into three int
 * fields.
 */
package de.ralvetra.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.adapters.SearchListAdapter;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSettings;
import de.ralvetra.data.TblSlave;
import de.ralvetra.data.VOSearch;
import de.ralvetra.data.VOSearch.TargetSearchObject;
import de.ralvetra.dialoge.SearchCriteriaDialog;
import de.ralvetra.export.ExportManager;
import de.ralvetra.helper.AdManager;
import de.ralvetra.helper.AppVariant;
import de.ralvetra.helper.MenuNavigation;
import de.ralvetra.helper.SettingsManager;
import de.ralvetra.services.MasterDao;
import de.ralvetra.services.SlaveDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * @class: SearchActivity
 *         <p>
 *         Suche nach Mastereinträgen und Unterelementen mit verschiedenen
 *         Kriterien.
 */
public class SearchActivity extends SherlockListActivity implements OnItemClickListener {

    /**
     * Suchergebnisse werden für die weitere Verwendung zwischengespeichert.
     */
    static List searchResults = new ArrayList();

    /**
     * Count of master hits in searchResults, passed to SearchListAdapter as a section size. It is
     * static like the list, so onCreate of a later instance can reuse it, and the clear command
     * sets it back to 0.
     */
    static int masterSize = 0;

    /**
     * Count of slave hits in searchResults, with the same static lifetime and reset rules as
     * masterSize.
     */
    static int slaveSize = 0;

    /**
     * Count of description hits in searchResults, with the same static lifetime and reset rules as
     * masterSize.
     */
    static int beschreibungSize = 0;

    /**
     * Suchworte
     */
    static String searchText = null;

    /**
     * Shared DAO instance fetched in the constructor, used in onItemClick to reload a master by id
     * before opening it.
     */
    MasterDao masterService;

    /**
     * Shared DAO used to reload a slave hit by row id, so a row deleted since the search is
     * detected before any screen opens.
     */
    SlaveDao slaveService;

    /**
     * Eingabe des Suchbegriffs
     */
    EditText searchValueInput;

    /**
     * Suchen anstoßen
     */
    private Button searchButton;

    /**
     * Screen-size helper fetched in onCreate before the search field and button are given their
     * layout params.
     */
    private ScreenLayouts layoutSizes;

    /**
     * Self reference used as the context for adapters, DAO calls and error dialogs; it is null
     * until onCreate assigns it.
     */
    Activity activity;

    /**
     * Container that receives an ad only for the S, T and TT variants.
     */
    private FrameLayout adLayout;

    /**
     * Kept so the clear command can bring the soft keyboard back up on the emptied search field.
     */
    InputMethodManager inputMethodManager;

    /**
     * Einstellungen für die Suchkriterien
     */
    int masterCriterion = 0;
    /**
     * Like masterCriterion, this is filled from the second '#'-separated settings token, and
     * beschreibungCriterion from the third; each keeps its value when its token is missing.
     */
    int slaveCriterion = 0;
    int beschreibungCriterion = 0;

    /**
     * Singleton source of the stored search settings that refreshSearchCriterias parses.
     */
    SettingsManager settingsHelper;

    /**
     * Standardkonstruktor
     */
    public SearchActivity() {

        // The singletons are fetched in the constructor, so these fields are set before any
        // lifecycle callback uses them.
        this.masterService = MasterDao.getInstance();
        this.slaveService = SlaveDao.getInstance();
        this.settingsHelper = SettingsManager.getInstance();
    }

    /**
     * Replaces the list adapter with one built over the static searchResults and the given section
     * sizes. Because the sizes are arguments, the caller decides whether the stored statics or
     * other values apply. Any exception while building or setting the adapter is shown in an error
     * dialog instead of ending the activity.
     */
    final void initSearchAdapter(final int masterSize, final int slaveSize, final int beschreibungSize) {
        try {

            SearchListAdapter adapter;
            adapter = new SearchListAdapter(activity, R.layout.search_listitem, searchResults, masterSize,
                    slaveSize,
                    beschreibungSize);
            this.setListAdapter(adapter);

        } catch (Exception e1) {
            ExportManager
                    .showErrorDialog(
                            this.activity,
                            e1,
                            "Class: SearchActivity.java - Method: initSearchAdapter(int masterSize, int slaveSize, int beschreibungSize)");
        }
    }

    /**
     * Suchkriterien aus den Einstellungen lesen (durch '#' getrennte Werte
     * für Master, Slave und Beschreibung)
     */
    void refreshSearchCriterias() {
        try {

            // When the settings row or its value is absent, all three criteria keep their current
            // values.
            final TblSettings settings = this.settingsHelper.getSearchSettings(this);
            if (settings != null && settings.getValue() != null) {

                // Example: the value "2#0#1" sets masterCriterion 2, slaveCriterion 0 and
                // beschreibungCriterion 1. A fourth token falls to the default case and is
                // ignored.
                final Scanner scanner = new Scanner(settings.getValue());
                scanner.useDelimiter("#");
                // Counts every token read, so the order master, slave, description is fixed by
                // position alone.
                int index = 0;
                while (scanner.hasNext()) {
                    final String value = scanner.next();
                    if (value != null) {
                        switch (index) {
                            case 0:
                                // Integer.valueOf throws on a non-numeric token. The catch then
                                // shows an error dialog, and criteria parsed before that token
                                // stay set.
                                this.masterCriterion = Integer.valueOf(value);
                                break;
                            case 1:
                                this.slaveCriterion = Integer.valueOf(value);
                                break;
                            case 2:
                                this.beschreibungCriterion = Integer.valueOf(value);
                                break;
                            default:
                                break;
                        }
                    }
                    index++;
                }
            }

        } catch (Exception e1) {
            ExportManager.showErrorDialog(this.activity, e1,
                    "Class: SearchActivity.java - Method: refreshSearchCriterias()");
        }
    }

    /**
     * Back always starts MasterActivity and finishes this screen, rather than returning along the
     * task's back stack.
     */
    @Override
    public void onBackPressed() {

        final Intent i = new Intent(this, MasterActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            this.inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
            this.setContentView(R.layout.search);

            // Home is enabled as up, and onOptionsItemSelected routes android.R.id.home to
            // onBackPressed.
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setHomeButtonEnabled(true);

            layoutSizes = ScreenLayouts.getInstance(this);

            // Must be set before initSearchAdapter below. The catch of this method uses this
            // directly because the field may still be null when an earlier step fails.
            this.activity = this;
            // The variant decides whether an ad is shown: only S, T and TT get one in adLayout.
            final AppVariant.CST appVariantType = AppVariant.getInstance().getVariant(this.activity);

            adLayout = (FrameLayout) findViewById(R.id.adLayoutMain);
            if (appVariantType.equals(AppVariant.CST.S) || appVariantType.equals(AppVariant.CST.T)
                    || appVariantType.equals(AppVariant.CST.TT)) {
                AdManager.getInstance().showAd(this.activity, adLayout);
            }

            final String searchTitle = getResources().getString(R.string.sucheTitel);
            setTitle(searchTitle);

            // Suchfeld
            this.searchValueInput = (EditText) findViewById(R.id.txSearchValue);
            this.searchValueInput.setLayoutParams(layoutSizes.weightedTableRowParams());

            this.searchButton = (Button) findViewById(R.id.btSuchen);

            this.searchButton.setLayoutParams(layoutSizes.verticalMatchTableRow());
            // The same horizontal padding is applied on both sides, with none vertically.
            this.searchButton.setPadding(ScreenLayouts.searchButtonPadding(), 0, ScreenLayouts.searchButtonPadding(), 0);
            // Button presses are handled by SearchClickListener, which is handed this activity.
            this.searchButton.setOnClickListener(new SearchClickListener(this));

            // disable divider and dividerheight
            AppHelper.rememberActivity(this);
            // Taps on hits are handled by this activity's onItemClick, and list dividers are
            // switched off.
            this.getListView().setOnItemClickListener(this);
            this.getListView().setDivider(null);
            this.getListView().setDividerHeight(0);

            // Adapter erstellen
            if (searchResults.size() != 0) {
                // Rebuilds the list only from hits still held in the static fields; on a first
                // visit the list gets no adapter here.
                this.initSearchAdapter(masterSize, slaveSize, beschreibungSize);
            }

            // Suchworte
            if (searchText != null) {
                // Restores the last search words, which are kept statically alongside the hits.
                this.searchValueInput.setText(searchText);
            }

        } catch (Exception e1) {
            ExportManager.showErrorDialog(this, e1,
                    "Class: SearchActivity.java - Method: onCreate(Bundle savedInstanceState)");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // Item id 0 is the clear command and id 1 opens the criteria dialog; onOptionsItemSelected
        // switches on these ids.
        menu.add(Menu.NONE, 0, 0, this.getResources().getString(R.string.sucheZuruecksetzen))
                .setIcon(R.drawable.contentdelete)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add(Menu.NONE, 1, 0, this.getResources().getString(R.string.sucheKriterien))
                .setIcon(R.drawable.searchcriteria)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(final AdapterView<?> arg0, final View arg1, final int position, final long arg3) {
        try {

            Intent i = null;
            // The cast relies on every adapter item being a VOSearch.
            final VOSearch listItem = (VOSearch) this.getListView().getItemAtPosition(position);
            // A section header opens nothing. Hits are read again by id, as they may have changed
            // or gone since the search; a gone row opens nothing.
            final TblSlave slave = listItem.getSlave() == null ? null : this.slaveService.findById(listItem.getSlave().getRowId(), activity);
            // Master hits carry no slave and pass this check; they are checked again after the
            // master is reloaded below.
            if (listItem.getAll() || listItem.getSlave() != null && slave == null) {
                return;
            }
            if (listItem.getTarget().equals(TargetSearchObject.MASTER)) { // Master

                // A master hit opens SlaveActivity with the freshly loaded master. A master
                // deleted since the search leaves this screen as it is.
                final TblMaster master = this.masterService.findById(listItem.getMaster().getId(), activity);
                if (master == null) {
                    return;
                }
                i = new Intent(this, SlaveActivity.class);
                i.putExtra("TBL_MASTER", master);
                startActivity(i);
                finish();

            } else if (listItem.getTarget().equals(TargetSearchObject.SLAVE)) { // Slave

                // A slave hit loads its owning master by the slave's master id and opens
                // SlaveDetailActivity with both records.
                final TblMaster master = this.masterService.findById(listItem.getSlave()
                        .getMasterId(), activity);
                i = new Intent(this, SlaveDetailActivity.class);
                i.putExtra("TBL_MASTER", master);
                i.putExtra("TBL_SLAVE", slave);
                startActivity(i);
                finish();

            } else if (listItem.getTarget().equals(TargetSearchObject.BESCHREIBUNG)) { // Beschreibung

                final TblMaster master = this.masterService.findById(listItem.getSlave()
                        .getMasterId(), activity);
                // A description hit opens the description screen with NAVIGATION_DETAIL as its
                // navigation extra, plus the reloaded slave and its master.
                i = new Intent(this, SlaveDetailBeschreibungActivity.class);
                i.putExtra(MenuNavigation.EXTRA_NAVIGATION,
                        MenuNavigation.NAVIGATION_DETAIL);
                i.putExtra("TBL_SLAVE", slave);
                i.putExtra("TBL_MASTER", master);
                startActivity(i);
                finish();

            }
        } catch (final Exception e1) {
            ExportManager
                    .showErrorDialog(
                            this.activity,
                            e1,
                            "Class: SearchActivity.java - Method: onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)");
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        try {
            switch (item.getItemId()) {
                case 1: // Kriterien
                    // Opens the criteria dialog in the app's standard dialog style.
                    final SearchCriteriaDialog dialog = new SearchCriteriaDialog(this, R.style.MyStandardAlertDialog);
                    dialog.show();
                    break;
                case android.R.id.home: // Up does what Back does
                    onBackPressed();
                    break;
                case 0: // clear

                    // Clear empties the field and every static search value, so later instances
                    // also start empty. For example, the next onCreate finds size 0 and skips
                    // building an adapter.
                    this.searchValueInput.setText("");
                    // A new list is assigned rather than clearing the old one, so an adapter still
                    // holding the old list keeps its items until initSearchAdapter below replaces
                    // it.
                    searchResults = new ArrayList();
                    masterSize = 0;
                    slaveSize = 0;
                    beschreibungSize = 0;
                    searchText = null;
                    this.initSearchAdapter(masterSize, slaveSize, beschreibungSize);
                    // Brings the keyboard up so a new search can be typed right away.
                    this.inputMethodManager.showSoftInput(this.searchValueInput, 0);
                    break;
                default:
                    break;
            }

        } catch (final Exception e1) {

            ExportManager.showErrorDialog(this.activity, e1,
                    "Class: SearchActivity.java - Method: onOptionsItemSelected(MenuItem item)");
        }
        // Returns true for every id, including unhandled ones, so each menu event is treated as
        // consumed here.
        return (true);
    }
}
