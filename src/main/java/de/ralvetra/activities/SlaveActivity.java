/*
 * Lists the slave entries of one master, received as the TBL_MASTER intent extra, and handles
 * creating, renaming, deleting and other actions on them. onCreate reads the master, shows an ad
 * for some variants and fills the list through refreshSlaveList, which also writes a corrected
 * slave count back to the master. A tap opens the detail screen. A long press stores the chosen
 * slave in the slave field and opens a context menu, and executeSlaveMenuCommand runs a chosen
 * command against that field. Trial variants stop new slaves at six per master and new photos at
 * two per slave, and onActivityResult handles billing and camera results.
 */
package de.ralvetra.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.FrameLayout;
import android.widget.Toast;

import android.alliance.helper.PictureSize;
import android.alliance.helper.PictureSizeHelper;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.android.vending.billing.IInAppBillingService;
import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.adapters.SlaveListAdapter;
import de.ralvetra.billing.ActivityResultHandler;
import de.ralvetra.data.IdNamePair;
import de.ralvetra.data.TblGPSTarget;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSlave;
import de.ralvetra.dialoge.ContextMenuDialog;
import de.ralvetra.dialoge.InputDialog;
import de.ralvetra.dialoge.MyStandardAlertDialog;
import de.ralvetra.export.PhotoHandler;
import de.ralvetra.helper.AdManager;
import de.ralvetra.helper.AppVariant;
import de.ralvetra.helper.CameraSettings;
import de.ralvetra.helper.MenuNavigation;
import de.ralvetra.helper.SettingsManager;
import de.ralvetra.helper.TrialMessages;
import de.ralvetra.services.GpsTargetDao;
import de.ralvetra.services.MasterDao;
import de.ralvetra.services.PhotoDao;
import de.ralvetra.services.SlaveDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SlaveActivity extends SherlockListActivity implements OnItemClickListener,
        OnItemLongClickListener {

    /**
     * Master whose slaves are listed. It is read from the TBL_MASTER extra in onCreate, passed on
     * to the detail, GPS, description and gallery screens, and may get its slave count corrected
     * by refreshSlaveList.
     */
    TblMaster master;

    /**
     * Self reference assigned in onCreate and used as the context for dialogs, DAO calls and photo
     * handling.
     */
    Activity activity;

    private FrameLayout adLayout;

    /**
     * Shared photo helper used to take, process and delete the current photo of the selected
     * slave.
     */
    PhotoHandler photoManager;

    IInAppBillingService billingService;

    SlaveDao slaveService;

    GpsTargetDao gpsTargetService;

    PhotoDao photoService;

    private MasterDao masterService;

    /**
     * Slave
     */
    TblSlave slave;

    /**
     * Created in the constructor and passed to unbindService on back, on stop and after a billing
     * result.
     */
    ServiceConnection billingConnection;

    /**
     * Alle Slaveeinträge für den angegebenen Master laden
     */
    public final void refreshSlaveList() {

        // Reads the current master's slaves; the set's size is also checked against the count
        // stored on the master.
        final Set slaveList = this.slaveService.findByMasterId(this.master.getId(), this);

        // Example: a master recording 5 slaves with 4 rows found gets slaveCount 4 and is saved.
        // When the counts are equal, no write happens.
        if (slaveList.size() != this.master.getSlaveCount()) {

            this.master.setSlaveCount(Long.valueOf(slaveList.size()));
            this.masterService.update(this.master, this.activity);
        }

        // The set is copied into a list for the adapter, so rows appear in the set's iteration
        // order.
        final ArrayList list = new ArrayList(slaveList);
        final SlaveListAdapter adapter = new SlaveListAdapter(this, R.layout.slave_listitem, list);
        this.setListAdapter(adapter);
    }

    /**
     * Slavemenü anzeigen - Unterobjekt von Master
     *
     * @param slave
     */
    public final void showSlaveMenu(final TblSlave slave) {

        // Pair ids are the command numbers of executeSlaveMenuCommand, not positions. Photo (4) is
        // listed before GPS (3), so the display order differs from the id order.
        final List items = new ArrayList();
        items.add(new IdNamePair(1, getResources()
                .getString(R.string.menuUmbenennen)));
        items.add(new IdNamePair(2, getResources()
                .getString(R.string.menuLoeschen)));
        items.add(new IdNamePair(4, getResources()
                .getString(R.string.menuFotoHinzufuegen)));
        items.add(new IdNamePair(3, getResources()
                .getString(R.string.menuGpsHinzufuegen)));
        items.add(new IdNamePair(6, getResources().getString(R.string.beschreibungHinzufuegen)));
        items.add(new IdNamePair(5,
                getResources().getString(R.string.menuGoogleNavigation)));

        // The dialog title is the slave's name, and SlaveMenuDismissListener receives both this
        // activity and the dialog.
        final ContextMenuDialog dialog = new ContextMenuDialog(this.activity,
                R.style.MyStandardAlertDialog,
                slave.getSlaveName(), items);
        dialog.setOnDismissListener(new SlaveMenuDismissListener(this, dialog));
        dialog.show();
    }

    /**
     * Gewählten Befehl aus dem Slavemenü ausführen
     *
     * @param command
     *            1 umbenennen, 2 löschen, 3 GPS, 4 Foto, 5 Navigation,
     *            6 Beschreibung
     */
    void executeSlaveMenuCommand(final int command) {
        // Every command acts on this.slave, which a long press or setSlave must have set
        // beforehand.
        switch (command) {
            case 1: {
                // Prefilled with the slave's current name and metadata; SlaveSaveDismissListener
                // gets this activity and the dialog for when it closes.
                final InputDialog dialog = new InputDialog(this.activity,
                        R.style.MyStandardAlertDialog,
                        R.string.eintragUmbenennen,
                        R.string.metadaten,
                        R.string.btSpeichern, this.slave.getSlaveName(), this.slave.getMetadata());
                dialog.setOnDismissListener(new SlaveSaveDismissListener(this, dialog));
                dialog.show();
                break;
            }
            case 2: {
                final String frage = getResources().getString(R.string.dialogMasterLoeschenFrage);
                final String ueberschrift = this.activity.getResources()
                        .getString(R.string.dialogLoeschenUeberschrift);
                // Asks for confirmation, and the yes and no listeners each receive this dialog.
                final MyStandardAlertDialog dialog = new MyStandardAlertDialog(this,
                        R.style.MyStandardAlertDialog, ueberschrift, frage, 2);
                dialog.addYesButton().setOnClickListener(new SlaveDeleteClickListener(this, dialog));
                dialog.addNoButton().setOnClickListener(new SlaveCancelClickListener(this, dialog));
                dialog.show();
                break;
            }
            case 3: {
                // Leaves this screen for GPS entry, passing slave, master and
                // NAVIGATION_SLAVE_LIST as the navigation extra.
                final Intent i = new Intent(this, GpsKoordinatenActivity.class);
                i.putExtra("TBL_SLAVE", this.slave);
                i.putExtra("TBL_MASTER", this.master);
                i.putExtra(MenuNavigation.EXTRA_NAVIGATION, MenuNavigation.NAVIGATION_SLAVE_LIST);
                startActivity(i);
                finish();
                break;
            }
            case 4: {
                boolean showCamera = true;

                // Without the camera feature, only the no-camera toast below is shown.
                final boolean hasCamera = this.activity.getPackageManager()
                        .hasSystemFeature("android.hardware.camera");
                PhotoHandler.getInstance().resetPending(false);
                if (hasCamera) {
                    final AppVariant.CST appVariantType = AppVariant.getInstance().getVariant(this.activity);
                    // Trial variants T and TT stop at two stored photos per slave. With 2 or more,
                    // a hint dialog offering only cancel replaces the camera.
                    if ((appVariantType.equals(AppVariant.CST.T) || appVariantType.equals(AppVariant.CST.TT))
                            && this.photoService.findBySlaveId(this.slave.getRowId(), this.activity).size() >= 2) {

                        final String hinweis = getResources().getString(R.string.dialogTitleHinweis);
                        final MyStandardAlertDialog dialogHint = new MyStandardAlertDialog(this.activity,
                                R.style.MyStandardAlertDialog,
                                hinweis,
                                TrialMessages.getInstance(this.activity).getFotosTrialMessage(),
                                1);
                        dialogHint.addCancelButton().setOnClickListener(
                                new SlaveCancelClickListener(this, dialogHint));
                        dialogHint.show();
                        showCamera = false;
                    }
                    if (showCamera) {
                        // Speicherkarte vorhanden?
                        if (AppHelper.isSdCardMounted()) {
                            this.photoManager.takePhoto(this.master, this.slave, this);
                            break;
                        }
                        Toast.makeText(this.activity,
                                getResources().getString(R.string.keineSDKarte), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                Toast.makeText(this.activity,
                        getResources().getString(R.string.keneRueckKamera), Toast.LENGTH_SHORT).show();
                break;
            }
            case 5: {
                final TblGPSTarget target = this.gpsTargetService.findBySlaveId(this.slave.getRowId(), this.activity);
                if (target != null) {
                    try {
                        // A stored GPS target is formatted as "lat,lng" for a google.navigation
                        // URI; for example, 52.5 and 13.4 give google.navigation:q=52.5,13.4.
                        final String coordinates = target.getLatitude().toString() + ","
                                + target.getLongitude().toString();
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("google.navigation:q=" + coordinates)));
                    } catch (final Exception e) {
                        // Starting the intent fails when no app handles the navigation URI, and a
                        // toast reports that instead.
                        Toast.makeText(this,
                                getResources().getString(R.string.naviNichtUnterstuetzt), Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                }
                Toast.makeText(this.activity,
                        this.activity.getResources().getString(R.string.keineGPSKoordinatenHinterlegt),
                        Toast.LENGTH_SHORT).show();
                break;
            }
            case 6: {
                // Opens the description editor for this slave, with NAVIGATION_SLAVE_LIST as the
                // navigation extra, and finishes this screen.
                final Intent i = new Intent(this, SlaveDetailBeschreibungActivity.class);
                i.putExtra("TBL_SLAVE", this.slave);
                i.putExtra("TBL_MASTER", this.master);
                i.putExtra(MenuNavigation.EXTRA_NAVIGATION, MenuNavigation.NAVIGATION_SLAVE_LIST);
                startActivity(i);
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fetches the shared DAO and helper singletons and creates the billing connection, so the
     * connection object exists before any unbind call.
     */
    public SlaveActivity() {

        this.slaveService = SlaveDao.getInstance();
        this.gpsTargetService = GpsTargetDao.getInstance();
        this.photoService = PhotoDao.getInstance();
        this.photoManager = PhotoHandler.getInstance();
        this.masterService = MasterDao.getInstance();
        this.billingConnection = new SlaveBillingConnection(this);
    }

    @Override
    public void onBackPressed() {

        // Unbinds billing before leaving; Back always starts MasterActivity and finishes this
        // screen.
        unbindBillingService();
        final Intent i = new Intent(this, MasterActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.slave);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);

        // The master extra must be present, because the subtitle and refreshSlaveList both
        // dereference it below.
        this.master = getIntent().getParcelableExtra("TBL_MASTER");

        this.activity = this;
        final AppVariant.CST appVariantType = AppVariant.getInstance().getVariant(this.activity);

        // Ads
        AppHelper.rememberActivity(this);
        adLayout = (FrameLayout) findViewById(R.id.adLayoutMain);
        if (appVariantType.equals(AppVariant.CST.S) || appVariantType.equals(AppVariant.CST.T)
                || appVariantType.equals(AppVariant.CST.TT)) {

            AdManager.getInstance().showAd(this.activity, adLayout);
        }

        // The title text comes from TrialMessages, and the subtitle shows the master's name in
        // parentheses.
        setTitle(TrialMessages.getInstance(this.activity).getSlaveName());

        // Untertitel mit Master setzen
        final ActionBar ab = getSherlock().getActionBar();
        ab.setSubtitle("(" + this.master.getMaster() + ")");

        // LongClick Listener for ListView
        getListView().setOnItemLongClickListener(this);
        // A long press opens the slave menu and a tap opens the detail screen.
        getListView().setOnItemClickListener(this);

        // disable divider and dividerheight
        this.getListView().setDivider(null);
        this.getListView().setDividerHeight(0);

        // Fill ListView
        this.refreshSlaveList();

        // Prüfen, ob beim Speichern eines Fotos ein Fehler passiert ist
        if (PhotoHandler.getInstance().isPending()) {
            // A photo still marked pending when this screen is created is reported through
            // showError.
            PhotoHandler.getInstance().showError(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // Item id 0, the only item added here, is the new-entry command handled in
        // onOptionsItemSelected.
        menu.add(Menu.NONE, 0, 0, this.getResources().getString(R.string.btNeuenEintrag))
                .setIcon(R.drawable.contentnew)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(final AdapterView<?> arg0, final android.view.View arg1,
                            final int position, final long arg3) {

        // Stores the tapped slave, then opens its detail screen with the master and finishes this
        // screen.
        this.slave = (TblSlave) this.getListView().getItemAtPosition(position);

        final Intent i = new Intent(this, SlaveDetailActivity.class);
        i.putExtra("TBL_SLAVE", this.slave);
        i.putExtra("TBL_MASTER", this.master);
        startActivity(i);
        finish();
    }

    @Override
    public boolean
    onItemLongClick(final AdapterView<?> arg0, final android.view.View arg1, final int position, final long arg3) {

        // The long-pressed slave becomes this.slave for executeSlaveMenuCommand. Returning true
        // marks the press as handled, so no tap event follows.
        this.slave = (TblSlave) this.getListView().getItemAtPosition(position);
        this.showSlaveMenu(this.slave);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                // Creation is allowed unless a trial variant already has 6 or more slaves for this
                // master. With 6, for example, a hint with cancel and buy buttons appears instead
                // of the input dialog.
                boolean showDialogNew = true;

                final AppVariant.CST appVariantType = AppVariant.getInstance().getVariant(this.activity);
                if (appVariantType.equals(AppVariant.CST.T) || appVariantType.equals(AppVariant.CST.TT)) {

                    final Set slaves = this.slaveService.findByMasterId(this.master.getId(),
                            this.activity);
                    if (slaves.size() >= 6) {

                        showDialogNew = false;

                        final String hinweis = getResources().getString(R.string.dialogTitleHinweis);

                        final MyStandardAlertDialog dialogHint = new MyStandardAlertDialog(this.activity,
                                R.style.MyStandardAlertDialog,
                                hinweis,
                                TrialMessages.getInstance(this.activity).getSlaveTrialMessage(),
                                2);

                        dialogHint.addCancelButton().setOnClickListener(
                                new SlaveCancelClickListener(this, dialogHint));

                        // The buy button's click is handled by SlaveBindBillingClickListener,
                        // which receives this activity.
                        dialogHint.addButton(R.string.buyFullversion).setOnClickListener(
                                new SlaveBindBillingClickListener(this));

                        dialogHint.show();
                    }
                }

                if (showDialogNew) {

                    // Starts with no name or metadata; SlaveCreateDismissListener gets this
                    // activity and the dialog for when it closes.
                    final InputDialog dialog = new InputDialog(this.activity,
                            R.style.MyStandardAlertDialog,
                            R.string.neuerEintrag,
                            R.string.metadaten,
                            R.string.btAnlegen, null, null);
                    dialog.setOnDismissListener(new SlaveCreateDismissListener(this, dialog));
                    dialog.show();
                }
                break;
            case android.R.id.home:
                this.onBackPressed();
                break;
            default:
                break;
        }
        // Even handled items return the superclass result rather than a fixed true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request 1101 is the billing flow, and 666 and 668 are camera results. For both camera
        // codes, any result other than RESULT_OK deletes the current photo.
        switch (requestCode) {
            case 1101:
                /**
                 * watch on google billing activity
                 */
                ActivityResultHandler
                        .handleResult(requestCode, resultCode, data, this.activity);
                // The billing result goes to ActivityResultHandler, and the connection is then
                // unbound because the purchase flow has returned.
                unbindBillingService();
                break;
            case 666:
                // Foto erfolgreich geschossen
                if (resultCode == Activity.RESULT_OK) {
                    if (this.activity != null) {

                        // Camera Sizes auslesen
                        final PictureSize pictureSize = PictureSizeHelper
                                .getInstance().pictureSize;
                        // When the camera's picture size is known, its width and height are stored
                        // in CameraSettings and saved before the photo is processed.
                        if (pictureSize != null) {

                            CameraSettings.width = pictureSize.getSize().width;
                            CameraSettings.height = pictureSize.getSize().height;
                            SettingsManager.getInstance().saveParsedCameraSettings(this.activity);
                        }

                        // processPhoto works on the current photo for this.slave and this.master,
                        // so both must still hold the values set before the camera started.
                        this.photoManager.processPhoto(this.activity,
                                this.photoManager.getCurrentFoto(),
                                this.slave, this.master);

                        // Weiter zur Galerie
                        final Intent i = new Intent(this, FotosGalerieActivity.class);
                        i.putExtra("TBL_SLAVE", this.slave);
                        i.putExtra("TBL_MASTER", this.master);
                        i.putExtra(MenuNavigation.EXTRA_NAVIGATION,
                                MenuNavigation.NAVIGATION_DETAIL);
                        // The gallery opens with NAVIGATION_DETAIL; this screen is not finished
                        // here.
                        startActivity(i);
                    }

                } else {
                    // Foto löschen
                    this.photoManager.deletePhoto(this.photoManager.getCurrentFoto(), this.activity);
                }
                break;
            case 668:
                // Foto erfolgreich geschossen
                if (resultCode == Activity.RESULT_OK) {
                    if (this.photoManager != null) {
                        // Same as the 666 path, except that no picture size is read or saved
                        // first.
                        this.photoManager.processPhoto(this.activity,
                                this.photoManager.getCurrentFoto(), this.slave,
                                this.master);
                    }

                    // Weiter zur Galerie
                    final Intent i = new Intent(this, FotosGalerieActivity.class);
                    i.putExtra("TBL_SLAVE", this.slave);
                    i.putExtra("TBL_MASTER", this.master);
                    i.putExtra(MenuNavigation.EXTRA_NAVIGATION,
                            MenuNavigation.NAVIGATION_DETAIL);
                    startActivity(i);

                } else {
                    // Foto löschen
                    this.photoManager.deletePhoto(this.photoManager.getCurrentFoto(), this.activity);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {

        // Unbinds on every stop, so the billing connection is not kept while the screen is hidden.
        unbindBillingService();
        super.onStop();
    }

    /**
     * @param slave
     */
    public final void setSlave(TblSlave slave) {
        // Sets the slave that menu commands and camera results act on.
        this.slave = slave;

    }

    private void unbindBillingService() {
        // Exceptions from unbindService, for example when nothing is bound, are ignored, so the
        // repeated calls from back, stop and billing results do not fail.
        if (this.billingConnection != null) {
            try {
                unbindService(this.billingConnection);
            } catch (final Exception e) {
            }
        }
    }
}
