/*
 * Drives the cash-back screen against the backend that AppTestBase starts. One test signs in a
 * user who already qualifies, then checks the totals, three links with their request codes, and
 * the reload after a returned result. The other signs in a user who does not qualify. It walks
 * through the captcha checks, the 60-second resend countdown, a wrong code and the no-invitation
 * dialog. It ends with qualification once the server data records an inviter.
 */
package com.valrira.dheducation;

import android.content.Intent;
import android.widget.TextView;

import com.valrira.dheducation.activity.CashBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class CashBackActivityTest extends AppTestBase {
    private CashBackActivity a;

    /**
     * Signs in before the activity is built, so the screen starts with that user's session.
     */
    private void open(String phone) {
        signIn(phone);
        a = Robolectric.buildActivity(CashBackActivity.class).setup().get();
    }

    private TextView tv(int id) {
        return a.findViewById(id);
    }

    /**
     * Qualified means the qualification frame is shown and the not-qualified panel is not.
     */
    private void qualified() throws Exception {
        waitUntil(() -> a.findViewById(R.id.fl_get_qualification).isShown());
        assertFalse(a.findViewById(R.id.ll_not_get_qualification).isShown());
    }

    /**
     * Polls, because the toast follows a network answer delivered on the main looper.
     */
    private void toast(String text) throws Exception {
        waitUntil(() -> text.equals(getTextOfLatestToast()));
    }

    /**
     * Each send waits for its own toast, so consecutive calls check the empty, malformed and valid
     * cases in order.
     */
    private void send(String phone, String toast) throws Exception {
        tv(R.id.et_phone).setText(phone);
        tv(R.id.tv_send_captcha).performClick();
        toast(toast);
    }

    private void qualify(String code) {
        tv(R.id.et_verification_code).setText(code);
        tv(R.id.tv_get_qualification).performClick();
    }

    /**
     * -1 is the request code recorded for a plain startActivity; the short class name is relative
     * to the app package.
     */
    private Intent go(int id, int code, String screen) {
        tv(id).performClick();
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(code, r.requestCode);
        assertEquals(".activity." + screen, r.intent.getComponent().getShortClassName());
        return r.intent;
    }

    @Test
    public void qualifiedUserTotalsLinksAndReload() throws Exception {
        open("13700137000");
        qualified();
        // The three texts joined: a 180.00元 total, 13 invited, and a 120.00元 balance.
        assertEquals("180.00元13人120.00元", "" + tv(R.id.tv_total_cash).getText() + tv(R.id.tv_invite_num).getText() + tv(R.id.tv_cash_balance).getText());
        go(R.id.tv_check_cash_detail, -1, "CashBackListActivity");
        go(R.id.tv_invite_again, 5017, "WebDisActivity");
        // The withdrawal screen receives the account, the balance and the phone as extras.
        Intent i = go(R.id.tv_go_get_cash, 5017, "RequestCashBackActivity");
        assertEquals("wang.teacher@example.com 120.00 13700137000", i.getStringExtra("aliAccount") + " "
                + i.getStringExtra("cashBalance") + " " + i.getStringExtra("phonenum"));
        // Raises this user's withdrawn amount to 100, so after a reload the balance should read
        // 180.00 − 100 = 80.00.
        server.data().getAsJsonArray("users").get(2).getAsJsonObject().getAsJsonObject("rebate").addProperty("withdrawn", "100");
        // Delivers a result for the withdrawal request. A resultCode of 0 is RESULT_CANCELED, and
        // the screen still reloads.
        shadowOf(a).receiveResult(i, 0, null);
        waitUntil(() -> "80.00元".contentEquals(tv(R.id.tv_cash_balance).getText()));
    }

    @Test
    public void captchaCountdownAndQualification() throws Exception {
        open("13900139000");
        // Waits until the last dialog shown has closed, then checks that the qualified frame stays
        // hidden.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.findViewById(R.id.fl_get_qualification).isShown());
        send("", "请输入手机号");
        send("12345", "手机号格式不正确");
        send("13900139000", "发送成功！");
        TextView b = tv(R.id.tv_send_captcha);
        // These are looper seconds, not wall time. After 1 s the button reads 60s后重发 and is not
        // clickable; after 61 s in all it is reset and clickable again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("60s后重发false", b.getText() + "" + b.isClickable());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("发送验证码true", b.getText() + "" + b.isClickable());
        qualify("x");
        toast("验证码错误");
        // The server's real code for this phone passes the check, but the user has no inviter yet,
        // so the invite prompt appears.
        qualify(server.captchaOf("13900139000"));
        toast("您还没有受邀记录，快去邀请好友吧");
        // The dialog's invite button opens the web screen and closes the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_to_invite).performClick();
        assertEquals(".activity.WebDisActivity", nextStarted(a).getComponent().getShortClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Gives user index 1 the inviter 1001, so the same code now qualifies.
        server.data().getAsJsonArray("users").get(1).getAsJsonObject().addProperty("invited_by", "1001");
        qualify(server.captchaOf("13900139000"));
        qualified();
    }
}
