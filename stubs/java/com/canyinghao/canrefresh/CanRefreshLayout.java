// Stand-in for the CanRefresh pull-to-refresh library (com.canyinghao.canrefresh), written from the app's callers.
package com.canyinghao.canrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Holds a header ({@code can_refresh_header}), the content ({@code can_content_view}) and an optional
 * footer ({@code can_refresh_footer}). The header sits above the top edge and the footer below the
 * bottom edge; a drag moves all three by half the finger's distance. A vertical drag down while the
 * content is at its top, released after at least 60dp of movement, calls {@link OnRefreshListener#onRefresh()}
 * and keeps the header shown until {@link #refreshComplete()}; a drag up while the content is at its end does the same
 * for {@link OnLoadMoreListener#onLoadMore()} and {@link #loadMoreComplete()}.
 */
public class CanRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private View header;
    private View content;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private int drag = NONE;
    private float downX;
    private float downY;
    private float startY;
    private int offset;
    private final int touchSlop;
    private final int trigger;

    public CanRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Refresh finished: hides the header. */
    public void refreshComplete() {
        refreshing = false;
        if (drag == NONE && offset > 0) {
            setOffset(0);
        }
    }

    /** Load-more finished: hides the footer. */
    public void loadMoreComplete() {
        loading = false;
        if (drag == NONE && offset < 0) {
            setOffset(0);
        }
    }

    private void findParts() {
        header = child("can_refresh_header");
        content = child("can_content_view");
        footer = child("can_refresh_footer");
        for (int i = 0; content == null && i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c != header && c != footer) {
                content = c;
            }
        }
    }

    private View child(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        for (int i = 0; id != 0 && i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        findParts();
        if (content != null && content.getVisibility() != GONE) {
            int w = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
            int h = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
            content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        findParts();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) {
                continue;
            }
            if (c == header) {
                c.layout(left, top - c.getMeasuredHeight(), left + c.getMeasuredWidth(), top);
            } else if (c == footer) {
                c.layout(left, bottom, left + c.getMeasuredWidth(), bottom + c.getMeasuredHeight());
            } else {
                c.layout(left, top, right, bottom);
            }
        }
        setOffset(offset);
    }

    private void setOffset(int value) {
        offset = value;
        View[] parts = {header, content, footer};
        for (View v : parts) {
            if (v != null) {
                v.setTranslationY(value);
            }
        }
    }

    private boolean canScroll(int direction) {
        return content != null && content.canScrollVertically(direction);
    }

    private void touchDown(MotionEvent ev) {
        findParts();
        downX = ev.getX();
        downY = ev.getY();
        drag = NONE;
    }

    private void tryStartDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        if (refreshing || loading || Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
            return;
        }
        if (dy > 0 && refreshListener != null && !canScroll(-1)) {
            drag = PULL_DOWN;
            startY = downY + touchSlop;
        } else if (dy < 0 && loadMoreListener != null && !canScroll(1)) {
            drag = PULL_UP;
            startY = downY - touchSlop;
        }
        if (drag != NONE) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            follow(ev);
        }
    }

    private void follow(MotionEvent ev) {
        int pulled = (int) ((ev.getY() - startY) / 2);
        int max = 3 * Math.max(trigger, Math.max(height(header), height(footer)));
        if (drag == PULL_DOWN) {
            setOffset(Math.max(0, Math.min(max, pulled)));
        } else {
            setOffset(Math.min(0, Math.max(-max, pulled)));
        }
    }

    private static int height(View v) {
        return v == null ? 0 : v.getMeasuredHeight();
    }

    private void release() {
        int was = drag;
        drag = NONE;
        if (was == PULL_DOWN && offset >= trigger) {
            refreshing = true;
            setOffset(height(header) > 0 ? height(header) : trigger);
            refreshListener.onRefresh();
        } else if (was == PULL_UP && -offset >= trigger) {
            loading = true;
            setOffset(-(height(footer) > 0 ? height(footer) : trigger));
            loadMoreListener.onLoadMore();
        } else {
            setOffset(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drag == NONE) {
                    tryStartDrag(ev);
                }
                break;
            default:
                break;
        }
        return drag != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drag == NONE) {
                    tryStartDrag(ev);
                } else {
                    follow(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drag != NONE) {
                    follow(ev);
                    release();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (drag != NONE) {
                    drag = NONE;
                    setOffset(0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
