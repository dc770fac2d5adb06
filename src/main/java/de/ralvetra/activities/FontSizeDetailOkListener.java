package de.ralvetra.activities;

import android.view.View;

import de.ralvetra.dialoge.MyStandardAlertDialog;

class FontSizeDetailOkListener implements View.OnClickListener {
    private FontSizeDetailActivity activity;
    private final MyStandardAlertDialog dialog;
    private final boolean flag;
    FontSizeDetailOkListener(FontSizeDetailActivity activity, MyStandardAlertDialog dialog, boolean flag) {
        this.activity = activity;
        this.dialog = dialog;
        this.flag = flag;
    }
    @Override
    public void onClick(View v) {
        activity.flushSave();
        dialog.cancel();

        activity.returnToSettings(flag);
    }
}
