/*
 * Robolectric tests of the full-screen photo viewer, reached the way a user reaches it. Each test
 * first builds the app state with the static helpers of FotosGalerieActivityTest (one item with
 * one photo and its previews), then taps the gallery thumbnail and builds the viewer from the
 * intent the gallery started. Those helpers share the static main activity, master and slave that
 * item sets, so item must run before photo, gallery and photos. The back checks rebuild the
 * gallery from the viewer's outgoing intent to prove it really opens.
 */
package de.ralvetra.activities;

import static de.ralvetra.activities.FotosGalerieActivityTest.button;
import static de.ralvetra.activities.FotosGalerieActivityTest.gallery;
import static de.ralvetra.activities.FotosGalerieActivityTest.item;
import static de.ralvetra.activities.FotosGalerieActivityTest.master;
import static de.ralvetra.activities.FotosGalerieActivityTest.open;
import static de.ralvetra.activities.FotosGalerieActivityTest.photo;
import static de.ralvetra.activities.FotosGalerieActivityTest.photos;
import static de.ralvetra.activities.FotosGalerieActivityTest.slave;
import static de.ralvetra.activities.FotosGalerieActivityTest.thumbnail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.internal.view.menu.MenuItemImpl;

import de.ralvetra.AppHost;
import de.ralvetra.R;
import de.ralvetra.data.TblFoto;
import de.ralvetra.data.TblMaster;
import de.ralvetra.data.TblSlave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FotoOpenActivityTest {

	/**
	 * The one photo row inserted before each test; the delete test checks that its three file
	 * paths are gone afterwards.
	 */
	private TblFoto foto;

	@Before
	public void host() throws IOException {
		AppHost.prepare();
		// With no card mounted the gallery only toasts and leaves its rows alone, so every test
		// needs mounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		item("Haus", "Kueche");
		// Writes a 120x90 original plus previews of 60x45 and 16x16, so the viewer has a real
		// preview to load.
		foto = photo("a", true, true);
	}

	/** Gallery → tap on the thumbnail → the viewer, with the intent the gallery sends. */
	private static FotoOpenActivity viewer() {
		FotosGalerieActivity gallery = gallery();
		thumbnail(gallery, 0).performClick();
		// getNextStartedActivity consumes the gallery's intent, and setup runs the viewer through
		// create, start and resume.
		return Robolectric.buildActivity(FotoOpenActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
	}

	private static void assertBackToGallery(FotoOpenActivity viewer) {
		Intent back = shadowOf(viewer).getNextStartedActivity();
		// Compared by id because the parcelled extras are separate objects from the static master
		// and slave.
		assertEquals(slave.getRowId(), ((TblSlave) back.getParcelableExtra("TBL_SLAVE")).getRowId());
		assertEquals(master.getId(), ((TblMaster) back.getParcelableExtra("TBL_MASTER")).getId());
		assertTrue(viewer.isFinishing());
		// open also asserts that the intent targets the gallery.
		open(back);
	}

	private static void doubleTap(FotoOpenActivity viewer, boolean onImage) {
		long t = SystemClock.uptimeMillis();
		// Each row is {offset in ms, action}: two down/up taps 150 ms apart, close enough together
		// to count as one double tap.
		int[][] steps = { { 0, MotionEvent.ACTION_DOWN }, { 50, MotionEvent.ACTION_UP },
				{ 150, MotionEvent.ACTION_DOWN }, { 200, MotionEvent.ACTION_UP } };
		for (int[] step : steps) {
			// All four events share the down time t and hit point (100, 100), with meta state 0.
			MotionEvent event = MotionEvent.obtain(t, t + step[0], step[1], 100, 100, 0);
			if (onImage) {
				viewer.zoomView.dispatchTouchEvent(event);
			} else {
				viewer.onTouchEvent(event);
			}
		}
		// Lets the delayed messages that gesture detection posts run before the action bar is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Job 38: the viewer shows the photo's preview; Back returns to the gallery. */
	@Test
	public void showsPreviewAndBackReturnsToGallery() {
		FotoOpenActivity viewer = viewer();

		BitmapDrawable shown = (BitmapDrawable) viewer.zoomView.getDrawable();
		// 60x45 is the preview size, not the 120x90 original, so this proves the preview is shown.
		assertEquals(60, shown.getBitmap().getWidth());
		assertEquals(45, shown.getBitmap().getHeight());
		assertEquals(viewer.getString(R.string.foto), viewer.getSupportActionBar().getTitle());

		viewer.onBackPressed();
		assertBackToGallery(viewer);
	}

	/** Job 38: a double tap on the picture or around it hides and shows the action bar. */
	@Test
	public void doubleTapTogglesActionBar() {
		FotoOpenActivity viewer = viewer();

		doubleTap(viewer, true);
		assertFalse(viewer.getSupportActionBar().isShowing());
		// Runs after the tap on the image, so showing again means the second double tap toggled it
		// back.
		doubleTap(viewer, false);
		assertTrue(viewer.getSupportActionBar().isShowing());
	}

	/** Job 38: "Foto löschen" in the viewer's menu: No keeps the photo, Yes deletes it and returns to the gallery. */
	@Test
	public void deleteFromViewerAfterYes() {
		FotoOpenActivity viewer = viewer();
		MenuBuilder menu = new MenuBuilder(viewer);
		viewer.onCreateOptionsMenu(menu);
		// "Foto löschen" is the first item of the submenu under the first menu item.
		MenuItemImpl delete = (MenuItemImpl) menu.getItem(0).getSubMenu().getItem(0);
		assertEquals(viewer.getString(R.string.fotoLoeschen), delete.getTitle());

		delete.invoke();
		Dialog confirm = ShadowDialog.getLatestDialog();
		button(confirm, R.string.dialogButtonNein).performClick();
		assertFalse(confirm.isShowing());
		assertEquals(1, photos(viewer).size());
		// No only closes the dialog: the row stays and the viewer keeps running.
		assertFalse(viewer.isFinishing());

		delete.invoke();
		button(ShadowDialog.getLatestDialog(), R.string.dialogButtonJa).performClick();
		// Yes removes the row and all three files before the viewer sends the user back.
		assertEquals(0, photos(viewer).size());
		assertFalse(new File(foto.getPath()).exists());
		assertFalse(new File(foto.getPreviewPath()).exists());
		assertFalse(new File(foto.getPreviewMiniPath()).exists());
		assertBackToGallery(viewer);
	}
}
