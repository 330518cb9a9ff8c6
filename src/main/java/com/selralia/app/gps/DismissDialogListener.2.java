package com.selralia.app.gps;

import android.content.DialogInterface;

/**
 * A dialog button listener that only dismisses its dialog. The fragment reference is held but not
 * used.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

    private final MeFragment fragment;

    DismissDialogListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
