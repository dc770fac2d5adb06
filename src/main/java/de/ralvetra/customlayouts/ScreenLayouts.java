/*
 * Turns two screen measurements, read once from ScreenMetrics for the Activity given to the first
 * getInstance call, into pixel paddings, font sizes and Android LayoutParams. Almost every value
 * is screenLongSide times a fixed fraction, cut toward zero by an int cast, so sizes grow in a
 * straight line with the longer screen side; two helpers use displayWidth instead. Static helpers
 * read only the two static fields. The instance methods also clamp against per-object caps, and
 * the font sizes that take an Activity let a stored setting from SettingsManager replace the
 * computed default. Each LayoutParams helper builds a new object on every call.
 */
package de.ralvetra.customlayouts;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;

import de.ralvetra.data.TblSettings;
import de.ralvetra.helper.ScreenMetrics;
import de.ralvetra.helper.SettingsManager;

/**
 * Layout parameters and sizes scaled to the screen dimensions.
 * getInstance(Activity) has to be called before any of the static helpers.
 */
public final class ScreenLayouts
{
	/**
	 * Holds the value returned by getMaxDimension and is null until the first getInstance call;
	 * unboxing it while null, in any helper, throws a NullPointerException. Its null state also
	 * marks that the metrics have not been loaded yet.
	 */
	private static Integer screenLongSide = null;
	/**
	 * Set in the same step as screenLongSide; only displayWidthOverThree and
	 * displayWidthOverThreeAndHalf read it.
	 */
	private static Integer displayWidth = null;
	/**
	 * One shared object, created by getInstance on first use, that carries the caps read by the
	 * non-static size methods.
	 */
	private static ScreenLayouts instance;
	
	/**
	 * These caps are compared with truncated fractions of screenLongSide. They are instance fields,
	 * so every capped size needs the object returned by getInstance and not just the static state.
	 */
	private int maxLargeSize = 25;
	/**
	 * Limit for cappedSmallSize; it equals maxMediumSize, so the 0.02 and the 0.0175 sizes both
	 * top out at 17.
	 */
	private int maxSmallSize = 17;
	/**
	 * Limit for the 0.0175-based text sizes; the product first exceeds 17 at screenLongSide 1029,
	 * because 1029 * 0.0175 is 18.0075.
	 */
	private int maxMediumSize = 17;
	/**
	 * Limit for the square side in cappedIconParams.
	 */
	private int maxIconSize = 38;
	
	/**
	 * 1.625 percent of screenLongSide: 1280 gives 20.8, truncated to 20.
	 */
	public final static int radioButtonPaddingBottom()
	{
		return (int)(screenLongSide * 0.01625);
	}
	
	/**
	 * Same factor as radioButtonPaddingBottom, so top and bottom padding always match, 20 for
	 * 1280.
	 */
	public final static int radioButtonPaddingTop()
	{
		return (int)(screenLongSide * 0.016250);
	}
	
	/**
	 * 0.6 percent of screenLongSide: 1280 gives 7.68, cast down to 7.
	 */
	public final static int tinySpacing()
	{
		return (int)(screenLongSide * 0.006);
	}
	
	/**
	 * 0.8 percent: 1280 gives 10.24, so 10.
	 */
	public final static int smallSpacing()
	{
		return (int)(screenLongSide * 0.008);
	}
	
	/**
	 * 1.25 percent: 16 for 1280 and 10 for 800.
	 */
	public final static int mediumSpacing()
	{
		return (int)(screenLongSide * 0.0125);
	}
	
	/**
	 * 4 percent: 1280 gives 51.2, so 51.
	 */
	public final static int fileDialogPadding()
	{
		return (int)(screenLongSide * 0.04);
	}
	
	/**
	 * 0.625 percent of screenLongSide with no upper bound in this method, 8 for 1280; tinySizeAlt
	 * computes the same number.
	 */
	public final static int tinySizeCapped()
	{
		return (int)(screenLongSide * 0.00625);
	}
	
	/**
	 * Same 0.008 factor as smallSpacing and smallInset, so the three stay equal, 10 for 1280.
	 */
	public final static int smallPadding()
	{
		return (int)(screenLongSide * 0.0080);
	}
	
	public final static int smallInset()
	{
		return (int)(screenLongSide * 0.0080);
	}
	
	public final static int largeSpacing()
	{
		return (int)(screenLongSide * 0.0250);
	}
	
	/**
	 * 1.5 percent, 19 for 1280 (19.2); buttonPadding uses the same factor.
	 */
	public final static int paddingMediumLarge()
	{
		return (int)(screenLongSide * 0.015);
	}
	
	/**
	 * 1.875 percent: 1000 gives 18.75, truncated to 18.
	 */
	public final static int progressBarPadding()
	{
		return (int)(screenLongSide * 0.01875);
	}
	
	public final static int buttonPadding()
	{
		return (int)(screenLongSide * 0.0150);
	}
	
	/**
	 * descriptionPadding and titlePadding share the 0.0125 factor of mediumSpacing, 16 for 1280.
	 */
	public final static int descriptionPadding()
	{
		return (int)(screenLongSide * 0.0125);
	}
	
	public final static int titlePadding()
	{
		return (int)(screenLongSide * 0.0125);
	}
	
	/**
	 * Integer division drops the remainder: a width of 800 gives 266.
	 */
	public final static int displayWidthOverThree()
	{
		return displayWidth / 3;
	}
	
	/**
	 * Dividing by the double 3.5 happens before the cast, so 800 gives 228.57, truncated to 228,
	 * narrower than displayWidthOverThree for the same width.
	 */
	public final static int displayWidthOverThreeAndHalf()
	{
		return (int)(displayWidth / 3.5);
	}
	
