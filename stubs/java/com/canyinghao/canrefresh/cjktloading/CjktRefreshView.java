// Stand-in for the CanRefresh library's header view (com.canyinghao.canrefresh.cjktloading), written from the app's callers.
package com.canyinghao.canrefresh.cjktloading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Pull-to-refresh header (and, as RotateRefreshView, the load-more footer): a line of text, centred. */
public class CjktRefreshView extends FrameLayout {

    public CjktRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView text = new TextView(context);
        text.setText(getClass() == CjktRefreshView.class ? "下拉刷新" : "加载更多");
        text.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
