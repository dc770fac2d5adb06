package de.ralvetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingStandIn;
import de.ralvetra.helper.AppHelper;

import de.ralvetra.customlayouts.ScreenLayouts;
import de.ralvetra.database.DatabaseManager;
import de.ralvetra.helper.AppVariant;
import de.ralvetra.helper.SettingsManager;
import de.ralvetra.helper.TrialMessages;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a start, as a device with the Play Store, the Maps app and a camera gives it:
 * the billing stand-in answers the store's bind action, the Maps app is installed and the camera
 * feature is declared. Nothing of the app's own work is done here.
 */
public final class AppHost {

	private AppHost() {
	}

	public static void prepare() {
		freshProcess();
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", InAppBillingStandIn.class.getName()),
				new InAppBillingStandIn().onBind(bind));
		ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
		// Only the package name is registered, which is enough for package lookups to find the
		// Maps app installed.
		PackageInfo maps = new PackageInfo();
		maps.packageName = "com.google.android.apps.maps";
		maps.applicationInfo = new android.content.pm.ApplicationInfo();
		maps.applicationInfo.packageName = maps.packageName;
		packageManager.installPackage(maps);
		packageManager.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
	}

	/**
	 * Each test is a new process: the app's singletons would keep the previous test's database
	 * (the first context), settings rows, variant and selected type.
	 */
	private static void freshProcess() {
		// Every non-final static field of these classes is set to null, which drops their lazily
		// created singletons and cached values; final constants are skipped because reflection
		// cannot reassign them.
		for (Class<?> type : new Class<?>[] { DatabaseManager.class, SettingsManager.class, AppVariant.class,
				TrialMessages.class, ScreenLayouts.class, AppHelper.class }) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					field.setAccessible(true);
					try {
						field.set(null, null);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}

	/** The shown button of a dialog with that label, or null. */
	public static Button button(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText matches by containment and ignores case, so the loop keeps only a
		// Button whose whole text equals the label; the first such button wins.
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
				return (Button) view;
			}
		}
		return null;
	}

	/** The texts of every shown TextView (buttons included) below a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	public static List<String> texts(Dialog dialog) {
		return texts(dialog.getWindow().getDecorView());
	}

	private static void collect(View view, List<String> texts) {
		// A hidden view is skipped together with its whole subtree, so texts inside invisible or
		// gone containers are never listed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// TextViews with empty text are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are visited depth-first in index order, which gives the layout order that
			// callers print or search.
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
