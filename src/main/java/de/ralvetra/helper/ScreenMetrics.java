/*
 * Caches the default display's width, height and density DPI in one lazily created shared
 * instance. Each getter reads all three values from the passed Activity's window manager the first
 * time one is needed. Later calls return the cached numbers without touching the Activity.
 */
package de.ralvetra.helper;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenMetrics {
	
	private static ScreenMetrics instance = null;
	
	private Integer height = null;
	private Integer width = null;
	private Integer densityDpi = null;
	
	public static ScreenMetrics getInstance() {
		
		if (instance == null) {
			instance = new ScreenMetrics();
		}
		
		return instance;
		
	}

	@SuppressWarnings("deprecation")
	private void loadDisplayMetrics(final Activity activity) {
		
		// A missing value triggers a reload of all three, so the fields are always filled
		// together.
		if (height == null || width == null || densityDpi == null) {
			
			final WindowManager windowManager = activity.getWindowManager();
			final Display display		 	  = windowManager.getDefaultDisplay();
			
			width = display.getWidth();
			height = display.getHeight();
			
			final DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);
			
			densityDpi = metrics.densityDpi;
			
		}
		
	}
	
	public final int getMaxDimension(final Activity activity) {
		
		if (height == null) {
			this.loadDisplayMetrics(activity);
		}
		
		// Returns the longer side; for example, width 720 and height 1280 give 1280.
		return height.intValue() > width.intValue() ? height.intValue() : width.intValue();
		
	}
	
	public final int getDensityDpi(final Activity activity) {
		
		if (densityDpi == null) {
			this.loadDisplayMetrics(activity);
		}
		
		return densityDpi;
		
	}
	
	public final int getWidth(final Activity activity) {
		
		if (width == null) {
			this.loadDisplayMetrics(activity);
		}
		
		return width;
		
	}
	
}
