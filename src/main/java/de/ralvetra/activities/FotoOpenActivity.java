/*
 * Shows one photo full screen in a zoomable view. onCreate reads the photo, slave and master
 * records and the navigation state from the intent, then decodes the photo's preview file into a
 * bitmap. Touches reach a GestureDetector driven by FotoGestureListener, and the action bar
 * submenu offers deletion through FotoOpenMenuItemClickListener. Leaving, by the back key or the
 * home button, recycles the bitmap and reopens the gallery with the same records and navigation
 * state.
 */
package de.ralvetra.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import de.ralvetra.helper.AppHelper;

import de.ralvetra.R;
import de.ralvetra.data.TblFoto;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSlave;
import de.ralvetra.export.ExportManager;
import de.ralvetra.helper.MenuNavigation;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Show a fullscreen Foto with Zoom enabled
 * 
 */
public class FotoOpenActivity extends SherlockActivity {
	/**
	 * These fields are package-visible, so the listener classes in this package can reach the
	 * activity's state.
	 */
	Activity						activity;
	ImageViewTouch					zoomView;
	TblFoto							fotoItem;
	TblSlave						slaveItem;
	TblMaster						masterItem;
	private Bitmap					bitmap;
	private String					navigationState;
	boolean							actionBarHidden		= false;
	private GestureDetector			gestureDetector;

	@Override
	public void onBackPressed() {
		// The bitmap is null when there was no photo extra; otherwise its pixels are released
		// before leaving.
		if (bitmap != null) {
			bitmap.recycle();
		}
		Intent galleryIntent = new Intent(FotoOpenActivity.this, FotosGalerieActivity.class);
		// The gallery is rebuilt from the same slave and master records and navigation state that
		// this screen received, instead of returning through the back stack.
		galleryIntent.putExtra("TBL_SLAVE", slaveItem);
		galleryIntent.putExtra("TBL_MASTER", masterItem);
		galleryIntent.putExtra(MenuNavigation.EXTRA_NAVIGATION, navigationState);
		startActivity(galleryIntent);
		finish();
	}

	/**
	 * Create the selected foto image and show in ImageViewTouch
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fotoopen);
		AppHelper.rememberActivity(this);
		activity = this;
		// Set Actionbar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		getSherlock().getActionBar().setTitle(getResources().getString(R.string.foto));
		// Intent laden
		fotoItem = getIntent().getParcelableExtra("TBL_FOTO");
		slaveItem = getIntent().getParcelableExtra("TBL_SLAVE");
		masterItem = getIntent().getParcelableExtra("TBL_MASTER");
		navigationState = getIntent().getStringExtra(MenuNavigation.EXTRA_NAVIGATION);
		// Anzeige des Fotos
		zoomView = (ImageViewTouch) findViewById(R.id.openFoto);
		// The zoom view and the activity's own touch events each get a separate listener instance,
		// so gestures are handled both on the image and outside it.
		zoomView.setGestureListener(new FotoGestureListener(this));
		gestureDetector = new GestureDetector(this, new FotoGestureListener(this));
		// Umwandeln der Pfadangabe und anzeigen des Fotos
		zoomView.setDisplayType(DisplayType.FIT_TO_SCREEN);
		zoomView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Without a photo extra the view stays empty, and bitmap stays null.
		if (fotoItem != null) {
			File imgFile = new File(fotoItem.getPreviewPath());
			try {
				FileInputStream in = new FileInputStream(imgFile);
				// The file at the preview path is decoded in full; a read failure while opening
				// the file shows the error dialog, and the view stays empty.
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
				zoomView.setImageBitmap(bitmap);
			}
			catch (IOException e) {
				ExportManager.showErrorDialog(this, e, "Class: FotoOpenActivity.java - Method: onCreate(Bundle savedInstanceState)");
			}
		}
		actionBarHidden = false;
	}

	/**
	 * Create a Actionbar with context menu (delete) for this foto
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// The submenu has an empty title, so only its icon appears in the action bar, and the
		// delete entry sits inside it.
		SubMenu option = menu.addSubMenu("").setIcon(R.drawable.contentmenu);
		option.add(getResources().getString(R.string.fotoLoeschen))
				.setOnMenuItemClickListener(new FotoOpenMenuItemClickListener(this));
		
		option.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Handle internal ActionsBar menu clicks
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
		}
		// Returns false even after handling home, so the menu item is still passed on for further
		// handling.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
