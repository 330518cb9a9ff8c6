package com.selralia.app.gps.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;

import com.selralia.app.gps.R;
import com.selralia.app.gps.model.AlarmType;

import java.util.ArrayList;
import java.util.List;

/** Choice dialogs: one item of a list, an alarm type, or the map app to navigate with. */
public class DialogUtil {

    public interface OnWheelSelectorListener {
        void onWheelSelect(int which);
    }

    /** Lists the texts; choosing one passes its index to the listener. */
    public static void showWheelDialog(Context context, List<String> items, final OnWheelSelectorListener listener) {
        // which is the position in items, so the caller maps it back through the same list order.
        new AlertDialog.Builder(context).setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onWheelSelect(which);
            }
        }).show();
    }

    /** Lists the alarm types by name. */
    public static void showAlarmTypeDialog(Context context, ArrayList<AlarmType> types, OnWheelSelectorListener listener) {
        List<String> names = new ArrayList<String>();
        // Names keep the order of types, so the index passed on is the position in types.
        for (AlarmType t : types) names.add(t.getAlarmname());
        showWheelDialog(context, names, listener);
    }

    /** Shows the map apps (baidu_map, gaode_map, tengxun_map) and cancel at the bottom; the caller binds the clicks. */
    public static Dialog showMapDialog(Context context) {
        // The dialog is already showing when returned; the caller looks up the map items in it and
        // binds their clicks.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.utils_dialog_map);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        return dialog;
    }
}
