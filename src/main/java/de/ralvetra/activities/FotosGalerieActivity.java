/*
 * Shows the stored photos of one slave record in a grid and lets the user add or delete them.
 * onCreate reads slave, master and navigation source from the intent and sizes the grid. If
 * storage is mounted, it then runs verifyPhotos, which removes rows whose image file is gone and
 * passes rows with broken previews to ThumbnailTask; otherwise the grid is drawn through
 * refreshGallery. A new photo is started through PhotoHandler.takePhoto and returns in
 * onActivityResult under request code 666 or 668, where it is processed and the grid is rebuilt.
 * The billing connection is unbound on back, on stop and after request 1101.
 */
package de.ralvetra.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import android.alliance.helper.PictureSize;
import android.alliance.helper.PictureSizeHelper;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.android.vending.billing.IInAppBillingService;
import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.adapters.PhotoGalleryAdapter;
import de.ralvetra.billing.ActivityResultHandler;
import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.data.IdNamePair;
import de.ralvetra.data.TblFoto;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSettings;
import de.ralvetra.data.TblSlave;
import de.ralvetra.dialoge.ContextMenuDialog;
import de.ralvetra.dialoge.MyStandardAlertDialog;
import de.ralvetra.export.PhotoHandler;
import de.ralvetra.helper.AdManager;
import de.ralvetra.helper.AppVariant;
import de.ralvetra.helper.AppVariant.CST;
import de.ralvetra.helper.CameraSettings;
import de.ralvetra.helper.MenuNavigation;
import de.ralvetra.helper.SettingsManager;
import de.ralvetra.helper.TrialMessages;
import de.ralvetra.services.PhotoDao;
import de.ralvetra.services.SlaveDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Anzeige der Fotos eines Slaves
 * Foto manipulation (laden, löschen)
 */
public class FotosGalerieActivity extends SherlockActivity {

    private GridView gridView;
    private PhotoGalleryAdapter adapter;
    private FrameLayout adLayout;
    private ScreenLayouts layoutHelper;

    /**
     * Taken from the starting intent and passed on to FotoOpenActivity; when null, onBackPressed
     * does not open SlaveDetailActivity.
     */
    private String navigationSource = null;

    private PhotoDao photoService = PhotoDao.getInstance();
    PhotoHandler photoHandler = PhotoHandler.getInstance();
    private SlaveDao slaveService = SlaveDao.getInstance();

    private TblSlave slave;
    private TblMaster master;

    TblFoto foto;
    /**
     * Set to this in onCreate and used as the Context for DAOs, dialogs and toasts, so it must be
     * assigned before any of them run.
     */
    Activity activity;

    SettingsManager settingsHelper = SettingsManager.getInstance();

    IInAppBillingService billingService;

    /**
     * Built with this activity so its callbacks can reach it; unbindBillingService releases it.
     */
    ServiceConnection billingConnection = new BillingServiceConnection(this);

