package com.valrira.dheducation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.valrira.dheducation.net.RefreshTokenData;
import com.valrira.dheducation.net.TokenStore;
import com.valrira.dheducation.utils.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.BackendServer;
import config.ApiConfig;
import prefs.SharedPrefs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh backend stand-in on 127.0.0.1, the app pointed at it, and no session.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;
    protected Context context;

    @Before
    public void startBackend() {
        context = RuntimeEnvironment.getApplication();
        server = BackendServer.start(0);
        ApiConfig.baseUrl = server.baseUrl();
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData());
        ServerConfig.setTestServer(false);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Runs the main looper, where the answers arrive from the network threads, until the condition holds.
     */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Leaves the session as the one-click login leaves it, for a seed user.
     */
    protected void signIn(String phone) {
        RefreshTokenData tokenData = new RefreshTokenData();
        tokenData.setToken(server.sessionFor(phone));
        tokenData.setCsrf_code_value(server.issueCsrf());
        TokenStore.getTokenStore().setRefreshTokenData(tokenData);
        SharedPrefs.putString(context, "account", phone);
    }

    /** Load more (up) or refresh by a drag on the list's CanRefreshLayout. */
    protected void pull(View list, boolean up) {
        list.scrollBy(0, up ? 99999 : -99999);
        int y = up ? 300 : 0;
        for (int[] e : new int[][]{{0, y}, {2, 300 - y}, {1, 300 - y}}) {
            ((View) list.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
    }

    /** A load more that meets no server: waits until the layout has ended it. */
    protected void failedLoadMore(View list) throws Exception {
        ApiConfig.baseUrl = "http://127.0.0.1:1/";
        pull(list, true);
        waitUntil(() -> list.getTranslationY() == 0);
        ApiConfig.baseUrl = server.baseUrl();
    }

    protected Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
