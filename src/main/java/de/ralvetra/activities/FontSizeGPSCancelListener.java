package de.ralvetra.activities;

import android.view.View;

import de.ralvetra.dialoge.MyStandardAlertDialog;

class FontSizeGPSCancelListener implements View.OnClickListener {
    private FontSizeGPSActivity activity;
    private final MyStandardAlertDialog dialog;
    private final boolean flag;
    FontSizeGPSCancelListener(FontSizeGPSActivity activity, MyStandardAlertDialog dialog, boolean flag) {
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