    /**
     * Reconciles the slave's photo rows with files on storage. If the row count differs from the
     * stored photo count, the count is updated first, e.g. 5 rows with a stored count of 7 sets it
     * to 5. Rows whose main file is missing or empty are deleted along with any leftover files.
     * Rows with a usable main file but a missing or empty preview or mini preview lose both
     * preview paths and are queued for ThumbnailTask.
     */
    private void verifyPhotos() {
		List<TblFoto> pending = new ArrayList<TblFoto>();
		Set<TblFoto> all = photoService.findBySlaveId(slave.getRowId(), activity);
		if ( all.size() != slave.getPhotoCount() ) {
			slave.setPhotoCount(new Long(all.size()));
			slaveService.update(slave, activity);
		}

		File file;
		File previewFile;
		File miniFile;
		for(TblFoto foto : all) {
			boolean delete = false;
			// Null paths are replaced before constructing File because new File(null) throws
			// NullPointerException; the explicit null checks below decide the case.
			file = new File(foto.getPath() != null ? foto.getPath() : "");
			previewFile = new File(foto.getPreviewPath() != null ? foto.getPreviewPath() : "");
			miniFile = new File(foto.getPreviewMiniPath() != null ? foto.getPreviewMiniPath() : "");

			// A zero-length file is treated the same as a missing one.
			if (foto.getPath() == null || !file.exists() || file.length() == 0) {
				photoService.deleteRow("TBL_FOTO", foto.getId(), activity);
				slave.setPhotoCount(slave.getPhotoCount()-1);
				slaveService.update(slave, activity);
				if( previewFile.exists() ) previewFile.delete();
				if( miniFile.exists() ) miniFile.delete();
				if( file.exists() ) file.delete();
				// Skips the queueing step below, so deleted rows never reach ThumbnailTask.
				continue;
			} else if (foto.getPreviewPath() == null || foto.getPreviewMiniPath() == null || !previewFile.exists() || !miniFile.exists() || previewFile.length() == 0 || miniFile.length() == 0) {
				// Both preview paths are cleared and saved even if only one is broken, so the row
				// is regenerated as a whole.
				delete = true;
				foto.setPreviewPath(null);
				foto.setPreviewMiniPath(null);
				photoService.update(foto, activity);
				if( previewFile.exists() ) previewFile.delete();
				if( miniFile.exists() ) miniFile.delete();
			}

			if (delete) {
				pending.add(foto);
			}
		}

		if (pending.size() > 0) {
			// Regeneration runs as an AsyncTask; this branch does not call refreshGallery itself.
			new ThumbnailTask(this, activity, pending, slave, master).execute();
		} else {
			refreshGallery();
		}
    }

    /**
     * Unbinding a connection that is not bound throws IllegalArgumentException; the empty catch
     * lets back, stop and billing-result paths all call this safely in any order.
     */
    private void unbindBillingService() {
        if( billingConnection != null ) {
            try {
                unbindService(billingConnection);
            } catch (Exception e) {}
        }
    }

    /**
     * Builds a fresh adapter for the slave on every call instead of notifying the old one, so the
     * grid shows whatever the new adapter loads.
     */
    public final void refreshGallery() {
        adapter = new PhotoGalleryAdapter( activity, slave );
        gridView.setAdapter(adapter);
    }

    /**
     * Passes photo, slave, master and navigation source to FotoOpenActivity and then finishes, so
     * this gallery is not kept on the back stack; a null photo is ignored.
     */
    public final void openFoto(TblFoto foto) {
        if( foto != null ) {
            Intent intent = new Intent(this, FotoOpenActivity.class);
            intent.putExtra("TBL_FOTO", foto);
            intent.putExtra("TBL_SLAVE", slave);
            intent.putExtra("TBL_MASTER", master);
            intent.putExtra(MenuNavigation.EXTRA_NAVIGATION, navigationSource);
            this.startActivity(intent);
            this.finish();
        }
    }

    /**
     * Offers a single option with id 1, delete photo; the dismiss listener is handed the dialog
     * itself.
     */
    public final void showFotoOptions() {

        List<IdNamePair> options = new ArrayList<IdNamePair>();

        options.add( new IdNamePair( 1, getResources().getString( R.string.fotoLoeschen) ) );

        ContextMenuDialog selectionDialog = new ContextMenuDialog(activity, R.style.MyStandardAlertDialog, getResources().getString( R.string.fotoLoeschen ), options);
        selectionDialog.setOnDismissListener(new SelectionDismissListener(this, selectionDialog));
        selectionDialog.show();
    }

    // Auswahl aus dem Kontextmenü verarbeiten
    void handleSelectedOption(int optionId) {
        // Only id 1 is handled and any other id does nothing. Id 1 asks for confirmation: Yes goes
        // to GalleryDeleteConfirmListener, No only cancels the dialog.
        switch (optionId) {
            case 1: // Foto löschen
                String title = getResources().getString(R.string.fotoLoeschen);
                String message = getResources().getString(R.string.dialogFotoLoeschenFrage);

                MyStandardAlertDialog dialog = new MyStandardAlertDialog(this, R.style.MyStandardAlertDialog, title, message, 2);
                dialog.addYesButton().setOnClickListener( new GalleryDeleteConfirmListener(this, dialog) );
                dialog.addNoButton().setOnClickListener( new DialogCancelListener(this, dialog) );
                dialog.show();
                break;

            default:
        }
    }

