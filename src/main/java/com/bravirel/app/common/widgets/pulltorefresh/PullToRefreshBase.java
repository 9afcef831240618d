package com.bravirel.app.common.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.common.widgets.pulltorefresh.internal.IOperationEvent;

/**
 * A vertical container around a scrollable view: pulling down at its top or up at its end past a
 * threshold shows a loading row and calls the OnRefreshListener2, until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private final int threshold;
    private final int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private boolean scrollingWhileRefreshing;
    private boolean dragging;
    private boolean pullFromStart;
    private float lastY;
    private float startY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = createLoadingRow(context);
        footerView = createLoadingRow(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView createLoadingRow(Context context) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        int padding = threshold / 4;
        row.setPadding(0, padding, 0, padding);
        row.setVisibility(GONE);
        return row;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first row at the top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last row at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
        if (!refreshing) {
            headerView.setVisibility(GONE);
            footerView.setVisibility(GONE);
        }
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshing = enabled;
    }

    public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
    }

    /** Starts a refresh from the start, as if the user had pulled down. */
    public final void setRefreshing(boolean doScroll) {
        startRefreshing(true);
    }

    /** Starts a refresh from the end, as if the user had pulled up. */
    public final void setEndRefreshing(boolean doScroll) {
        startRefreshing(false);
    }

    public final void onRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }

    public final void onRefreshOperateComplete(IOperationEvent event) {
        onRefreshComplete();
        if (event != null) {
            event.onOperate();
        }
    }

    private void startRefreshing(boolean fromStart) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        TextView row = fromStart ? headerView : footerView;
        row.setText("正在加载...");
        row.setVisibility(VISIBLE);
        if (listener != null) {
            if (fromStart) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return refreshing && !scrollingWhileRefreshing;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                if (Math.abs(dy) > touchSlop) {
                    if (dy > 0 && mode.permitsStart() && isReadyForPullStart()) {
                        pullFromStart = true;
                        dragging = true;
                    } else if (dy < 0 && mode.permitsEnd() && isReadyForPullEnd()) {
                        pullFromStart = false;
                        dragging = true;
                    }
                    lastY = event.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return false;
        }
        TextView row = pullFromStart ? headerView : footerView;
        float distance = Math.abs(event.getY() - startY) / FRICTION;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                row.setVisibility(VISIBLE);
                row.setText(distance >= threshold ? "松开刷新" : (pullFromStart ? "下拉刷新" : "上拉加载更多"));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                row.setVisibility(GONE);
                if (event.getAction() == MotionEvent.ACTION_UP && distance >= threshold) {
                    startRefreshing(pullFromStart);
                }
                return true;
            default:
                return true;
        }
    }
}
