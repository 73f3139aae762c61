/*
 * Gives each RecyclerView item the same 5 dp inset on all four sides, converted to pixels once
 * when the decoration is built.
 */
package com.valrira.dheducation.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valrira.dheducation.utils.DensityUtil;

/**
 * An even gap around each cell of a grid.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(Context context) {
        space = DensityUtil.dp2px(context, 5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own inset, so the gap between two items is 10 dp,
        // against 5 dp at the list's edges.
        outRect.set(space, space, space, space);
    }
}
