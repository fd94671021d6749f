/*
 * Keeps a scrolling row of tabs in step with a ViewPager. setViewPager registers the indicator as
 * the pager's page-change listener and calls notifyDataSetChanged, which builds one equal-width
 * TextView per adapter page. A tab click moves the pager, and the pager's onPageSelected comes
 * back into setCurrentItem, which marks that tab selected and posts a scroll to center it.
 * mSelectedTabIndex is shared with the inner TabLayout, whose onDraw paints a 2dp bar under that
 * tab. A listener set through setOnPageChangeListener receives each page callback, after the tab
 * update in onPageSelected.
 */
package com.dalbetix.indictor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 跟随 ViewPager 的标签栏：每页一个标签，文字取适配器的 getPageTitle，适配器实现
 * IconPagerAdapter 时标签左侧带图标。点标签切换页面，翻页时选中标签并滚动到可见处。
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * Tab text colors; COLOR_SELECTED also colors the underline.
     */
    private static final int COLOR_SELECTED = 0xFF2196F3;
    private static final int COLOR_NORMAL = 0xFF666666;

    private final TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Read by TabLayout.onDraw; setCurrentItem stores any item here without a range check, so
     * onDraw bounds-checks it.
     */
    private int mSelectedTabIndex;
    /**
     * Pending scroll, kept so a newer selection or detaching can cancel it.
     */
    private Runnable mTabSelector;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to at least this view's width, so the weighted tabs share it when
        // they all fit.
        setFillViewport(true);
        mTabLayout = new TabLayout(context);
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Converts dp to pixels by screen density, truncating; e.g. 16dp at density 2 gives 32.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                getResources().getDisplayMetrics());
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again would add this listener a second time, so it returns early.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // Detach from the previous pager so its page changes no longer move these tabs.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        // A null view only returns early above while no pager is set; once one is set, null throws
        // here.
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        // Tabs are built first, so setCurrentItem finds the children to mark.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /** 按适配器重建标签 */
    @Override
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        // With no pager or no adapter the row is left empty.
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // Icons are used only when the adapter also implements IconPagerAdapter.
        IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
        // Text color follows the selected state; the empty state set matches any view, so it must
        // come after the selected entry.
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{COLOR_SELECTED, COLOR_NORMAL});
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Final copy so each click listener captures its own tab position.
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setTextColor(colors);
            tab.setPadding(dp(16), 0, dp(16), 0);
            if (iconAdapter != null) {
                int icon = iconAdapter.getIconResId(i);
                // A resource id of 0 means that page has no icon.
                if (icon != 0) {
                    tab.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                }
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Clamp the old index into the new tab count: e.g. 5 with 3 tabs becomes 2, and with no
        // tabs it becomes 0.
        if (mSelectedTabIndex > count - 1) {
            mSelectedTabIndex = Math.max(0, count - 1);
        }
        // Reselect the pager's current page so the selected state and underline match the rebuilt
        // tabs.
        setCurrentItem(mViewPager.getCurrentItem());
        requestLayout();
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            return;
        }
        mSelectedTabIndex = item;
        // Moving the pager only when it differs ends the loop: pager.setCurrentItem fires
        // onPageSelected, which calls back here with the same item.
        if (mViewPager.getCurrentItem() != item) {
            mViewPager.setCurrentItem(item);
        }
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            View child = mTabLayout.getChildAt(i);
            // An item outside the tab range selects no tab and schedules no scroll.
            boolean selected = i == item;
            child.setSelected(selected);
            if (selected) {
                animateToTab(i);
            }
        }
        // Redraw the container so its onDraw moves the underline to the new tab.
        mTabLayout.invalidate();
    }

    /** 把选中的标签滚动到中间 */
    private void animateToTab(int position) {
        final View tab = mTabLayout.getChildAt(position);
        // Cancel an earlier scroll that has not run yet, so only the latest selection scrolls.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            @Override
            public void run() {
                // Aligns the tab's center with this view's center: tab left 600, width 200, view
                // width 1000 gives 600 - 400 = 200.
                int scrollPos = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                if (isSmoothScrollingEnabled()) {
                    smoothScrollTo(scrollPos, 0);
                } else {
                    scrollTo(scrollPos, 0);
                }
                mTabSelector = null;
            }
        };
        // Posted rather than run at once so the tab has been laid out and its position and width
        // are current.
        post(mTabSelector);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drop a pending scroll so it does not run after the view leaves the window.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Tabs are updated before forwarding, so the outside listener sees the new tab already
        // marked.
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    /** 标签容器，在选中标签下方画一条指示线 */
    private class TabLayout extends LinearLayout {
        private final Paint mPaint = new Paint();

        TabLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // LinearLayout skips onDraw by default; this turns it on so the underline gets
            // painted.
            setWillNotDraw(false);
            mPaint.setColor(COLOR_SELECTED);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Guards an out-of-range index, e.g. after setCurrentItem with an item past the tabs,
            // or when no tabs exist.
            if (mSelectedTabIndex < 0 || mSelectedTabIndex >= getChildCount()) {
                return;
            }
            View tab = getChildAt(mSelectedTabIndex);
            // Underline across the tab's full width, in the bottom 2dp of the row.
            canvas.drawRect(tab.getLeft(), getHeight() - dp(2), tab.getRight(), getHeight(), mPaint);
        }
    }
}
