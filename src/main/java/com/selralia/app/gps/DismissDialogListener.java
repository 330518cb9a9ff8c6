/*
 * Button listener for dialogs that only dismisses the dialog it is attached to; the fragment
 * handed to either constructor is stored in a field but not read by this class.
 */
package com.selralia.app.gps;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final Fragment fragment;

    DismissDialogListener(DriverMeFragment meFragment)
    {
        fragment = meFragment;
    }

    DismissDialogListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
