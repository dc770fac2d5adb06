/*
 * A runnable start-up. It prepares the host through AppHost, builds MainActivity through its full
 * lifecycle with setup, and prints the window title and every visible text of the first screen. If
 * a dialog is showing, it prints that dialog's texts after a separator line.
 */
package de.ralvetra;

import android.app.Activity;
import android.app.Dialog;

import de.ralvetra.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start (README): launches MainActivity in Robolectric, with the host's part from
 * AppHost, and prints the texts that the first screen shows. Not a test: surefire runs it only
 * when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		AppHost.prepare();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("== " + main.getTitle());
		for (String text : AppHost.texts(main.getWindow().getDecorView())) {
			System.out.println(text);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// getLatestDialog can be null or an already dismissed dialog, so both cases are checked
		// before printing.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== Dialog");
			for (String text : AppHost.texts(dialog)) {
				System.out.println(text);
			}
		}
	}
}
