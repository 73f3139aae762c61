/*
 * Checks the recharge screen: picking a preset amount in the list or typing one fills the total
 * and coin labels, and the pay button starts PayActivity with payMoney, or only toasts when no
 * amount is set.
 */
package com.valrira.dheducation;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valrira.dheducation.activity.OnlineRechargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OnlineRechargeActivityTest extends AppTestBase {
    private OnlineRechargeActivity a;

    /**
     * Drains the main looper first so posted label updates land; the two labels are joined, giving
     * for example "500元(500点化币)".
     */
    private String labels() {
        shadowOf(getMainLooper()).idle();
        return ((TextView) a.findViewById(R.id.tv_totalmoney)).getText() + "" + ((TextView) a.findViewById(R.id.tv_supermoney)).getText();
    }

    /**
     * Returns null when the click started no screen.
     */
    private Intent pay() {
        a.findViewById(R.id.btn_pay).performClick();
        return nextStarted(a);
    }

    @Test
    public void presetOrTypedAmountSetsLabelsAndPays() {
        a = Robolectric.buildActivity(OnlineRechargeActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_recharge_money);
        rv.getChildAt(2).findViewById(R.id.tv_money).performClick();
        assertEquals("500元(500点化币)", labels());
        assertTrue(rv.getChildAt(2).findViewById(R.id.tv_money).isSelected());
        Intent i = pay();
        assertEquals(".activity.PayActivity500", i.getComponent().getShortClassName() + i.getIntExtra("payMoney", 0));
        TextView et = a.findViewById(R.id.et_recharge);
        // Typing an amount replaces the preset choice, so the preset item is no longer selected.
        et.setText("250");
        assertEquals("250元(250点化币)", labels());
        assertFalse(rv.getChildAt(2).findViewById(R.id.tv_money).isSelected());
        assertEquals(250, pay().getIntExtra("payMoney", 0));
        // An empty field blanks both labels, and pay then starts nothing.
        et.setText("");
        assertEquals("", labels());
        assertNull(pay());
        assertEquals("请选择或输入金额", ShadowToast.getTextOfLatestToast());
        rv.getChildAt(0).findViewById(R.id.tv_money).performClick();
        ShadowToast.reset();
        // A freshly built screen has no amount, whatever was picked on the earlier one.
        a = Robolectric.buildActivity(OnlineRechargeActivity.class).setup().get();
        assertNull(pay());
        assertEquals("请选择或输入金额", ShadowToast.getTextOfLatestToast());
    }
}
