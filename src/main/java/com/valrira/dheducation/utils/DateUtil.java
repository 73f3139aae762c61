/*
 * Gives the local date as one int whose numeric order matches date order.
 */
package com.valrira.dheducation.utils;

import java.util.Calendar;

public class DateUtil {
    /**
     * Today as yyyyMMdd, e.g. 20261216.
     */
    public static int getToday() {
        Calendar now = Calendar.getInstance();
        // MONTH is zero-based, hence the +1; month index 11 and day 5 add 1200 + 5.
        return now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
    }
}
