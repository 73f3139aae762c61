/*
 * Checks the profile tab of MainActivity against the server's first user, whose JSON the tests
 * edit in place to change what the server returns next. Each test signs in and caches that user
 * under "USER_DATA" before building the activity, so the header can show cached values before the
 * server reply updates the badge, the wave and the credits. The second test clicks every row,
 * checks the screen, request code and extras each one started, then feeds results back to see
 * which of them update or reload the header.
 */
package com.valrira.dheducation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valrira.dheducation.activity.MainActivity;
import com.valrira.dheducation.bean.PersonalBean;
import com.valrira.dheducation.view.WaveView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Field;

import prefs.SharedPrefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmenTest extends AppTestBase {
    MainActivity a;

    /**
     * Returns the live object the server answers from, so adding a property to it changes every
     * later response without a restart.
     */
    JsonObject user() {
        return server.data().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the private waveShiftRatio field by reflection; a value above zero shows the wave has
     * started moving.
     */
    float shift() throws Exception {
        Field f = WaveView.class.getDeclaredField("waveShiftRatio");
        f.setAccessible(true);
        return f.getFloat(a.findViewById(R.id.wave_view));
    }

    /**
     * The cached user must be stored before the activity is built, because setup runs the
     * lifecycle that reads the cache.
     */
    void start() {
        signIn("13800138000");
        SharedPrefs.putObject(context, "USER_DATA", new Gson().fromJson(user(), PersonalBean.class));
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void headerFromCacheThenServerWithBadgeAndWave() throws Exception {
        start();
        View badge = a.findViewById(R.id.v_unread_badge);
        // The badge appears only after the server reply arrives, so waiting on it also waits for
        // the header to be filled.
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("超级学员1001 120 3 30 账号：13800138000", text(R.id.tv_user_nick) + " " + text(R.id.tv_credits)
                + " " + text(R.id.tv_rank) + " " + text(R.id.tv_super_coin) + " " + text(R.id.tv_account));
        assertTrue(shift() > 0);
        user().addProperty("credits", "999");
        user().addProperty("unread", 0);
        // Clicking the tab again reloads the user, who now has credits 999 and unread 0, so the
        // badge goes GONE.
        a.findViewById(R.id.tv_tab_mine).performClick();
        waitUntil(() -> text(R.id.tv_credits).equals("999"));
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void rowsOpenTheirScreensAndResultsUpdateTheHeader() throws Exception {
        start();
        // Each row holds the view id, the screen's short name, the expected request code (-1 for a
        // start without a result), an optional extra key that must be present and, fifth, that
        // extra's expected string.
        Object[][] rows = {{R.id.ll_to_user_setting, "UserSetting", 5011}, {R.id.rl_task_centre, "MyTask", 5015},
                {R.id.rl_credit_store, "CreditsStore", 5016}, {R.id.rl_setting, "Setting", 4100, "UserData"},
                {R.id.ll_my_order, "Order", -1, "type", "0"}, {R.id.ll_promotion_cashback, "CashBack", -1},
                {R.id.ll_my_wallet, "Wallet", -1}, {R.id.ll_my_shopping_cart, "ShoppingCart", -1},
                {R.id.ll_my_course, "MyCourse", -1}, {R.id.ll_my_question_bank, "QuestionStore", -1},
                {R.id.ll_my_download_list, "DownloadList", -1}, {R.id.ll_my_watch_history, "VideoHistory", -1},
                {R.id.rl_rank, "Rank", -1}, {R.id.rl_medal_management, "Medal", -1}, {R.id.rl_feedback, "Feedback", -1},
                {R.id.fl_invite, "WebDis", -1, "jump_url"}};
        Intent[] started = new Intent[rows.length];
        for (int i = 0; i < rows.length; i++) {
            Object[] r = rows[i];
            a.findViewById((int) r[0]).performClick();
            IntentForResult f = shadowOf(a).getNextStartedActivityForResult();
            started[i] = f.intent;
            assertEquals(".activity." + r[1] + "Activity", f.intent.getComponent().getShortClassName());
            // Only the low 16 bits are compared because the support library packs the fragment's
            // index above them for requests made from a fragment; 5011 stays 5011 after the mask.
            assertEquals(r[2], f.requestCode == -1 ? -1 : f.requestCode & 0xffff);
            if (r.length > 3) {
                assertNotNull(f.intent.getExtras().get((String) r[3]));
            }
            if (r.length > 4) {
                assertEquals(r[4], f.intent.getStringExtra((String) r[3]));
            }
        }
        // Results are replayed against the recorded intents; codes 5025 and 5026 carry a new nick
        // and avatar that the header shows at once, without a reload.
        shadowOf(a).receiveResult(started[0], 5025, new Intent().putExtra("nick", "N1"));
        assertEquals("N1", text(R.id.tv_user_nick));
        shadowOf(a).receiveResult(started[3], 5026, new Intent().putExtra("nick", "N2").putExtra("avatar", "u2"));
        assertEquals("N2", text(R.id.tv_user_nick));
        assertEquals("u2", a.findViewById(R.id.iv_avatar).getTag());
        user().addProperty("credits", "777");
        // A RESULT_OK from the credit store must not reload: after the sleep and a drain of
        // pending work the credits still read 120, not 777.
        shadowOf(a).receiveResult(started[2], Activity.RESULT_OK, new Intent());
        Thread.sleep(500);
        waitUntil(() -> true);
        assertEquals("120", text(R.id.tv_credits));
        // A task result with done=1 does reload, so the credits reach the server's 777.
        shadowOf(a).receiveResult(started[1], Activity.RESULT_OK, new Intent().putExtra("done", 1));
        waitUntil(() -> text(R.id.tv_credits).equals("777"));
        a.findViewById(R.id.ll_to_user_setting).performClick();
        // Code 5024 with only an avatar updates the avatar tag alone.
        shadowOf(a).receiveResult(started[0], 5024, new Intent().putExtra("avatar", "u3"));
        assertEquals("u3", a.findViewById(R.id.iv_avatar).getTag());
    }
}