	/**
	 * Ten percent of screenLongSide, 128 for 1280.
	 */
	public final static int fileDialogMinHeight()
	{
		return (int)(screenLongSide * 0.10);
	}
	
	/**
	 * Nine percent, 115 for 1280 (115.2); fixedHeightSixteenth uses the same 0.09 factor for its
	 * left margin.
	 */
	public final static int infoIndent()
	{
		return (int)(screenLongSide * 0.09);
	}
	
	public final static int tinySizeAlt()
	{
		return (int)(screenLongSide * 0.00625);
	}
	
	public final static int cappedIconSize()
	{
		// 7.5 percent before the fixed limit; the 80 is a literal, not one of the instance caps,
		// so this method stays static.
		int id = (int)(screenLongSide * 0.0750);
		// The 80-pixel ceiling is reached from a screenLongSide of 1067 upward: 1067 * 0.075 = 80.0.
		// At 1280 the computed 96 is cut to 80.
		return  id <= 80 ? id : 80;
	}
	
	/**
	 * 1.3 percent, 16 for 1280 (16.64).
	 */
	public final static int messagePadding()
	{
		return (int)(screenLongSide * 0.0130);
	}
	
	/**
	 * 1.9 percent, 24 for 1280 (24.32).
	 */
	public final static int progressTextPadding()
	{
		return (int)(screenLongSide * 0.019);
	}
	
	/**
	 * 8.5 percent, 108 for 1280 (108.8).
	 */
	public final static int mediumWidthFraction()
	{
		return (int)(screenLongSide * 0.085);
	}
	
	/**
	 * Forty percent of screenLongSide, not of displayWidth: 512 for 1280.
	 */
	public final static int fortyPercentWidth()
	{
		return (int)(screenLongSide * 0.40);
	}
	
	/**
	 * 31.25 percent, 400 for 1280.
	 */
	public final static int largeSizeWidth()
	{
		return (int)(screenLongSide * 0.3125);
	}
	
	/**
	 * gridSpacing and searchButtonPadding both use 3 percent, 38 for 1280 (38.4).
	 */
	public final static int gridSpacing()
	{
		return (int)(screenLongSide * 0.03);
	}
	
	public final static int searchButtonPadding()
	{
		return (int)(screenLongSide * 0.03);
	}
	
	//screen metrics are read once and cached for all later calls
	public static ScreenLayouts getInstance(Activity act)
	{
		
		// Created on the first call and returned by every later call; the object holds only the
		// caps, and they are the same for every instance.
		if(instance == null)
			instance = new ScreenLayouts();
		
		// Both fields are set together, and only while screenLongSide is still null. A later call
		// with another activity, or after the screen turns, keeps the first values.
		if(screenLongSide == null)
		{
			// screenLongSide is filled from getMaxDimension and displayWidth from getWidth. Every
			// fraction in this class scales with these two values as read here.
			screenLongSide = ScreenMetrics.getInstance().getMaxDimension(act);
			displayWidth = ScreenMetrics.getInstance().getWidth(act);
		}
		
		return instance;
	}
	
	/**
	 * Truncated 1.75 percent of screenLongSide, limited to maxMediumSize: 800 gives 14 and stays,
	 * 1280 gives 22 and is cut to 17.
	 */
	public final int dialogTextSize()
	{
		int id = (int)(screenLongSide * 0.0175);
		return id > this.maxMediumSize ? this.maxMediumSize : id;
	}
	
	/**
	 * Same computation as dialogTextSize; listviewSubFontSize gives the same number when no
	 * setting is stored.
	 */
	public final int defaultListviewSubFontSize()
	{
		int id = (int)(screenLongSide * 0.0175);
		return id > this.maxMediumSize ? this.maxMediumSize : id;
	}
	
	/**
	 * Same as dialogTextSize; slaveDescriptionFontSize falls back to this value when its setting
	 * is missing or empty.
	 */
	public final int defaultSlaveDescriptionFontSize()
	{
		int id = (int)(screenLongSide * 0.0175);
		return id > this.maxMediumSize ? this.maxMediumSize : id;
	}
	
	/**
	 * Two percent, capped by maxSmallSize: 800 gives 16 and stays, 1280 gives 25 and is cut to 17.
	 */
	public final int cappedSmallSize()
	{
		int id = (int)(screenLongSide * 0.0200);
		return id > this.maxSmallSize ? this.maxSmallSize : id;
	}
	
	/**
	 * 2.1 percent, capped by maxLargeSize; the cap acts from 1239 up, since 1238 * 0.021 is 25.998
	 * and 1239 * 0.021 is 26.019. slaveButtonsFontSize uses the same default.
	 */
	public final int defaultSlaveButtonsFontSize()
	{
		int id = (int)(screenLongSide * 0.021);
		return id > this.maxLargeSize ? this.maxLargeSize : id;
	}
	
	/**
	 * Same factor and cap as defaultSlaveButtonsFontSize; 1280 gives 26, cut to 25.
	 */
	public final int childTextSize()
	{
		int id = (int)(screenLongSide * 0.0210);
		return id > this.maxLargeSize ? this.maxLargeSize : id;
	}
	
	/**
	 * Same as dialogTextSize; gpsFontSize uses this value when no setting is stored.
	 */
	public final int defaultGpsFontSize()
	{
		int id = (int)(screenLongSide * 0.0175);
		return id > this.maxMediumSize ? this.maxMediumSize : id;
	}
	
	/**
	 * 1.7 percent, limited by the larger cap: 1280 gives 21, below 25, so the cap applies only
	 * from screenLongSide 1530 (26.01).
	 */
	public final int labelTextSize()
	{
		int id = (int)(screenLongSide * 0.0170);
		return id > this.maxLargeSize ? this.maxLargeSize : id;
	}
	
