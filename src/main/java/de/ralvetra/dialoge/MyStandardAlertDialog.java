/*
 * Builds a reusable alert dialog with a title, a message and a button row filled at runtime. The
 * caller passes the planned button count to the constructor, then calls addButton or one of its
 * wrappers once per button. The caller then attaches its own click listener to each returned
 * Button, since none is set here. Tapping the back or radar image closes the dialog.
 */
package de.ralvetra.dialoge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import de.ralvetra.R;
import de.ralvetra.customlayouts.ScreenLayouts;

public final class MyStandardAlertDialog extends Dialog implements android.view.View.OnClickListener {

    private ScreenLayouts             layoutHelper;
    /**
     * totalButtons is the count the caller announced and decides button weights, while
     * buttonsAdded counts addButton calls and decides the overlap margin.
     */
    private int                       totalButtons = 0, buttonsAdded = 0;
    private LinearLayout              buttonLayout;
    private TextView                  titleView, messageView;
    private String                    titleText, messageText;
    private Activity                  activity;
    private ImageView                 radarImageView, backImageView;

    public MyStandardAlertDialog(final Context _context, final int _id, final String _title,
            final String _message, final int _totalButtons) {
        super(_context, R.style.MyStandardAlertDialog);
        titleText = _title;
        messageText = _message;
        totalButtons = _totalButtons;
        setContentView(R.layout.mystandardalertdialog);
        activity = (Activity) _context;
        layoutHelper = ScreenLayouts.getInstance(activity);
        ((TableLayout) findViewById(R.id.umrandungAussen)).setLayoutParams(ScreenLayouts
                .uniformSmallMargins());
        ((LinearLayout) findViewById(R.id.radarAbstandLinksZumRand)).setPadding(
                ScreenLayouts.largeSpacing(), 0, 0, 0);
        backImageView = (ImageView) findViewById(R.id.backImage);
        backImageView.setLayoutParams(ScreenLayouts.smallSquareIconCentered());
        backImageView.setOnClickListener(this);
        radarImageView = (ImageView) findViewById(R.id.radarImage);
        radarImageView.setLayoutParams(ScreenLayouts.centeredSquareIcon());
        radarImageView.setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.dialogLayoutMitte)).setLayoutParams(ScreenLayouts
                .tableRowLeftAligned());
        messageView = (TextView) findViewById(R.id.text);
        messageView.setLayoutParams(ScreenLayouts.verticalMarginsMedium());
        messageView.setTextSize(layoutHelper.dialogTextSize());
        messageView.setPadding(ScreenLayouts.paddingMediumLarge(), 0, ScreenLayouts.paddingMediumLarge(), 0);
        buttonLayout = (LinearLayout) findViewById(R.id.layoutButtons);
        buttonLayout.setLayoutParams(ScreenLayouts.tableRowHorizontalMargins());
        titleView = (TextView) findViewById(R.id.title);
        titleView.setLayoutParams(ScreenLayouts.leftAlignedRowParams());
        titleView.setPadding(ScreenLayouts.titlePadding(), 0, ScreenLayouts.largeSpacing(), 0);
        titleView.setTextSize(layoutHelper.maxLargeCapped());
        titleView.setText(titleText);
        // The message is wrapped in a line break before and after, giving an empty line above and
        // below the text.
        messageView.setText("\n" + messageText + "\n");
    }

    /**
     * Adds a button with the given text resource to the button row.
     */
    public final Button addButton(final int _id) {
        // Counting before layout means the first button sees buttonsAdded equal to 1 and so gets
        // no negative margin.
        buttonsAdded++;

        final Button button = new Button(getContext());

        final LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        if (buttonsAdded > 1) {
            // From the second button on, a left margin of minus 2 pixels pulls each button over
            // its left neighbour, so adjacent button backgrounds overlap by 2 pixels.
            buttonParams.leftMargin = -2;
        }
        if (totalButtons > 1) {
            // Weight follows the announced total, not the number actually added: with totalButtons
            // 3 each button gets weight 1 and so an equal share of the row, while with 1 the
            // single button just fills the row.
            buttonParams.weight = 1.0f;
        }
        // _id is a string resource id, and the text colour and background come from fixed
        // resources, so every button looks the same.
        button.setText(getContext().getResources().getString(_id));
        button.setTextSize(layoutHelper.cappedSmallSize());
        button.setTextColor(getContext().getResources().getColor(R.color.orange));
        button.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.button));
        button.setLayoutParams(buttonParams);

        buttonLayout.addView(button);

        return button;
    }

    /**
     * Each of these wrappers adds a button labelled with one fixed string resource and returns it
     * for the caller to wire up.
     */
    public final Button addCancelButton() {
        return addButton(R.string.dialogButtonAbbrechen);
    }

    public final Button addCloseButton() {
        return addButton(R.string.dialogButtonSchliessen);
    }

    public final Button addErrorReportButton() {
        return addButton(R.string.dialogButtonFehlerbericht);
    }

    public final Button addLaterButton() {
        return addButton(R.string.dialogButtonSpaeter);
    }

    public final Button addNoButton() {
        return addButton(R.string.dialogButtonNein);
    }

    public final Button addOkButton() {
        return addButton(R.string.dialogButtonOK);
    }

    public final Button addYesButton() {
        return addButton(R.string.dialogButtonJa);
    }

    @Override
    public final void onClick(final View _v) {
        // Only the back and radar images register this listener, so a tap on either just closes
        // the dialog.
        dismiss();
    }

    @Override
    protected final void onCreate(final Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
    }
}
