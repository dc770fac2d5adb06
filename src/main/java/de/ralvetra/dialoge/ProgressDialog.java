/*
 * A dialog showing a title, a message and a progress bar, all taken from resource ids given to the
 * constructor and sized through ScreenLayouts. It offers no method to change the text or progress
 * after construction, so the caller shows it and dismisses it around the work. Its onBackPressed
 * is empty, so the device Back key does not close it.
 */
package de.ralvetra.dialoge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import de.ralvetra.R;
import de.ralvetra.customlayouts.ScreenLayouts;

public final class ProgressDialog extends Dialog
{
	// Instance Member
	private TextView titleView;

	private TextView progressTextView;
	private ProgressBar progressBar;

	private Activity activity;
	private ScreenLayouts layoutHelper;

	/**
	 * The title and message ids must be valid string resources, because they are resolved when
	 * passed to setText below.
	 */
	public ProgressDialog(final Context context, int theme, int titleNameRessourcenId, int messageRessourcenId)
	{
		super(context, R.style.MyStandardAlertDialog);
		activity = (Activity) context;
		layoutHelper = ScreenLayouts.getInstance(activity);

		getContext().getResources().getString(titleNameRessourcenId);
		getContext().getResources().getString(messageRessourcenId);

		this.setContentView(R.layout.mystandardprogressdialog);
		TableLayout rand = (TableLayout) findViewById(R.id.umrandungAussen);
		rand.setLayoutParams(ScreenLayouts.uniformSmallMargins());
		LinearLayout imageLayout = (LinearLayout) findViewById(R.id.radarAbstandLinksZumRand);
		imageLayout.setPadding(ScreenLayouts.mediumSpacing(), 0, 0, 0);
		
		// Radar image
		ImageView radarView = (ImageView) findViewById(R.id.radarImage);
		radarView.setLayoutParams(ScreenLayouts.centeredSquareIcon());

		// Title
		titleView = (TextView) findViewById(R.id.title);
		titleView.setLayoutParams(ScreenLayouts.leftAlignedRowParams());
		titleView.setPadding(ScreenLayouts.titlePadding(), 0, ScreenLayouts.mediumSpacing(), 0);
		titleView.setTextSize(layoutHelper.maxLargeCapped());
		// setText with a resource id resolves the string from the dialog's context.
		titleView.setText(titleNameRessourcenId);

		progressTextView = (TextView) findViewById(R.id.progressText);
		progressTextView.setText(messageRessourcenId);
		progressTextView.setTextSize(layoutHelper.dialogTextSize());
		progressTextView.setLayoutParams(ScreenLayouts.wrapVerticalMargins());
		// Only right padding is applied, which separates the message from the view that follows
		// it.
		progressTextView.setPadding(0, 0, ScreenLayouts.progressTextPadding(), 0);

		progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
		final int padding = ScreenLayouts.progressBarPadding();
		// The same padding on all four sides gives the progress bar an even inset.
		progressBar.setPadding(padding, padding, padding, padding);
	}

	// Android Device Back Button abfangen
	@Override
	public void onBackPressed()
	{
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		// Only delegates; the layout was already set in the constructor.
		super.onCreate(savedInstanceState);
	}

}
