/*
 * Keeps a horizontally scrolling row of tab views in step with a ViewPager. setViewPager clears
 * the row, installs a PageChangeListener on the pager and adds one tab per adapter page, so
 * setTabView and setDistributeEvenly take effect only at the next setViewPager call. While a page
 * is dragged, the listener moves the strip's indicator and scrolls the row to follow. A click on a
 * tab sets the pager's current item, and every page event is also forwarded to the listener given
 * to setOnPageChangeListener.
 */
package com.evtezo.glens.maharashtra.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * To be used with ViewPager to provide a tab indicator component which gives constant feedback as to
 * the user's scroll progress.
 * <p/>
 * To use the component, simply add it to your view hierarchy. Then in your
 * {@link android.app.Activity} or {@link android.support.v4.app.Fragment} call
 * {@link #setViewPager(android.support.v4.view.ViewPager)} providing it the
 * ViewPager this layout is being used for.
 * <p/>
 * The colors can be customized in two ways. The first and simplest is to provide an array of colors
 * via {@link #setSelectedIndicatorColors(int...)}. The
 * alternative is via the {@link TabColorizer} interface which provides you complete control over
 * which color is used for any individual position.
 * <p/>
 * The views used as tabs can be customized by calling {@link #setTabView(int, int)},
 * providing the layout ID of your custom layout.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Allows complete control over the colors drawn in the tab layout. Set with
     * {@link #setCustomTabColorizer(TabColorizer)}.
     */
    public interface TabColorizer {

        /**
         * @return return the color of the indicator used when {@code position} is selected.
         */
        int getIndicatorColor(int position);

    }
    /**
     * Installed on the pager by setViewPager. It keeps the latest scroll state so onPageSelected
     * can tell whether a scroll is in progress.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        private PageChangeListener() {
        }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Events with no tabs, or with a position past the last tab, are dropped and not
            // forwarded either.
            int tabCount = SlidingTabLayout.this.tabStrip.getChildCount();
            if (tabCount != 0 && position >= 0) {
                if (position < tabCount) {
                    SlidingTabLayout.this.tabStrip.onViewPagerPageChanged(position, positionOffset);
                    View selectedTitle = SlidingTabLayout.this.tabStrip.getChildAt(position);
                    // positionOffset is the fraction of the way to the next page. For a 200 px tab
                    // at offset 0.5, the row scrolls 100 px past that tab's left edge.
                    int extraOffset = (selectedTitle != null)
                            ? (int) (selectedTitle.getWidth() * positionOffset)
                            : 0;
                    SlidingTabLayout.this.scrollToTab(position, extraOffset);
                    if (SlidingTabLayout.this.pageListener != null) {
                        SlidingTabLayout.this.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // During a scroll, onPageScrolled already moves the indicator. Only when no scroll is
            // in progress does this jump the indicator and row straight to the position.
            if (this.scrollState == ViewPager.SCROLL_STATE_IDLE) {
                SlidingTabLayout.this.tabStrip.onViewPagerPageChanged(position, 0.0f);
                SlidingTabLayout.this.scrollToTab(position, 0);
            }
            // Afterwards only the tab at position is selected, if that position has a tab.
            for (int i = 0; i < SlidingTabLayout.this.tabStrip.getChildCount(); i++) {
                SlidingTabLayout.this.tabStrip.getChildAt(i).setSelected(position == i);
            }
            if (SlidingTabLayout.this.pageListener != null) {
                SlidingTabLayout.this.pageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            this.scrollState = state;
            if (SlidingTabLayout.this.pageListener != null) {
                SlidingTabLayout.this.pageListener.onPageScrollStateChanged(state);
            }
        }
    }
    private class TabClickListener implements View.OnClickListener {
        private TabClickListener() {
        }


        @Override
        public void onClick(View v) {
            // Finds the clicked tab's index in the strip. It equals the page index because
            // populateTabStrip adds tabs in page order.
            for (int i = 0; i < SlidingTabLayout.this.tabStrip.getChildCount(); i++) {
                if (v == SlidingTabLayout.this.tabStrip.getChildAt(i)) {
                    SlidingTabLayout.this.viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }
    /**
     * Read only in populateTabStrip, so it must be set before setViewPager.
     */
    private boolean distributeEvenly;
    private ViewPager.OnPageChangeListener pageListener;
    private ViewPager viewPager;
    /**
     * 0 means the default tab view from createDefaultTabView is used.
     */
    private int tabViewLayoutRes;
    private int tabViewTextViewId;
    /**
     * Gap left before the target tab when scrolling to it, 24 dp in pixels.
     */
    private int titleOffset;
    private final SlidingTabStrip tabStrip;
    /**
     * Content descriptions by tab index, applied in populateTabStrip where one exists.
     */
    private SparseArray<String> tabTitles = new SparseArray<>();
    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least this view's width, so weighted tabs can fill it.
        setFillViewport(true);
        // At density 2.0 this is 48 px.
        this.titleOffset = (int) (24.0f * getResources().getDisplayMetrics().density);
        this.tabStrip = new SlidingTabStrip(context);
        addView(this.tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Needs a pager with an adapter. A custom layout must contain a TextView with
     * tabViewTextViewId, or be a TextView itself, to receive the title. Tabs are added in page
     * order, which TabClickListener relies on.
     */
    private void populateTabStrip() {
        PagerAdapter adapter = this.viewPager.getAdapter();
        SlidingTabLayout.TabClickListener tabClickListener = new SlidingTabLayout.TabClickListener();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;
            if (this.tabViewLayoutRes != 0) {
                // Inflated with the strip as parent but not attached, so the root gets layout
                // params from the strip. With distributeEvenly on, they must be
                // LinearLayout.LayoutParams.
                tabView = LayoutInflater.from(getContext()).inflate(this.tabViewLayoutRes, this.tabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(this.tabViewTextViewId);
            }
            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }
            if (tabTitleView == null && tabView instanceof TextView) {
                tabTitleView = (TextView) tabView;
            }
            if (this.distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Zero width with weight 1 gives each tab an equal share of the strip's width.
                lp.width = 0;
                lp.weight = 1.0f;
            }
            tabTitleView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);
            String desc = this.tabTitles.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }
            this.tabStrip.addView(tabView);
            // Only the pager's current page starts selected. Later changes come from
            // onPageSelected.
            if (i == this.viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    /**
     * Scrolls the row so tab tabIndex, plus positionOffset pixels, sits titleOffset from the left
     * edge. The first tab at offset 0 gets no gap. Example: with titleOffset 48 and tab 2 at left
     * 300, offset 0 scrolls to 252. Out-of-range indexes are ignored.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        int tabStripChildCount = this.tabStrip.getChildCount();
        if (tabStripChildCount != 0 && tabIndex >= 0 && tabIndex < tabStripChildCount) {
            View selectedChild = this.tabStrip.getChildAt(tabIndex);
            if (selectedChild != null) {
                int targetScrollX = selectedChild.getLeft() + positionOffset;
                if (tabIndex > 0 || positionOffset > 0) {
                    targetScrollX -= this.titleOffset;
                }
                scrollTo(targetScrollX, 0);
            }
        }
    }

    /**
     * Used when setTabView gave no layout. Produces bold, centred, all-caps 12 sp text with 16 dp
     * padding, and its layout params fit the distributeEvenly cast.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TypedValue outValue = new TypedValue();
        // Resolves the theme attribute to a drawable resource id, so tabs show the theme's press
        // feedback.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        textView.setBackgroundResource(outValue.resourceId);
        textView.setAllCaps(true);
        int padding = (int) (16.0f * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    public void setTabView(int layoutResId, int textViewId) {
        this.tabViewLayoutRes = layoutResId;
        this.tabViewTextViewId = textViewId;
    }

    @Override
    protected void onAttachedToWindow() {
        // On reattach, scrolls back to the pager's current tab so the selected tab is in view.
        super.onAttachedToWindow();
        if (this.viewPager != null) {
            scrollToTab(this.viewPager.getCurrentItem(), 0);
        }
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * This listener gets every event after the layout handles it. It does not replace the layout's
     * own listener on the pager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    public void setSelectedIndicatorColors(int... colors) {
        this.tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Clears existing tabs first, so calling it again rebuilds them. A null pager leaves the row
     * empty, with no listener installed.
     */
    public void setViewPager(ViewPager viewPager) {
        this.tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new SlidingTabLayout.PageChangeListener());
            populateTabStrip();
        }
    }
}
