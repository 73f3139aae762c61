// Stand-in for the Umeng push SDK (com.umeng.message), written from the app's callers.
package com.umeng.message;

import android.content.Context;

/** Keeps the device's push alias (one per process). */
public final class PushAgent {

    private static PushAgent instance;

    private String alias;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Keeps the alias and reports to the callback (an empty alias fails). */
    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean ok = alias != null && alias.length() > 0;
        if (ok) {
            this.alias = alias;
        }
        if (callBack != null) {
            callBack.onMessage(ok, ok ? "alias " + type + " added" : "empty alias");
        }
    }

    /** The last alias added, or null. */
    public String getAlias() {
        return alias;
    }
}