	public final int defaultListviewMainFontSize()
	{
		// For 1280, 0.03 gives 38, which is capped to 25. The cap takes effect from a screenLongSide
		// of about 834.
		int id = (int)(screenLongSide * 0.03);
		// An id of exactly 25 equals the cap and passes unchanged; only 26 or more is replaced.
		return id > this.maxLargeSize ? this.maxLargeSize : id;
	}
	
	/**
	 * 2.5 percent, capped by maxLargeSize: 800 gives 20 and is kept, 1280 gives 32 and is cut to
	 * 25.
	 */
	public final int maxLargeCapped()
	{
		int id = (int)(screenLongSide * 0.025);
		id = id > this.maxLargeSize ? this.maxLargeSize : id;
		return id;
	}
	
	//font size from the settings if present, else the capped default size
	public final int listviewMainFontSize(Activity act)
	{
		// standardSize / 100.0 is 0.03, the factor of defaultListviewMainFontSize, so the fallback
		// matches that method.
		int standardSize = 3;
		int id = (int)(screenLongSide * (standardSize / 100.0));
		// The Activity only goes on to SettingsManager; the screen values still come from the
		// first getInstance call.
		TblSettings ts = SettingsManager.getInstance().getListviewMainFontSettings(act);
		
		// The capped default is used when no settings row exists or its value is an empty string.
		// Otherwise the value is parsed as a float and truncated, with no cap, so a stored 30.7
		// yields 30. Text that Float.parseFloat cannot read throws NumberFormatException out of
		// this method.
		if(null == ts || ts.getValue().isEmpty())
			id = id > this.maxLargeSize ? this.maxLargeSize : id;
		else
			id = (int)Float.parseFloat(ts.getValue());
		
		return id;
	}
	
	public final int listviewSubFontSize(Activity act)
	{
		int standardSize = 175;
		// 175 / 10000.0 is 0.0175, the same factor as dialogTextSize. The default for 1280 is
		// 22, capped to 17.
		int id = (int)(screenLongSide * (standardSize / 10000.0));
		// Settings lookup for the list sub text; a stored value replaces the capped default
		// entirely.
		TblSettings ts = SettingsManager.getInstance().getListviewSubFontSettings(act);
		
		// A stored size bypasses maxMediumSize, so it may be larger than 17.
		if(null == ts || ts.getValue().isEmpty())
			id = id > this.maxMediumSize ? this.maxMediumSize : id;
		else
			id = (int)Float.parseFloat(ts.getValue());
		
		return id;
	}
	
	public final int slaveDescriptionFontSize(Activity act)
	{
		int standardSize = 175;
		int id = (int)(screenLongSide * (standardSize / 10000.0));
		// Same pattern as listviewSubFontSize, with its own settings entry for slave descriptions.
		TblSettings ts = SettingsManager.getInstance().getSlaveDescriptionFontSettings(act);
		
		if(null == ts || ts.getValue().isEmpty())
			id = id > this.maxMediumSize ? this.maxMediumSize : id;
		else
			id = (int)Float.parseFloat(ts.getValue());
		
		return id;
	}
	
	public final int slaveButtonsFontSize(Activity act)
	{
		int standardSize = 210;
		int id = (int)(screenLongSide * (standardSize / 10000.0));
		// 210 / 10000.0 is 0.021, so the fallback equals defaultSlaveButtonsFontSize: 26 for 1280,
		// capped to 25.
		TblSettings ts = SettingsManager.getInstance().getSlaveButtonsFontSettings(act);
		
		// Only the computed default is capped; a parsed setting is returned as it is after
		// truncation.
		if(null == ts || ts.getValue().isEmpty())
			id = id > this.maxLargeSize ? this.maxLargeSize : id;
		else
			id = (int)Float.parseFloat(ts.getValue());
		
		return id;
	}
	
	public final int gpsFontSize(Activity act)
	{
		int standardSize = 175; 
		// 175 / 10000.0 is 0.0175, capped by maxMediumSize, as in listviewSubFontSize.
		int id = (int)(screenLongSide * (standardSize / 10000.0));
		TblSettings ts = SettingsManager.getInstance().getGpsFontSettings(act);
		
		// Same fallback rule as the other setting-based sizes: a missing row or empty value keeps
		// the capped default.
		if(null == ts || ts.getValue().isEmpty())
			id = id > this.maxMediumSize ? this.maxMediumSize : id;
		else
			id = (int)Float.parseFloat(ts.getValue());
		return id;
	}
	