    public final void setFoto(TblFoto foto) {
        this.foto = foto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Request codes other than 1101, 666 and 668 are ignored.
        switch (requestCode) {

            // The billing result is handled before unbinding, because the handler still needs the
            // activity's connection state intact.
            case 1101: // In-App-Billing
                ActivityResultHandler.handleResult( requestCode, resultCode, imageReturnedIntent, activity );
                unbindBillingService();
                break;

        	// On RESULT_OK with a known picture size, width and height are copied into
        	// CameraSettings and saved before the current photo is processed. Any other result
        	// deletes the pending photo through PhotoHandler.
        	case 666: // Foto aufgenommen
            	if( resultCode == RESULT_OK ) {

            		if( activity != null ) {

            		PictureSize pictureSize = PictureSizeHelper.getInstance().pictureSize;
            		if( pictureSize != null ) {
	                	CameraSettings.width = Integer.valueOf(pictureSize.getSize().width);
	        			CameraSettings.height = Integer.valueOf(pictureSize.getSize().height);
	        			SettingsManager.getInstance().saveParsedCameraSettings(activity);
	        		}

                    // Without slave or master, processing is skipped but the grid is still
                    // refreshed.
                    if( photoHandler != null && slave != null && master != null ) {
                        photoHandler.processPhoto(activity, photoHandler.getCurrentFoto(), slave, master);
                    }

                    refreshGallery();
            		}

               } else {
                photoHandler.deletePhoto(photoHandler.getCurrentFoto(), activity);
            }
            break;

        	// Same as 666, but no camera size is saved and there is no slave or master check
        	// before processing.
        	case 668: // Foto aufgenommen
            	if( resultCode == RESULT_OK ) {
                    if( photoHandler != null ) {
                        photoHandler.processPhoto(activity, photoHandler.getCurrentFoto(), slave, master);
                    }

                    refreshGallery();
                } else {
                    photoHandler.deletePhoto(photoHandler.getCurrentFoto(), activity);
                }
            break;
        }
    }

