/*
 * Shows a toast with the given message and duration, such as Toast.LENGTH_SHORT, in one call.
 */
package com.valrira.dheducation.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
