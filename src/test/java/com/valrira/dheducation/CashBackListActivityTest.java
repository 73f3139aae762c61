/*
 * Checks the cash-back record list: paging by pull, the no-more marker, refresh back to the first
 * page, and the blank view shown in place of the list when loading fails or finds no records.
 * Counts come from the RecyclerView's adapter after polling the main looper.
 */
package com.valrira.dheducation;

import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.widget.TextView;

import com.valrira.dheducation.activity.CashBackListActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;

import static android.view.View.*;
import static org.junit.Assert.*;

public class CashBackListActivityTest extends AppTestBase {
    private CashBackListActivity a;
    private RecyclerView rv;

    private int vis(int id) {
        return a.findViewById(id).getVisibility();
    }

    private void open() {
        a = Robolectric.buildActivity(CashBackListActivity.class).setup().get();
        rv = a.findViewById(R.id.rv_cash_back_list);
    }

    private int count() {
        return rv.getAdapter().getItemCount();
    }

    private void blank() throws Exception {
        open();
        // The blank icon and text show while the refresh layout, and the list inside it, is gone.
        waitUntil(() -> vis(R.id.tv_blank) == VISIBLE);
        assertEquals(VISIBLE, vis(R.id.iv_blank));
        assertEquals(GONE, vis(R.id.crl_refresh));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void pagesLoadMoreNoMoreAndRefresh() throws Exception {
        signIn("13700137000");
        open();
        // The first page holds 10 rows.
        waitUntil(() -> count() == 10);
        for (int id : new int[]{R.id.tv_phone, R.id.tv_money, R.id.tv_time}) {
            Layout l = ((TextView) rv.getChildAt(0).findViewById(id)).getLayout();
            assertEquals(1, l.getLineCount());
            assertEquals(0, l.getEllipsisCount(0));
        }
        // A failed load more keeps the 10 rows and the list visible.
        failedLoadMore(rv);
        assertEquals(VISIBLE, vis(R.id.crl_refresh));
        assertEquals(10, count());
        pull(rv, true);
        // The next page adds the last 3 records, 13 in all.
        waitUntil(() -> count() == 13);
        pull(rv, true);
        // A pull past the end shows the no-more marker and adds nothing.
        waitUntil(() -> vis(R.id.tv_no_more) == VISIBLE);
        assertEquals(13, count());
        pull(rv, false);
        // Refresh reloads only the first page and hides the marker again, as INVISIBLE rather than
        // GONE.
        waitUntil(() -> count() == 10);
        assertEquals(INVISIBLE, vis(R.id.tv_no_more));
    }

    @Test
    public void errorOrNoRecordsShowsBlank() throws Exception {
        // Runs first with no session, so loading fails; then runs as a seed user who has no
        // records.
        blank();
        signIn("13800138000");
        blank();
    }
}
