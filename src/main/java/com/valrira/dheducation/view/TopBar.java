/*
 * A RelativeLayout that passes its context and XML attributes on and adds no behaviour of its own.
 */
package com.valrira.dheducation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A screen's title bar.
 */
public class TopBar extends RelativeLayout {
    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
