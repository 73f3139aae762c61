/*
 * Sets an activity's status-bar color. It does nothing for a null activity or on versions before
 * Lollipop, where Window.setStatusBarColor is missing.
 */
package com.valrira.dheducation.utils.statusbarutil;

import android.app.Activity;
import android.os.Build;

public class StatusBarHelper {
    public static void setColor(Activity activity, int color) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
