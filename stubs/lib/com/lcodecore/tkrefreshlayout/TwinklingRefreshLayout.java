// Stand-in for TwinklingRefreshLayout (not served here): only what the app calls.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps one scrolling child. Pulling it down past its top refreshes, pulling it up past its end
 * loads more: the listener is called and the header or bottom view shows until finishRefreshing
 * or finishLoadmore.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private final float pullDistance;
    private IHeaderView headerView;
    private IBottomView bottomView;
    private RefreshListenerAdapter listener;
    private float downY;
    private int pulling;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setHeaderView(IHeaderView header) {
        headerView = header;
        addEdgeView(header.getView(), Gravity.TOP);
    }

    public void setBottomView(IBottomView bottom) {
        bottomView = bottom;
        addEdgeView(bottom.getView(), Gravity.BOTTOM);
    }

    private void addEdgeView(View view, int gravity) {
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    /**
     * This stub only hides the header view, while TwinklingRefreshLayout animates the header back
     * out of sight when refreshing finishes.
     */
    public void finishRefreshing() {
        if (headerView != null) {
            headerView.getView().setVisibility(GONE);
        }
    }

    public void finishLoadmore() {
        if (bottomView != null) {
            bottomView.getView().setVisibility(GONE);
        }
    }

    private View content() {
        return getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = 0;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            if (dy > touchSlop && !content().canScrollVertically(-1)) {
                pulling = 1;
            } else if (dy < -touchSlop && !content().canScrollVertically(1)) {
                pulling = -1;
            }
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return true;
        }
        // This stub acts only when the finger lifts, and moves neither the content nor the header
        // along with the pull, unlike TwinklingRefreshLayout, which drags its header or bottom
        // view out as the user pulls.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            float dy = event.getY() - downY;
            if (dy > pullDistance && !content().canScrollVertically(-1)) {
                if (headerView != null) {
                    headerView.getView().setVisibility(VISIBLE);
                }
                listener.onRefresh(this);
            } else if (dy < -pullDistance && !content().canScrollVertically(1)) {
                if (bottomView != null) {
                    bottomView.getView().setVisibility(VISIBLE);
                }
                listener.onLoadMore(this);
            }
            pulling = 0;
        }
        return true;
    }
}
