/*
 * Drives the one-click login screen under Robolectric, setting the SIM's number and state and the
 * active network through shadows before each activity build. Helpers wait for the next screen the
 * activity starts, or for the CSRF value TokenStore holds once the screen's startup request
 * returns; the login tests wait for that value before clicking. The tests cover phone prefill and
 * when login is enabled, what a successful login stores, routing to registration or password
 * login, the debug server switch, the policy links with and without a network, connectivity
 * broadcasts and exiting on a double back press.
 */
package com.valrira.dheducation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.valrira.dheducation.activity.*;
import com.valrira.dheducation.net.ApiClient;
import com.valrira.dheducation.net.TokenStore;
import com.valrira.dheducation.utils.ServerConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import config.ApiConfig;
import prefs.SharedPrefs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OneClickLoginActivityTest extends AppTestBase {
    private ActivityController<OneClickLoginActivity> controller;

    /**
     * The activity reads the SIM when it is built, so this must run before start.
     */
    private void sim(String number, boolean ready) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number(number);
        shadowOf(tm).setSimState(ready ? TelephonyManager.SIM_STATE_READY : TelephonyManager.SIM_STATE_ABSENT);
    }

    /**
     * The controller is kept in a field so a test can stop and restart the same activity.
     */
    private OneClickLoginActivity start(String number, boolean ready) {
        sim(number, ready);
        controller = Robolectric.buildActivity(OneClickLoginActivity.class).setup();
        return controller.get();
    }

    private TextView view(Activity a, int id) {
        return a.findViewById(id);
    }

    private String text(Activity a, int id) {
        return view(a, id).getText().toString();
    }

    /**
     * A negative type clears the active network; any other value installs a connected network of
     * that ConnectivityManager type.
     */
    private void network(int type) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Polls until the activity has started something, then checks its full class name; the
     * one-element array lets the lambda hand back the intent it found.
     */
    private Intent started(Activity a, Class<?> screen) throws Exception {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted(a)) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private void awaitCsrf() throws Exception {
        waitUntil(() -> TokenStore.getTokenStore().getRefreshTokenData().getCsrf_code_value() != null);
    }

    @Test
    public void prefillsSavedAccountElseSimNumberAndEnablesLoginOnlyForValidPhone() {
        // A saved account that is a valid phone wins over the SIM number.
        SharedPrefs.putString(context, "account", "13900139000");
        OneClickLoginActivity a = start("13800138000", true);
        assertEquals("13900139000", text(a, R.id.et_phone));
        assertTrue(view(a, R.id.tv_login).isEnabled());
        // This saved account has only 10 digits, so it is rejected and the SIM number is shown
        // instead.
        SharedPrefs.putString(context, "account", "1390013900");
        a = start("13800138000", true);
        assertEquals("13800138000", text(a, R.id.et_phone));
        assertTrue(view(a, R.id.tv_login).isEnabled());
        // Only the last entry enables login: the first has 10 digits and the second starts with
        // 12.
        for (String typed : new String[]{"1380013800", "12800138000", "13700137000"}) {
            view(a, R.id.et_phone).setText(typed);
            assertEquals(typed.equals("13700137000"), view(a, R.id.tv_login).isEnabled());
        }
    }

    @Test
    public void oneClickLoginWithCsrfSavesSessionAndOpensMainScreen() throws Exception {
        OneClickLoginActivity a = start("13800138000", true);
        awaitCsrf();
        view(a, R.id.tv_login).performClick();
        waitUntil(a::isFinishing);
        // Success toasts, finishes the screen, stores the account and the user id 1001, sets that
        // id as the push alias and opens MainActivity; the last call shows the saved session lets
        // an authenticated request return code 0.
        assertEquals("登录成功,+5积分", ShadowToast.getTextOfLatestToast());
        assertEquals("13800138000", SharedPrefs.getString(context, "account"));
        assertEquals("1001", SharedPrefs.getString(context, "USER_ID"));
        assertEquals("1001", PushAgent.getInstance(context).getAlias());
        started(a, MainActivity.class);
        assertEquals(0, ApiClient.getService().getPersonal().execute().body().getCode());
    }

    @Test
    public void unknownPhoneGoesToRegisterAndTokenFailureToPasswordLogin() throws Exception {
        OneClickLoginActivity a = start("13800138000", true);
        awaitCsrf();
        // The server does not know 13600136000, so the screen opens registration with it and stays
        // open.
        view(a, R.id.et_phone).setText("13600136000");
        view(a, R.id.tv_login).performClick();
        assertEquals("13600136000", started(a, RegisterActivity.class).getStringExtra("account"));
        assertFalse(a.isFinishing());
        // token first (no location yet: the screen is stopped before the fix), then the fix sends it
        a = start("13900139000", false);
        // Building without a ready SIM and then stopping the screen puts it in the state the
        // comment above describes before login is clicked.
        controller.stop();
        view(a, R.id.et_phone).setText("13900139000");
        view(a, R.id.tv_login).performClick();
        shadowOf(getMainLooper()).idle();
        controller.restart();
        // After the restart the typed account is handed to password login.
        assertEquals("13900139000", started(a, LoginActivity.class).getStringExtra("account"));
    }

    @Test
    public void debugServerSwitchSetsBaseUrlAndIsGoneInReleaseBuild() {
        // Starting in test-server mode makes the label read the test server; each click switches
        // servers and rewrites ApiConfig.baseUrl.
        ServerConfig.setTestServer(true);
        OneClickLoginActivity a = start(null, false);
        TextView label = view(a, R.id.tv_url_change);
        assertEquals(View.VISIBLE, view(a, R.id.et_url_change).getVisibility());
        assertEquals("测试服", label.getText().toString());
        label.performClick();
        assertEquals("正式服", label.getText().toString());
        assertEquals("http://api.eduapp.example/", ApiConfig.baseUrl);
        assertFalse(ServerConfig.isTestServer());
        // A URL typed in the field is the one used when switching back to the test server.
        view(a, R.id.et_url_change).setText("http://10.0.2.2:8080/");
        label.performClick();
        assertEquals("测试服", label.getText().toString());
        assertEquals("http://10.0.2.2:8080/", ApiConfig.baseUrl);
        assertTrue(ServerConfig.isTestServer());
        // The base URL is pointed back at the test server and the debuggable flag is cleared so
        // the next build behaves as a release build; the flag is set again at the end so later
        // tests run as debug.
        ApiConfig.baseUrl = server.baseUrl();
        context.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        a = start(null, false);
        assertEquals(View.GONE, view(a, R.id.tv_url_change).getVisibility());
        assertEquals(View.GONE, view(a, R.id.et_url_change).getVisibility());
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    }

    @Test
    public void agreementAndPrivacyPolicyWithAndWithoutNetwork() throws Exception {
        OneClickLoginActivity a = start(null, false);
        view(a, R.id.tv_agreement).performClick();
        started(a, UseAgreementActivity.class);
        view(a, R.id.tv_privacy_policies).performClick();
        assertEquals("http://www.eduapp.example/policy/policy.html", started(a, WebDisActivity.class).getStringExtra("jump_url"));
        // With no active network the privacy link opens the bundled asset page instead of the web
        // page.
        network(-1);
        view(a, R.id.tv_privacy_policies).performClick();
        assertEquals("file:///android_asset/dhjy_policy.html", started(a, LoadAssetHtmlActivity.class).getStringExtra("jump_url"));
    }

    @Test
    public void mobileDataRechecksSimAndBackTwiceWithinTwoSecondsExits() {
        // Built with no SIM, so the phone field starts empty.
        OneClickLoginActivity a = start(null, false);
        sim("13800138000", true);
        network(ConnectivityManager.TYPE_WIFI);
        // A Wi-Fi broadcast leaves the field empty even though a SIM is now ready; only the later
        // switch to mobile data rereads the SIM.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertEquals("", text(a, R.id.et_phone));
        network(ConnectivityManager.TYPE_MOBILE);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertEquals("13800138000", text(a, R.id.et_phone));
        assertTrue(view(a, R.id.tv_login).isEnabled());
        // The first back press only toasts; a second one right after finishes the activity.
        a.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
