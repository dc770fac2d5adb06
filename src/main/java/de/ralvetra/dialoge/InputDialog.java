/*
 * A modal dialog that collects a title and a metadata text, both prefilled with values passed in,
 * so the caller can read the result after the dialog closes. The constructor inflates the layout,
 * sizes each view through ScreenLayouts and routes the Save, Cancel, radar and back views to
 * onClick. On Save, onClick checks the typed values; a failed check shows a toast and keeps the
 * dialog open, and any other path dismisses it. Once the dialog is dismissed, the caller reads
 * isSaved(), getTitleValue() and getMetadataValue().
 */
package de.ralvetra.dialoge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.ralvetra.R;
import de.ralvetra.customlayouts.ScreenLayouts;

// Activity beachten
public final class InputDialog extends Dialog implements android.view.View.OnClickListener
{
	// Instance Member
	private String initialTitle;
	private String initialMetadata;
	private String titleText;
	private String metadataLabel;
	private String titleValue;
	private String metadataValue;

	private TextView dialogTitle;
	private ImageView radarView;
	private ImageView backImage;

	private EditText titleInput;
	private EditText metadataInput;

	private Button saveButton;
	private Button cancelButton;

	private TextView titleView;
	private TextView metadataView;

	/**
	 * Becomes true only when a Save press passes every check with a title that differs from the
	 * initial one and contains no '#'; Cancel and Back set it back to false.
	 */
	private Boolean saved = false;
	private Activity activity;
	private ScreenLayouts layoutHelper;

	public InputDialog(final Context context, int theme, int titleNameRessourcenId, int contentNameRessourcenId,
			int btnSaveNameRessourcenId, String initialTitle, String initialContent)
	{
		super(context, R.style.MyStandardAlertDialog);
		// The context must be an Activity or this cast throws ClassCastException; the activity is
		// later used for toasts and resource strings.
		activity = (Activity) context;
		layoutHelper = ScreenLayouts.getInstance(activity);

		// Keeps the soft keyboard shown while the dialog is visible, so the user can type straight
		// away.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		titleText = getContext().getResources().getString(titleNameRessourcenId);
		metadataLabel = getContext().getResources().getString(contentNameRessourcenId);
		getContext().getResources().getString(btnSaveNameRessourcenId);

		this.initialTitle = initialTitle;
		this.initialMetadata = initialContent;
		// Until Save is pressed, the getters return these passed-in values. After any Save press
		// they hold the typed text, even when validation then rejects it, so check isSaved()
		// first. Cancel and Back put the passed-in metadata back.
		this.titleValue = initialTitle;
		this.metadataValue = initialContent;

		this.setContentView(R.layout.mystandardinputmetadatadialog);
		TableLayout rand = (TableLayout) findViewById(R.id.umrandungAussen);
		rand.setLayoutParams(ScreenLayouts.uniformSmallMargins());

		LinearLayout imageLayout = (LinearLayout) findViewById(R.id.radarAbstandLinksZumRand);
		imageLayout.setPadding(ScreenLayouts.largeSpacing(), 0, 0, 0);

		// Radar image
		radarView = (ImageView) findViewById(R.id.radarImage);
		LinearLayout.LayoutParams radarImageParams = ScreenLayouts.centeredSquareIcon();
		radarView.setLayoutParams(radarImageParams);
		radarView.setOnClickListener(this);

		backImage = (ImageView) findViewById(R.id.backImage);
		backImage.setLayoutParams(ScreenLayouts.smallSquareIconCentered());
		backImage.setOnClickListener(this);

		// Title header
		dialogTitle = (TextView) findViewById(R.id.dialogTitle);
		dialogTitle.setLayoutParams(ScreenLayouts.leftAlignedRowParams());
		dialogTitle.setPadding(ScreenLayouts.titlePadding(), 0, ScreenLayouts.largeSpacing(), 0);
		dialogTitle.setTextSize(layoutHelper.maxLargeCapped());

		// Input layout container
		LinearLayout layoutInput = (LinearLayout) findViewById(R.id.layoutInput);
		layoutInput.setLayoutParams(ScreenLayouts.tableRowBottomMargins());

		// Title label
		titleView = (TextView) findViewById(R.id.title);
		titleView.setLayoutParams(ScreenLayouts.leftGravityTopMargin());
		titleView.setTextSize(layoutHelper.dialogTextSize());
		titleView.setText(activity.getResources().getString(R.string.title));

		// Title input
		titleInput = (EditText) findViewById(R.id.txTitle);
		titleInput.setLayoutParams(ScreenLayouts.bottomMarginMatchParent());
		titleInput.setSingleLine();

		// Metadata label
		metadataView = (TextView) findViewById(R.id.metadata);
		metadataView.setLayoutParams(ScreenLayouts.leftGravityTopMargin());
		metadataView.setTextSize(layoutHelper.dialogTextSize());

		// Metadata input
		metadataInput = (EditText) findViewById(R.id.txMetadata);
		metadataInput.setLayoutParams(ScreenLayouts.fixedHeightBottomMargin());

		LinearLayout layoutButtons = (LinearLayout) findViewById(R.id.layoutButtons);
		layoutButtons.setLayoutParams(ScreenLayouts.tableRowHorizontalMargins());

		final int buttonPadding = ScreenLayouts.buttonPadding();

		saveButton = (Button) findViewById(R.id.btSpeichern);
		// The resource id passed to the constructor is resolved here, so the caller decides the
		// label of the Save button.
		saveButton.setText(btnSaveNameRessourcenId);
		saveButton.setOnClickListener(this);
		saveButton.setLayoutParams(ScreenLayouts.weightedMatchParams());
		saveButton.setPadding(0, buttonPadding, 0, buttonPadding);
		saveButton.setTextSize(layoutHelper.cappedSmallSize());

		cancelButton = (Button) findViewById(R.id.btAbbrechen);
		cancelButton.setOnClickListener(this);
		cancelButton.setLayoutParams(ScreenLayouts.weightedNegativeLeft());
		cancelButton.setPadding(0, buttonPadding, 0, buttonPadding);
		cancelButton.setTextSize(layoutHelper.cappedSmallSize());

		dialogTitle.setText(this.titleText);
		metadataView.setText(metadataLabel);

		// A null initial value leaves the field as the layout defines it, but the matching getter
		// keeps returning null until Save is pressed.
		if (this.initialTitle != null)
			titleInput.setText(this.initialTitle);

		if (this.initialMetadata != null)
			metadataInput.setText(this.initialMetadata);
	}

