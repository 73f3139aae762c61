// Stand-in for the Umeng push SDK (com.umeng.message), written from the app's callers.
package com.umeng.message;

public final class UTrack {

    /** Told whether an alias call succeeded, with a message. */
    public interface ICallBack {
        void onMessage(boolean success, String message);
    }
}
