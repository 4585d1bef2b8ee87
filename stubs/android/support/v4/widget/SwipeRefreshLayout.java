/*
 * Stand-in for the support library's SwipeRefreshLayout: a pull down of its content, further than
 * 64 dp while the content is at its top, calls the listener's onRefresh(). It draws no spinner.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private final float pullDistance;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 64 * getResources().getDisplayMetrics().density;
    }

    /** Where the spinner would show: no spinner is drawn here. */
    public void setProgressViewOffset(boolean scale, int start, int end) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private boolean atTop() {
        return getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() - downY > touchSlop && atTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getY() - downY > pullDistance
                && !refreshing && listener != null) {
            // The library sets refreshing to true itself before calling onRefresh, but here
            // isRefreshing() stays false unless the listener calls setRefreshing(true).
            listener.onRefresh();
        }
        return true;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
