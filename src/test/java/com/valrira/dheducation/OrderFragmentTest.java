/*
 * Checks OrderActivity's order list, chosen by the "type" extra, against the orders of the
 * server's first user. open signs in, builds the activity and waits until the latest dialog is
 * hidden, which the tests treat as the end of the request it covered. Row helpers scroll to a
 * position and drain the looper so the holder is bound before a view is read. Actions change the
 * server JSON, so the tests check both the server status codes and the list's rows.
 */
package com.valrira.dheducation;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.valrira.dheducation.activity.OrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class OrderFragmentTest extends AppTestBase {
    private ActivityController<OrderActivity> c;
    private OrderActivity a;
    private RecyclerView rv;

    private void open(String phone, String type) throws Exception {
        signIn(phone);
        c = Robolectric.buildActivity(OrderActivity.class, new Intent(context, OrderActivity.class).putExtra("type", type)).setup();
        list();
    }

    /**
     * Rebinds the activity and its list, so it must be called again after the controller recreates
     * the activity.
     */
    private void list() throws Exception {
        a = c.get();
        rv = a.findViewById(R.id.can_content_view);
        done();
    }

    private void done() throws Exception {
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private int count() {
        return rv.getAdapter().getItemCount();
    }

    /**
     * Scrolling and draining the main looper make the recycler lay out and bind this position
     * before its holder is looked up.
     */
    private TextView row(int pos, int id) {
        rv.scrollToPosition(pos);
        shadowOf(getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    private String status(int pos) {
        return row(pos, R.id.tv_status).getText().toString();
    }

    /**
     * Checks the button is visible before clicking, then waits for the request and compares its
     * toast.
     */
    private void click(int pos, int id, String toast) throws Exception {
        TextView b = row(pos, id);
        assertEquals(VISIBLE, b.getVisibility());
        b.performClick();
        done();
        assertEquals(toast, getTextOfLatestToast());
    }

    private JsonArray orders() {
        return server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("orders");
    }

    private int onServer(int i) {
        return orders().get(i).getAsJsonObject().get("status").getAsInt();
    }

    @Test
    public void listPagesRefreshesAndOrderActions() throws Exception {
        // Type "0" loads a first page of 10 orders.
        open("13800138000", "0");
        assertEquals(10, count());
        failedLoadMore(rv);
        // As the waits show, pull(rv, true) takes the count from 10 to 13 and pull(rv, false)
        // takes it back to 10.
        pull(rv, true);
        waitUntil(() -> count() == 13);
        pull(rv, false);
        waitUntil(() -> count() == 10);
        pull(rv, true);
        waitUntil(() -> count() == 13);
        click(0, R.id.tv_cancel, "取消成功");
        // Cancelling row 0 sets server order 12 to status 3, the row reads as cancelled, and the
        // list goes back to its first 10 rows.
        assertEquals("3已取消10", onServer(12) + status(0) + count());
        click(3, R.id.tv_cancel_refund, "取消成功");
        assertEquals("2已支付", onServer(9) + status(3));
        click(0, R.id.tv_delete, "删除成功");
        // Deleting removes the order on the server, leaving 12.
        assertEquals("12待支付", orders().size() + status(0));
        row(4, R.id.tv_repurchase).performClick();
        done();
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // Repurchase starts ConfirmOrderActivity for request 5006 with order id 10008.
        assertEquals("5006.activity.ConfirmOrderActivity 10008", r.requestCode + r.intent.getComponent().getShortClassName() + " " + r.intent.getStringExtra("id"));
        assertEquals("初二物理·声现象待支付", row(0, R.id.tv_title).getText() + status(0));
        // Order 11 is set to status 2 on the server, so cancelling row 1 now fails with a toast.
        orders().get(11).getAsJsonObject().addProperty("status", 2);
        click(1, R.id.tv_cancel, "该订单无法取消");
        open("13800138000", "3");
        assertEquals(2, count());
        // After recreation the activity still holds one fragment and two rows, so recreating does
        // not add a second fragment.
        c.recreate();
        list();
        assertEquals(1 + "" + 2, a.getSupportFragmentManager().getFragments().size() + "" + count());
    }

    @Test
    public void emptyAccountShowsBlankTextOfType() throws Exception {
        // Each string's first character is the type and the rest is the expected blank text; this
        // user has no orders.
        for (String s : new String[]{"0居然空空的，快去下单吧", "3您没有取消的订单哦", "4您没有退款的订单哦"}) {
            open("13900139000", s.substring(0, 1));
            assertEquals(VISIBLE, a.findViewById(R.id.layout_blank).getVisibility());
            assertEquals(s.substring(1), ((TextView) a.findViewById(R.id.tv_blank_des)).getText().toString());
        }
    }
}
