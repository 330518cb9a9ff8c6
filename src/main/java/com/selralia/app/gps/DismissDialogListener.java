package com.selralia.app.gps;

import android.content.DialogInterface;

/**
 * Click listener that only dismisses the dialog; the stored fragment is not used.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final DriverMeFragment fragment;

    DismissDialogListener(DriverMeFragment meFragment)
    {
        fragment = meFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
