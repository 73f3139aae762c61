// Stand-in for the CanRefresh library's footer view (com.canyinghao.canrefresh.classic), written from the app's callers.
package com.canyinghao.canrefresh.classic;

import android.content.Context;
import android.util.AttributeSet;
import com.canyinghao.canrefresh.cjktloading.CjktRefreshView;

/** Load-more footer: the header's body, reading "加载更多". */
public class RotateRefreshView extends CjktRefreshView {

    public RotateRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