	/**
	 * Full width, content height and weight 1, so the view shares spare space with weighted
	 * siblings in a LinearLayout.
	 */
	public final static LinearLayout.LayoutParams weightedMatchParams()
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT ,
				LinearLayout.LayoutParams.WRAP_CONTENT 
				); 
		params.weight = 1;
		return  params;
	}
	
	/**
	 * Builds the same values as weightedMatchParams as a separate object.
	 */
	public final static LinearLayout.LayoutParams weightedFillParams()
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT ,
				LinearLayout.LayoutParams.WRAP_CONTENT 
				); 
		params.weight = 1;
		return  params;
	}
	
	/**
	 * Full width and content height, without weight or margins.
	 */
	public final static LinearLayout.LayoutParams matchWrapParams()
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT ,
				LinearLayout.LayoutParams.WRAP_CONTENT 
				); 
		return  params;
	}
	
	public final static LinearLayout.LayoutParams weightedNegativeTop()
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT ,
				LinearLayout.LayoutParams.WRAP_CONTENT 
				); 
		
		params.weight = 1;
		// The minus is applied after truncation, so the view moves up by the negated int, 11 for
		// 1280 (11.2).
		params.topMargin = -(int)(screenLongSide * 0.00875);
		
		return  params;
	}
	
	public final static LinearLayout.LayoutParams wrapNegativeTop()
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.WRAP_CONTENT ,
				LinearLayout.LayoutParams.WRAP_CONTENT 
				); 
		
		// Same negative top margin as weightedNegativeTop, with content width and no weight.
		params.topMargin = -(int)(screenLongSide * 0.00875);
		
		return  params;
	}
	
	public final static LinearLayout.LayoutParams weightedNegativeLeft()
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT ,
				LinearLayout.LayoutParams.WRAP_CONTENT 
				); 
		
		// Minus 0.25 percent, so minus 3 for 1280, pulling the view slightly left.
		params.leftMargin = - (int)(screenLongSide * 0.0025);
		params.weight = 1;
		
		return  params;
	}
	
	public final static LinearLayout.LayoutParams linearSmallMargins()
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT ,
				LinearLayout.LayoutParams.WRAP_CONTENT 
				); 
		
		// Top margin 3 and side margins 8 each for 1280.
		params.topMargin = (int)(screenLongSide * 0.0025);
		params.leftMargin = (int)(screenLongSide * 0.00625);
		params.rightMargin = (int)(screenLongSide * 0.00625);
			
		return  params;
	}
	
	public final static LinearLayout.LayoutParams wrapContentNoMargin()
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.WRAP_CONTENT ,
				LinearLayout.LayoutParams.WRAP_CONTENT 
				); 
		
		// New LinearLayout.LayoutParams already start with zero margins, so the result is plain
		// content-sized params.
		params.topMargin = 0;
			
		return  params;
	}
	
	public final static LinearLayout.LayoutParams verticalMarginsFill()
	{
		LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT ,
				LinearLayout.LayoutParams.MATCH_PARENT 
				);
		
		// Equal top and bottom margins of 2 percent, 25 for 1280, with both dimensions matching
		// the parent.
		params.bottomMargin = (int)(screenLongSide * 0.02);
		params.topMargin = (int)(screenLongSide * 0.02);
		return params;
	}
	
	public final static LinearLayout.LayoutParams verticalMarginsMedium()
	{
		LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT ,
				LinearLayout.LayoutParams.WRAP_CONTENT 
				);
		
		// 1.4 percent above and below, 17 for 1280 (17.92).
		params.topMargin = (int)(screenLongSide * 0.014);
		params.bottomMargin = (int)(screenLongSide * 0.014);
		return params;
	}
	
	public final static LinearLayout.LayoutParams bottomMarginFill()
	{
		LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT ,
				LinearLayout.LayoutParams.MATCH_PARENT 
				);
		
		// Only the bottom margin is set, 25 for 1280.
		params.bottomMargin = (int)(screenLongSide * 0.02);
		
		return params;
	}
	
	public final static TableRow.LayoutParams verticalMatchTableRow()
	{
		TableRow.LayoutParams params =  new TableRow.LayoutParams( 
				TableRow.LayoutParams.WRAP_CONTENT ,
				TableRow.LayoutParams.MATCH_PARENT 
				);
		
		// Wrap width, full row height, and 3 above and below for 1280.
		params.topMargin = (int)(screenLongSide * 0.0025);
		params.bottomMargin = (int)(screenLongSide * 0.0025);
		return params;
	}
	
	public final static TableRow.LayoutParams weightedTableRowParams()
	{
		TableRow.LayoutParams params =  new TableRow.LayoutParams( 
				TableRow.LayoutParams.MATCH_PARENT ,
				TableRow.LayoutParams.WRAP_CONTENT 
				);
		
		// Top 3, bottom 12 for 1280 (12.8), and weight 1 for sharing the row's width.
		params.topMargin = (int)(screenLongSide * 0.0025);
		params.bottomMargin = (int)(screenLongSide * 0.01);
		params.weight = 1;
		return params;
	}
	
	public final static LinearLayout.LayoutParams bottomMarginMatchParent()
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT ,
				LinearLayout.LayoutParams.MATCH_PARENT 
				);
		params.gravity = Gravity.LEFT;
		// Bottom margin 25 for 1280, with left gravity.
		params.bottomMargin = (int)(screenLongSide * 0.02);
		
		return params;
	}
	
	public final static LinearLayout.LayoutParams fixedHeightBottomMargin()
	{
		// 150 is a raw pixel height and does not scale with screenLongSide like the other values
		// here.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT ,
				150
				);
		params.gravity = Gravity.LEFT;
		// Bottom margin 25 for 1280, the only scaled value here.
		params.bottomMargin = (int)(screenLongSide * 0.02);
		return params;
	}
	
	public final static LinearLayout.LayoutParams logoParams()
	{
		// Height is half of screenLongSide, 640 for 1280.
		LinearLayout.LayoutParams liner = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				(int)(screenLongSide * 0.5)
				);
		
		return liner;
	}
	
	//height is limited to half the screen width
	public final static TableRow.LayoutParams cappedRowHeight(int height)
	{
		int cap = (int)(screenLongSide * 0.5);
		// Heights at or above the cap become the cap: with 1280 a request of 700 yields 640, while
		// 300 passes through. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are below the cap and keep
		// their meaning.
		height = height >= cap ? cap : height;
		
		TableRow.LayoutParams params = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT, 
				height
				); 
		
		return params;
	}
	
	public final static TableRow.LayoutParams rowDividerHeight()
	{
		// Height 0.25 percent, 3 for 1280; a screenLongSide below 400 truncates to 0.
		TableRow.LayoutParams params = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT, 
				(int)(screenLongSide * 0.0025) 
				); 
		
		return params;
	}
	
	public final static TableRow.LayoutParams fixedWidthTenth()
	{
		// One tenth, 128 for 1280, as a fixed width, with the row's full height.
		int width = (int)(screenLongSide * 0.1);
		TableRow.LayoutParams params = new TableRow.LayoutParams(
				width,
				TableRow.LayoutParams.MATCH_PARENT
				); 
		
		return params;
	}
	
	public final static LinearLayout.LayoutParams uniformSmallMargins()
	{
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT
				); 
		
		// One value for all four margins, 5 for 1280 (5.12).
		int uni = (int)(screenLongSide * 0.004);
		params.rightMargin = uni;
		params.topMargin =uni;
		params.leftMargin = uni;
		params.bottomMargin = uni;
		
		return params;
	}
	
	public final static TableRow.LayoutParams tableRowSmallMargins()
	{
		TableRow.LayoutParams imageParams =  new TableRow.LayoutParams
				(
				TableRow.LayoutParams.MATCH_PARENT ,
				TableRow.LayoutParams.MATCH_PARENT
				);
		
		// Top and right margins only, 8 each for 1280.
		imageParams.topMargin = (int)(screenLongSide * 0.00625);
		imageParams.rightMargin = (int)(screenLongSide * 0.00625);
		return imageParams;
	}
	
	public final static TableRow.LayoutParams tableRowTopMarginLarge()
	{
		TableRow.LayoutParams params =  new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT, 
				TableRow.LayoutParams.WRAP_CONTENT );
		
		params.topMargin = (int)(screenLongSide * 0.0225);
		// Left uses 0.0063 and right 0.00625; both are 8 at 1280, but at 1270 left gives 8 and
		// right 7. The top margin is 28 for 1280.
		params.leftMargin = (int)(screenLongSide * 0.0063);
		params.rightMargin = (int)(screenLongSide * 0.00625);
		
		return params;
	}
	
	public final static TableRow.LayoutParams tableRowBottomMargins()
	{
		TableRow.LayoutParams params = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT, 
				TableRow.LayoutParams.WRAP_CONTENT
				); 
		
		// Side margins 37 and bottom margin 16 for 1280.
		int margin = (int)(screenLongSide * 0.029);
		params.rightMargin = margin;
		params.leftMargin = margin;
		
		params.bottomMargin = (int)(screenLongSide * 0.0125);
		
		return params;
	}
	
	public final static TableRow.LayoutParams tableRowBottomLeftMargins()
	{
		
		TableRow.LayoutParams params = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT, 
				TableRow.LayoutParams.WRAP_CONTENT
				); 
		
		// 1 percent top, bottom and left, 12 each for 1280; no right margin.
		params.bottomMargin = (int)(screenLongSide * 0.01);
		params.topMargin = (int)(screenLongSide * 0.01);
		params.leftMargin = (int)(screenLongSide * 0.01);
		
		return params;
	}
	
	public final static TableRow.LayoutParams tableRowHeavyTopMargin()
	{
		
		TableRow.LayoutParams params = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT, 
				TableRow.LayoutParams.WRAP_CONTENT
				); 
		
		params.bottomMargin = (int)(screenLongSide * 0.01);
		// The top margin is nine times the bottom one: 115 against 12 for 1280.
		params.topMargin = (int)(screenLongSide * 0.09);
		params.leftMargin = (int)(screenLongSide * 0.0063);
		
		return params;
	}
	
	/**
	 * Side length is 20 percent of screenLongSide, so 256 for 1280.
	 */
	public final static LinearLayout.LayoutParams einstellungenButtonParams()
	{
		int side = (int)(screenLongSide * 0.2);
		LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(
				side,
				side
				);
		
		return params;
	}
	
	public final static LinearLayout.LayoutParams slaveDetailButtonParams()
	{
		// A square of 20 percent, the same size as einstellungenButtonParams and
		// startButtonParams.
		int side = (int)(screenLongSide * 0.2);
		LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(
				side, 
				side
				);
		
		return params;
	}
	
	public final static LinearLayout.LayoutParams fixedHeightSeventy()
	{
		// Height of 70 percent of screenLongSide, with small top and side margins, 3 and 8 for
		// 1280.
		LinearLayout.LayoutParams liner = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				(int)(screenLongSide * 0.7)
				);
		
		liner.topMargin = (int)(screenLongSide * 0.0025);
		liner.leftMargin = (int)(screenLongSide * 0.0063);
		liner.rightMargin = (int)(screenLongSide * 0.0063);
		
		return liner;
	}
	
	public final static LinearLayout.LayoutParams fixedHeightNineHundredths()
	{
		// Height of 9 percent, 115 for 1280.
		int height = (int)(screenLongSide * 0.09);
		LinearLayout.LayoutParams liner = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				height
				);
		
		return liner;
	}
	
	/*
	 * Creates a layout with a height of a sixteenth of the screen width
	 */
	public final static LinearLayout.LayoutParams fixedHeightSixteenth()
	{
		// Height 80 for 1280; at the same size the left margin is 115, the top 16 and the bottom
		// 19.
		int length = (int)(screenLongSide * 0.0625);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				length
				);
		
		int margin = (int)(screenLongSide * 0.09);
		lp.leftMargin = margin;
		lp.topMargin = (int)(screenLongSide * 0.0125);
		
		lp.bottomMargin = (int)(screenLongSide * 0.015);
		return lp;
	}
	
	public final static LinearLayout.LayoutParams startButtonParams()
	{
		// The same 20 percent square as the other button params, 256 for 1280.
		int side = (int)(screenLongSide * 0.2);
		LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(
				side, 
				side
				);
		
		return params;
	}
	
	public final static RelativeLayout.LayoutParams tenPercentSize()
	{
		int sized = (int)(screenLongSide * 0.07);
		RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams( 
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				sized
				); 
		
		// CENTER_VERTICAL centres the view within a RelativeLayout parent. The height is 7 percent
		// of screenLongSide, so 89 for 1280.
		params.addRule( RelativeLayout.CENTER_VERTICAL);
		
		return params;
	}
	
	public final static LinearLayout.LayoutParams einstellungenButtonTextParams()
	{
		// sized only sets the negative top margin: 153 for 1280, and 153 / 6 in integer division
		// is 25, so the view is pulled up by 25.
		int sized = (int)(screenLongSide * 0.12);
		LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT
				); 
		
		params.topMargin = -(sized / 6);
		
		return params;
	}
	
	public final static LinearLayout.LayoutParams slaveDetailButtonTextParams()
	{
		// Same computation as einstellungenButtonTextParams, minus 25 for 1280.
		int sized = (int)(screenLongSide * 0.12);
		LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT
				); 
		
		params.topMargin = -(sized / 6);
		
		return params;
	}
	
	public final static RelativeLayout.LayoutParams relativeLeftMargin()
	{
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams( 
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT );
		
		// Left margin of 6 percent, 76 for 1280 (76.8), with vertical centring inside a
		// RelativeLayout.
		int margin = (int)(screenLongSide * 0.06);
		rp.leftMargin = margin;
		rp.addRule( RelativeLayout.CENTER_VERTICAL);
		
		return rp;
	}
	
	public final static RelativeLayout.LayoutParams relativeDividerParams()
	{
		// The height truncates to 0 for any screenLongSide below 770, because 769 * 0.0013 is 0.9997.
		// On such screens the view gets no height.
		int margin = (int)(screenLongSide * 0.0013);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams( 		
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				margin
				); 
		
		return rp;
	}
	
	public final static LinearLayout.LayoutParams fixedWidthEighth()
	{
		// Fixed width of 8 percent, 102 for 1280, and content height.
		int sizeLength = (int)(screenLongSide * 0.08);
		
		LinearLayout.LayoutParams liner = new LinearLayout.LayoutParams(
				sizeLength,
				LinearLayout.LayoutParams.WRAP_CONTENT
				);
		
		return liner;
	}
	
	public final static FrameLayout.LayoutParams bottomLeftSquareIcon()
	{
		int side = (int)(screenLongSide * 0.13);
		FrameLayout.LayoutParams params =  new FrameLayout.LayoutParams( 
				side ,  
				side
				);
		
		// This gravity only takes effect inside a FrameLayout. The square side is 13 percent of
		// screenLongSide, so 166 for 1280.
		params.gravity = Gravity.BOTTOM | Gravity.LEFT;
		return params;
	}
	
	public final static FrameLayout.LayoutParams bottomCenterSquareIcon()
	{
		// The same 13 percent square as bottomLeftSquareIcon, anchored at the bottom centre of a
		// FrameLayout.
		int side = (int)(screenLongSide * 0.13);
		FrameLayout.LayoutParams params =  new FrameLayout.LayoutParams( 
				side,  
				side
				);
		
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		return params;
	}
	
	public final static FrameLayout.LayoutParams bottomRightSquareIcon()
	{
		// The same square again, anchored at the bottom right.
		int side = (int)(screenLongSide * 0.13);
		FrameLayout.LayoutParams params =  new FrameLayout.LayoutParams( 
				side  ,  
				side 
				);
		
		params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		
		return params;
	}
	
	public final static LinearLayout.LayoutParams linearTopMarginLarge()
	{
		LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT ,
				LinearLayout.LayoutParams.WRAP_CONTENT 
				); 
		
		// For 1280 this top margin is 217 pixels, about a sixth of screenLongSide.
		int margin = (int)(screenLongSide * 0.17);
		
		params.topMargin = margin;
		
		return params;
	}
	
	public final static LinearLayout.LayoutParams linearTopMarginSmall()
	{
		LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT ,
				LinearLayout.LayoutParams.WRAP_CONTENT
				); 
		
		// 5 percent top margin, 64 for 1280.
		int margin = (int)(screenLongSide * 0.05);
		
		params.topMargin = margin;
		
		return params;
	}
	
	public final static TableRow.LayoutParams tableRowLeftAligned()
	{		
		TableRow.LayoutParams params = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT, 
				TableRow.LayoutParams.WRAP_CONTENT 
				);
		
		// LEFT and CENTER_VERTICAL are bit flags joined into one gravity value.
		params.gravity =  Gravity.LEFT | Gravity.CENTER_VERTICAL;
		
		// Same side and bottom margins as tableRowBottomMargins, 37 and 16 for 1280, plus a top
		// margin of 3.
		int margin = (int)(screenLongSide * 0.029);
		params.rightMargin = margin;
		params.leftMargin = margin;
		
		params.bottomMargin = (int)(screenLongSide * 0.0125);
		params.topMargin = (int)(screenLongSide * 0.0025);
		return params;
	}
	
	public final static TableRow.LayoutParams tableRowHorizontalMargins()
	{
		
		TableRow.LayoutParams params = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT, 
				TableRow.LayoutParams.WRAP_CONTENT 
				);
		
		// Sides 37, top and bottom 16 each for 1280.
		int margin = (int)(screenLongSide * 0.029);
		params.rightMargin = margin;
		params.leftMargin = margin;
		
		params.bottomMargin = (int)(screenLongSide * 0.0125);
		params.topMargin = (int)(screenLongSide * 0.0125);
		return params;
	}
	
	public final static FrameLayout.LayoutParams frameLayoutMargins()
	{
		// The size constants are the inherited ViewGroup.LayoutParams values MATCH_PARENT and
		// WRAP_CONTENT, so FrameLayout reads them the same way.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( 
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT
				);
		
		int uni = (int)(screenLongSide * 0.0125);
		params.bottomMargin =  uni;
		
		int horz = (int)(screenLongSide * 0.029);
		params.rightMargin = horz;
		params.leftMargin =  horz;
		// The top uses 0.013 and the bottom 0.0125: both are 16 at 1280, but 1000 gives 13 against
		// 12.
		params.topMargin= (int)(screenLongSide * 0.013);
		
		
		return params;
	}
	
	public final static LinearLayout.LayoutParams leftTopBottomMargins()
	{
		LinearLayout.LayoutParams imageParams =  new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT ,
				LinearLayout.LayoutParams.WRAP_CONTENT 
				); 
		
		// Left 8 for 1280, with top and bottom 19 each from the following lines.
		int calcMargin =  (int)(screenLongSide * 0.00625);
		imageParams.leftMargin =   calcMargin;
		
		int tf = (int)(screenLongSide * 0.015 );
		imageParams.topMargin =  tf;
		imageParams.bottomMargin =  tf;
		
		return imageParams;
	}
	
	public final static LinearLayout.LayoutParams leftTopBottomSmall()
	{
		LinearLayout.LayoutParams imageParams =  new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT ,
				LinearLayout.LayoutParams.WRAP_CONTENT 
				); 
		
		int calcMargin =  (int)(screenLongSide * 0.00625);
		imageParams.leftMargin =   calcMargin;
		
		// 0.88 percent above and below, 11 for 1280, smaller than in leftTopBottomMargins.
		int tf = (int)(screenLongSide * 0.0088);
		imageParams.topMargin =  tf;
		imageParams.bottomMargin =  tf;
		
		return imageParams;
	}
	
	public final static LinearLayout.LayoutParams wrapLeftBottomMargins()
	{
		LinearLayout.LayoutParams imageParams =  new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.WRAP_CONTENT ,
				LinearLayout.LayoutParams.WRAP_CONTENT 
				); 
		
		// Left 8, top 1 and bottom 11 for 1280; the top truncates to 0 below screenLongSide 770,
		// as in relativeDividerParams.
		imageParams.leftMargin = (int)(screenLongSide * 0.0063);
		imageParams.topMargin = (int)(screenLongSide * 0.0013);
		imageParams.bottomMargin = (int)(screenLongSide * 0.0088);
		
		return imageParams;
	}
	
	public final static LinearLayout.LayoutParams wrapLeftBottomWide()
	{
		LinearLayout.LayoutParams imageParams =  new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.WRAP_CONTENT ,
				LinearLayout.LayoutParams.WRAP_CONTENT 
				); 
		
		// Left margin twice that of wrapLeftBottomMargins, 16 for 1280; top and bottom are the
		// same.
		imageParams.leftMargin = (int)(screenLongSide * 0.0125);
		imageParams.topMargin = (int)(screenLongSide * 0.0013);
		imageParams.bottomMargin = (int)(screenLongSide * 0.0088);
		
		return imageParams;
	}
	
	public final static LinearLayout.LayoutParams leftMarginTopSmall()
	{
		LinearLayout.LayoutParams imageParams =  new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT ,
				LinearLayout.LayoutParams.WRAP_CONTENT 
				);
		// Left 8 and top 1 for 1280, full width.
		imageParams.leftMargin = (int)(screenLongSide * 0.0063);
		imageParams.topMargin = (int)(screenLongSide * 0.0013);
		return imageParams;
	}
	
	//icon size is limited to maxIconSize
	public final LinearLayout.LayoutParams cappedIconParams()
	{
		// An instance method because it reads maxIconSize. The side is 3.75 percent: 1000 gives 37
		// and is kept, 1100 gives 41 and is cut to 38. The margins are not capped: left 4 and top
		// 1 for 1280.
		int dim = (int)(screenLongSide * 0.0375);
		dim = dim > this.maxIconSize ? this.maxIconSize : dim;
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				dim, 
				dim 
				); 
		
		imageParams.leftMargin = (int)(screenLongSide * 0.00375);
		imageParams.topMargin = (int)(screenLongSide * 0.0013);
		
		return imageParams;
	}
	
	public final static LinearLayout.LayoutParams centeredSquareIcon()
	{
		// A square of 7 percent, 89 for 1280, centred vertically by layout gravity.
		int iconWidth = (int)(screenLongSide * 0.07);
		
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				iconWidth, 
				iconWidth 
				); 
		
		imageParams.gravity = Gravity.CENTER_VERTICAL;
		
		return imageParams;
	}
	
	public final static LinearLayout.LayoutParams smallSquareIconCentered()
	{
		// A square of 3 percent of screenLongSide, 38 for 1280.
		int bigSize = (int)(screenLongSide * 0.03);
		
		LinearLayout.LayoutParams imagepar = new LinearLayout.LayoutParams(
				bigSize, 
				bigSize 
				); 
		
		imagepar.gravity = Gravity.CENTER_VERTICAL;
		
		return imagepar;
	}
	
	public final static LinearLayout.LayoutParams cardMargins()
	{
		LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT ,
				LinearLayout.LayoutParams.WRAP_CONTENT
				);
		
		// The same variable is reused: sides 16, then top and bottom 21 for 1280.
		int margin = (int)(screenLongSide * 0.013);
		params.leftMargin = margin;
		params.rightMargin = margin;
		
		margin = (int)(screenLongSide * 0.0165);
		params.bottomMargin = margin;
		params.topMargin = margin;
		return params;
	}
	
	public final static LinearLayout.LayoutParams wrapVerticalMargins()
	{
		LinearLayout.LayoutParams imageParams =  new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.WRAP_CONTENT ,
				LinearLayout.LayoutParams.WRAP_CONTENT 
				);
		
		// Top and bottom 64 each for 1280, with content size.
		int margin =  (int)(screenLongSide * 0.05 );
		imageParams.topMargin = margin;
		imageParams.bottomMargin = margin;
	
		return imageParams;
	}
	
	public final static LinearLayout.LayoutParams wrapLargeVerticalMargins()
	{
		LinearLayout.LayoutParams imageParams =  new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.WRAP_CONTENT ,
				LinearLayout.LayoutParams.WRAP_CONTENT 
				);
		
		// 6 percent above and below, 76 for 1280.
		int margin = (int)(screenLongSide * 0.06);
		
		imageParams.topMargin = margin;
		imageParams.bottomMargin = margin;
	
		return imageParams;
	}
	
	public final static LinearLayout.LayoutParams horizontalSmallMargins()
	{		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT 
				); 
				
		// Like linearSmallMargins, but both side margins use 0.0063 instead of 0.00625; at 1270
		// that gives 8 instead of 7.
		params.topMargin = (int)(screenLongSide * 0.0025);
		params.leftMargin = (int)(screenLongSide * 0.0063);
		params.rightMargin = (int)(screenLongSide * 0.0063);
		
		return params;
	}
	
	public final static LinearLayout.LayoutParams leftAlignedTopMargin()
	{
		LinearLayout.LayoutParams imageParams =  new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT ,
				LinearLayout.LayoutParams.WRAP_CONTENT 
				); 
		
		int calcMargin =  (int)(screenLongSide * 0.0063);
		imageParams.leftMargin =  calcMargin;
				
		// tf is reused: top 76, then bottom 25 for 1280.
		int tf = (int)(screenLongSide * 0.06);
		imageParams.topMargin =  tf;
		tf = (int)(screenLongSide * 0.02);
		imageParams.bottomMargin =  tf;
		
		imageParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		
		return imageParams;
	}
	
	public final static LinearLayout.LayoutParams leftAlignedSmallMargins()
	{
		LinearLayout.LayoutParams imageParams =  new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT ,
				LinearLayout.LayoutParams.WRAP_CONTENT 
				); 
		
		int calcMargin =  (int)(screenLongSide * 0.0063);
		imageParams.leftMargin =  calcMargin;
				
		// Top margin 16 for 1280; no bottom margin is set.
		int tf = (int)(screenLongSide * 0.013);
		imageParams.topMargin =  tf;
		
		imageParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		
		return imageParams;
	}
	
	public final static LinearLayout.LayoutParams leftGravityTopMargin()
	{
		LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT ,
				LinearLayout.LayoutParams.WRAP_CONTENT 
				);  
		
		rp.gravity = Gravity.LEFT;
				
		// Top margin 25 for 1280.
		rp.topMargin = (int)(screenLongSide * 0.02);
		return rp;
	}
	
	public final static LinearLayout.LayoutParams leftGravityMatchParent()
	{
		LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT ,
				LinearLayout.LayoutParams.MATCH_PARENT 
				); 
		
		rp.gravity =  Gravity.LEFT;
		
		// Side margins of 2.9 percent, 37 for 1280.
		int margin = (int)(screenLongSide * 0.029);
		rp.rightMargin = margin;
		rp.leftMargin = margin; 
		
		return rp;
	}
	
	public final static LinearLayout.LayoutParams leftAlignedRowParams()
	{
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT ,  
				LinearLayout.LayoutParams.WRAP_CONTENT 
				);
		
	    llp.gravity =  Gravity.LEFT | Gravity.CENTER_VERTICAL;
	    
	    // One margin for right, top and bottom, 25 for 1280; the left side stays 0.
	    int margin = (int)(screenLongSide * 0.02);
	    
	    llp.rightMargin = margin;
	    
	    llp.topMargin = margin;
	    llp.bottomMargin = margin;
	    
	    return llp;	
	}
	
	public final static LinearLayout.LayoutParams centeredVerticalParams()
	{		
		LinearLayout.LayoutParams imagepar = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.MATCH_PARENT
				); 
		
		// The view takes its content width and the parent's height, centred, with side margins of
		// 8 for 1280.
		imagepar.gravity = Gravity.CENTER;
		int marg = (int)(screenLongSide * 0.0063);
		imagepar.rightMargin = marg;
		imagepar.leftMargin = marg;
		
		return imagepar;
	}
	
	public final static LinearLayout.LayoutParams infoGroupParams()
	{		
		LinearLayout.LayoutParams imagepar = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT
				); 
		
		// Top and bottom margins 21 for 1280, centred vertically.
		int marg = (int)(screenLongSide * 0.0165);
		imagepar.bottomMargin = marg;
		imagepar.topMargin = marg;
		imagepar.gravity = Gravity.CENTER_VERTICAL;
		
		return imagepar;
	}
	
	public final static LinearLayout.LayoutParams infoChildParams()
	{		
		LinearLayout.LayoutParams imagepar = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT
				); 
		
		// Same values as infoGroupParams, built as its own object.
		int marg = (int)(screenLongSide * 0.0165);
		imagepar.bottomMargin = marg;
		imagepar.topMargin = marg;
		imagepar.gravity = Gravity.CENTER_VERTICAL;
		
		return imagepar;
	}
	
}
