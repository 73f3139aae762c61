// Stand-in for the Umeng analytics SDK (com.umeng.analytics), written from the app's callers.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Writes analytics events and page views to the log. */
public final class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.i(TAG, "event " + eventId + " " + attributes);
    }

    public static void onPageStart(String page) {
        Log.i(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "page end " + page);
    }
}