    @Override
    public void onBackPressed () {
        unbindBillingService();
        // When navigation source is null, the press only unbinds billing: no screen is started and
        // this one is not finished.
        if( navigationSource != null ) {
            Intent intent = new Intent(this, SlaveDetailActivity.class);
            intent.putExtra("TBL_MASTER", master);
            intent.putExtra("TBL_SLAVE", slave);
            this.startActivity(intent);
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fotogalerie);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        AppHelper.rememberActivity(this);

        activity = this;
        // Determines which variant type applies; that type decides below whether ads are shown.
        CST appVariantType = AppVariant.getInstance().getVariantType( activity );

        layoutHelper = ScreenLayouts.getInstance(activity);

        adLayout = (FrameLayout) findViewById(R.id.adLayoutMain);

        // Ads appear only for variant types S, T and TT.
        if( appVariantType.equals( CST.S ) || appVariantType.equals( CST.T ) || appVariantType.equals( CST.TT ) ) {
            AdManager.getInstance().showAd( activity, adLayout );
        }

        slave = this.getIntent().getParcelableExtra( "TBL_SLAVE" );
        master = this.getIntent().getParcelableExtra( "TBL_MASTER" );
        navigationSource = this.getIntent().getStringExtra(MenuNavigation.EXTRA_NAVIGATION);

        gridView = (GridView) findViewById(R.id.fotoGridview);
        gridView.setColumnWidth(layoutHelper.displayWidthOverThree());
        gridView.setVerticalSpacing(layoutHelper.gridSpacing());
        gridView.setHorizontalSpacing(layoutHelper.gridSpacing());

        // The subtitle combines both names, so the title is set only when both extras are present.
        if( (slave != null) && ( master != null ) ) {
            this.setTitle(getResources().getString(R.string.UeberschriftFotos));
            this.getSherlock().getActionBar().setSubtitle("(" + master.getMaster() + " - " + slave.getSlaveName() + ")");
        }

        // When AppHelper.isSdCardMounted() is false, the keineSDKarte message is shown and no files are checked.
        if (AppHelper.isSdCardMounted()) {
        	verifyPhotos(); // check if all files need to be changed
        } else {
            Toast.makeText(activity, getResources().getString(R.string.keineSDKarte), Toast.LENGTH_SHORT).show();
        }
        
        // PhotoHandler is a singleton, and menu item 0 clears its pending flag before each
        // capture, so an error shown here stems from an earlier attempt.
        if (PhotoHandler.getInstance().isPending()) {
        	PhotoHandler.getInstance().showError(this);
        }

        TblSettings settingsObj = settingsHelper.getCameraTippSettings(activity);
        // The camera tip dialog appears whenever the stored value is empty. Its OK button hands
        // the settings object to SaveSettingClickListener.
        if( settingsObj.getValue().isEmpty() ) {

            String title = getResources().getString(R.string.tipp);
            String message = getResources().getString(R.string.camerWechselDialog);

            MyStandardAlertDialog dialog = new MyStandardAlertDialog(activity, R.style.MyStandardAlertDialog, title, message, 1);
            dialog.addOkButton().setOnClickListener( new SaveSettingClickListener(this, settingsObj, dialog) );
            dialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Item id 0 (add photo) and id 3 (settings, inside submenu 2) must match the cases in
        // onOptionsItemSelected.
        menu.add(0, 0, 0, this.getResources().getString(R.string.menuFotoHinzufuegen)).setIcon(R.drawable.contentnew).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        SubMenu sub = menu.addSubMenu(0, 2, 0, "").setIcon(R.drawable.contentmenu);
        sub.add(0, 3, 0, R.string.einstellungen);

        sub.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case 0: // Foto hinzufügen
                PhotoHandler.getInstance().resetPending(false);
            	if( activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) ) {
            		CST appVariantType = AppVariant.getInstance().getVariantType( activity );

                    boolean isFineToExecute = true;

            		// Trial types T and TT allow at most two photos per slave. With 2 or more rows
            		// already stored, a hint dialog with Cancel and Buy buttons appears and no
            		// photo is taken. Other variants have no limit.
            		if( appVariantType.equals( CST.T ) || appVariantType.equals( CST.TT ) ) {
            			if( photoService.findBySlaveId( this.slave.getRowId(), activity ).size() >= 2 ) {
            				String title = getResources().getString(R.string.dialogTitleHinweis);
           	                MyStandardAlertDialog dialog = new MyStandardAlertDialog(activity, R.style.MyStandardAlertDialog, title, TrialMessages.getInstance(activity).getFotosTrialMessage(), 2);
		                    dialog.addCancelButton().setOnClickListener( new DialogCancelListener(this, dialog) );
		                    dialog.addButton(R.string.buyFullversion).setOnClickListener(new GalleryBillingBindClickListener(this));
		                    dialog.show();
		                    isFineToExecute = false;
            			}
            		} else {
            			isFineToExecute = true;
            		}

                    if( isFineToExecute ) {
            		 	// A capture needs both a camera (checked above) and mounted storage;
            		 	// otherwise a toast explains which is missing.
            		 	if( AppHelper.isSdCardMounted() ) {
                            photoHandler.takePhoto(this.master, this.slave, activity);
            			} else {
            			    Toast.makeText(activity, getResources().getString(R.string.keineSDKarte), Toast.LENGTH_SHORT).show();
            			}
                    }
            	} else {
            		Toast.makeText(activity, getResources().getString(R.string.keneRueckKamera), Toast.LENGTH_SHORT).show();
            	}
                break;

            // Settings gets MenuNavigation.FROM_FOTOS_GALERIE as source along with slave and master, so it can
            // return here; this screen finishes.
            case 3: // Einstellungen...
                // The source flag, together with slave and master, lets the settings screen return
                // here; this screen finishes.
                Intent intent = new Intent(activity, AppEinstellungenActivity.class);
                intent.putExtra(MenuNavigation.EXTRA_NAVIGATION, MenuNavigation.FROM_FOTOS_GALERIE);
                intent.putExtra("TBL_SLAVE", this.slave);
                intent.putExtra("TBL_MASTER", this.master);
                this.startActivity(intent);
                this.finish();
                break;

            case android.R.id.home: // Onscreen Back Button
            	// The up button takes the same path as the back key, including unbinding billing.
            	onBackPressed();
        		break;

            default:
        }

        // Every item, handled or not, also reaches the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        // Unbinding on stop keeps the billing binding from outliving a screen that is no longer
        // visible.
        unbindBillingService();
        super.onStop();
    }

}
