/*
 * Stand-in for the support library's ViewPager: it holds every page of its adapter and shows one
 * at a time, with no swiping. The shown page's fragment is told that it is visible to the user, and
 * the listener onPageSelected(position).
 */
package android.support.v4.view;

import android.app.Fragment;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    public static final int SCROLL_STATE_IDLE = 0;

    private PagerAdapter adapter;
    private Object[] items = new Object[0];
    private int current;
    private OnPageChangeListener listener;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        items = new Object[adapter.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = adapter.instantiateItem(this, i);
        }
        setCurrentItem(Math.min(current, items.length - 1));
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Unlike the library, a position out of range is not clamped and throws, and onPageSelected
     * fires even when the page stays the same; onPageScrolled and onPageScrollStateChanged are
     * never called.
     */
    public void setCurrentItem(int position) {
        current = position;
        showCurrent();
        adapter.setPrimaryItem(this, position, items[position]);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrent();
    }

    private void showCurrent() {
        for (int i = 0; i < items.length; i++) {
            View page = items[i] instanceof Fragment ? ((Fragment) items[i]).getView() : null;
            if (page != null) {
                page.setVisibility(i == current ? VISIBLE : GONE);
            }
        }
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
