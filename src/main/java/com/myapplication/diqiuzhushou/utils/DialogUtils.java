package com.myapplication.diqiuzhushou.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

public class DialogUtils {

    /**
     * Builds a title-less dialog holding view. The caller adds its listeners, then shows it.
     */
    public static Dialog show(Activity activity, View view, boolean cancelable) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
