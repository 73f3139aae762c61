// Stand-in for the carrier one-click sign-in SDK (com.mobile.auth.gatewayauth), written from the app's callers.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.model.InitResult;

import java.util.UUID;

/**
 * Carrier sign-in from the SIM: it can be used when the SIM is ready and its number is known; a token
 * request then answers a fresh random token, else a failure with a short reason.
 */
public class PhoneNumberAuthHelper {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TokenResultListener listener;

    private PhoneNumberAuthHelper(Context context, TokenResultListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** A new helper bound to the given listener. */
    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(context, listener);
    }

    /** Reads the SIM: its number (getLine1Number, null without permission) and whether sign-in can be used. */
    public InitResult checkAuthEnvEnable() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return new InitResult(false, null);
        }
        String number;
        try {
            number = tm.getLine1Number();
        } catch (SecurityException e) {
            number = null;
        }
        boolean ready = tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        return new InitResult(ready && !TextUtils.isEmpty(number), number);
    }

    /** Answers the listener later on the main looper: a fresh token, or a failure reason. */
    public void getAuthToken(int timeoutMs) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                InitResult env = checkAuthEnvEnable();
                if (env.isCan4GAuth()) {
                    listener.onTokenSuccess(UUID.randomUUID().toString());
                } else {
                    listener.onTokenFailed(TextUtils.isEmpty(env.getSimPhoneNumber())
                            ? "SIM number unknown" : "SIM not ready");
                }
            }
        });
    }

    /** Nothing to log. */
    public void setDebugMode(boolean on) {
    }

    /** Drops the listener and any answer not yet given. */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