	public boolean isSaved()
	{
		return this.saved;
	}

	public String getTitleValue()
	{
		return this.titleValue;
	}

	public String getMetadataValue()
	{
		return this.metadataValue;
	}

	// Android Device Back Button abfangen
	@Override
	public void onBackPressed()
	{
		// Only saved and metadataValue are reset here; titleValue keeps whatever the last Save
		// press stored.
		this.saved = false;
		this.metadataValue = this.initialMetadata;
		// Dialog schließen
		dismiss();
	}

	@Override
	public void onClick(View v)
	{
		// Speichern-Button
		if (v == saveButton)
		{
			this.titleValue = titleInput.getText().toString();
			this.metadataValue = metadataInput.getText().toString();

			// An empty title is rejected: select-all-on-focus is set so the whole text is selected
			// when the field next gets focus, and the return keeps the dialog open.
			if (this.titleValue.equals(""))
			{
				// Alles markieren
				titleInput.setSelectAllOnFocus(true);
				Toast.makeText(this.activity, this.activity.getResources().getString(R.string.bitteWertEingeben),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Checke Long-Title
			else if (this.titleValue.length() > 50)
			{
				Toast.makeText(this.activity, this.activity.getResources().getString(R.string.Titel50Zeichen),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Metadata-> Länge maximal 1000
			else if (this.metadataValue.length() > 1000)
			{
				Toast.makeText(this.activity, this.activity.getResources().getString(R.string.Titel50Zeichen),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Man hat etwas eingegeben
			else if (!this.titleValue.equals(this.initialTitle) && this.titleValue.contains("#") == false)
			{
				this.saved = true;
			}
			// Titel unverändert oder mit Raute
			else
			{
				// A '#' anywhere in the title shows a toast and returns, so the dialog stays open;
				// an unchanged title without '#' skips this and reaches dismiss.
				if (this.titleValue.contains("#"))
				{
					Toast.makeText(this.activity, this.activity.getResources().getString(R.string.rauteNichtErlaubt),
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		// Abbrechen-Button
		else if (v == cancelButton)
		{
			this.saved = false;
			this.metadataValue = this.initialMetadata;
		}
		else if (v == radarView)
		{
			// The radar and back images behave like the device Back key, which resets the values
			// and dismisses.
			this.onBackPressed();
		}
		else if (v == backImage)
		{
			this.onBackPressed();
		}
		// Reached by every path that does not return early: an accepted or unchanged Save, Cancel,
		// and the two images.
		dismiss();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		// Only delegates; all view setup already happened in the constructor through
		// setContentView.
		super.onCreate(savedInstanceState);
	}

}
