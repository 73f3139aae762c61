/*
 * A ViewFlipper that turns a list of news items into single-line TextViews and cycles through them
 * every three seconds. setData rebuilds the children and starts flipping. Each row's click passes
 * its index and item to whatever listener is set at that moment.
 */
package com.valrira.dheducation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valrira.dheducation.bean.InfomationBean;

import java.util.List;

/**
 * Flips through the news titles, one line at a time; a click hands the shown item on.
 */
public class AdsAutoScrollView extends ViewFlipper {
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, InfomationBean.DataBeanX.DataBean dataBean);
    }

    public AdsAutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<InfomationBean.DataBeanX.DataBean> data) {
        // Drops the earlier rows, so repeated calls replace the list instead of adding to it.
        removeAllViews();
        // Null leaves no rows and skips startFlipping; an empty list still reaches it.
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            // Copied into final locals, so each row's click handler keeps its own index and item.
            final int position = i;
            final InfomationBean.DataBeanX.DataBean item = data.get(i);
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setSingleLine(true);
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so a listener set after setData still receives clicks.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, item);
                    }
                }
            });
            addView(title);
        }
        startFlipping();
    }
}
