/*
 * Reports whether a package is installed: the package counts as present if PackageManager returns
 * its info, and absent if the lookup throws NameNotFoundException.
 */
package com.valrira.dheducation.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInstallUtil {
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
