package de.ralvetra.activities;

import android.view.View;

import de.ralvetra.dialoge.MyStandardAlertDialog;

class FontSizeListViewCancelListener implements View.OnClickListener {
    private FontSizeListViewActivity activity;
    private final MyStandardAlertDialog dialog;
    private final boolean flag;
    FontSizeListViewCancelListener(FontSizeListViewActivity activity, MyStandardAlertDialog dialog, boolean flag) {
        this.activity = activity;
        this.dialog = dialog;
        this.flag = flag;
    }
    @Override
    public void onClick(View v) {
        dialog.cancel();

        activity.returnToSettings(flag);
    }
}
