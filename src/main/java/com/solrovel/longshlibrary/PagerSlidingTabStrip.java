/*
 * Draws a horizontal strip of tabs tied to a ViewPager. setViewPager registers a page listener and
 * builds one tab per adapter page from its title, and clicking a tab selects that page.
 * PageListener turns the pager's scroll callbacks into currentPosition and currentPositionOffset,
 * which onDraw uses to slide the indicator between neighbouring tabs. It also scrolls the strip so
 * the active tab sits scrollOffset from the left edge. selectedPosition changes only in
 * onPageSelected and decides which tab gets the selected text color. Setters that change tab views
 * re-run updateTabStyles or rebuild the tabs; those that change only drawn lines invalidate.
 */
package com.solrovel.longshlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * 跟随 ViewPager 的滑动标签栏：标签文字取适配器的 getPageTitle，底部画一条贯穿的下划线，
 * 当前页标签下画指示条（随翻页平滑移动），标签之间画分隔线。属性见 PagerSlidingTabStrip
 * styleable（pstsIndicatorColor 等）。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's only child; holds one tab view per page in page order, so child index
     * equals page index.
     */
    private final LinearLayout tabsContainer;
    /**
     * A single listener instance, so setViewPager can remove it from a previously bound pager.
     */
    private final PageListener pageListener = new PageListener();

    private ViewPager pager;
    /**
     * Page count taken at the last rebuild; styling and drawing loop over this many children.
     */
    private int tabCount;
    /** 当前页及翻页偏移，用于画指示条 */
    private int currentPosition = 0;
    /**
     * Fraction in [0, 1) of the way from currentPosition toward the next page, as reported by the
     * pager.
     */
    private float currentPositionOffset = 0f;
    /** 选中的页 */
    private int selectedPosition = 0;

    private final Paint rectPaint;
    private final Paint dividerPaint;

    /**
     * Defaults that XML attributes in the constructor can override.
     */
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    /**
     * In pixels; the indicator is drawn this far up from the bottom edge.
     */
    private float indicatorHeight;
    private float underlineHeight;
    private int dividerPadding;
    private int tabPadding;
    /**
     * Gap kept between the strip's left edge and the active tab when scrolling, except for the
     * first tab at rest.
     */
    private int scrollOffset;
    private int dividerWidth;
    /**
     * 0 means tabs get no background.
     */
    private int tabBackgroundResId = R.drawable.background_tab;
    private boolean shouldExpand = false;
    /**
     * When true, each style update rewrites tab titles in upper case using the default locale.
     */
    private boolean textAllCaps = true;

    private int tabTextSize;
    private int tabTextColor = 0xFF666666;
    private int selectedTabTextColor = 0xFF666666;
    /** true：指示条只和标签文字一样宽；false：和整个标签一样宽 */
    private boolean indicatorinFollowerTv = false;
    /** true：标签用 layout_tv（文字 + 消息点）；false：只有文字 */
    private boolean msgToastPager = false;
    /** 标签栏是否可以左右拖动 */
    private boolean tabsScroll = true;

    /**
     * Last X passed to scrollTo, so repeated calls with the same target are skipped.
     */
    private int lastScrollX = 0;
    private final Locale locale = Locale.getDefault();

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab container to at least the visible width, which lets expanded tabs
        // share the full row.
        setFillViewport(true);
        // ViewGroups skip onDraw unless this flag is cleared, and the indicator and lines are
        // drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // Defaults in pixels, converted from dp (and sp for text size) with the display metrics.
        android.util.DisplayMetrics dm = getResources().getDisplayMetrics();
        indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);
        underlineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
        dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, dm);
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, dm);
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm);

        // Only these attributes are read; text size and text colors keep their defaults unless a
        // setter changes them.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
        underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
        dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
        indicatorHeight = a.getDimension(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
        underlineHeight = a.getDimension(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
        dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
        tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
        tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, tabBackgroundResId);
        shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
        scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
        textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);
        a.recycle();

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        // The stroke width sets the divider line thickness.
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    /** 绑定 ViewPager，按其适配器生成标签 */
    public void setViewPager(ViewPager pager) {
        // Stops the old pager from driving this strip after rebinding.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        // The pager must already have an adapter, because the rebuild reads it immediately.
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Full rebuild: old tab views are dropped and one view is made per current adapter page.
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            // A null page title becomes an empty tab label.
            addTab(i, title == null ? "" : title.toString());
        }
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        currentPositionOffset = 0f;
        updateTabStyles();
        // Posted because the tabs' left positions are known only after the new children are laid
        // out.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, String title) {
        View tab;
        // Inflated tabs are expected to hold a TextView with id tv_content, which tabText and the
        // title setup cast to.
        if (msgToastPager) {
            tab = LayoutInflater.from(getContext()).inflate(R.layout.layout_tv, tabsContainer, false);
            ((TextView) tab.findViewById(R.id.tv_content)).setText(title);
        } else {
            TextView tv = new TextView(getContext());
            tv.setText(title);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine();
            tab = tv;
        }
        tab.setFocusable(true);
        // Each tab keeps its own index; a click asks the pager to switch, and the pager's
        // callbacks then move the indicator and restyle.
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        // Inserted at its page index so child order matches page order.
        tabsContainer.addView(tab, position, tabLayoutParams());
    }

    /** 平分宽度时权重为 1，否则按内容宽 */
    private LinearLayout.LayoutParams tabLayoutParams() {
        // With shouldExpand, width 0 and weight 1 split the row evenly; three tabs on a 900 px row
        // get 300 px each.
        return shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /** 标签的文字 TextView */
    private TextView tabText(View tab) {
        // Plain tabs are the TextView itself; inflated tabs are searched for tv_content.
        if (tab instanceof TextView) {
            return (TextView) tab;
        }
        return (TextView) tab.findViewById(R.id.tv_content);
    }

    private void updateTabStyles() {
        // Reapplies background, layout params, text size and color to every tab; runs after a
        // rebuild, a page selection and the style setters.
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (tabBackgroundResId != 0) {
                v.setBackgroundResource(tabBackgroundResId);
            } else {
                v.setBackgroundDrawable(null);
            }
            v.setLayoutParams(tabLayoutParams());
            TextView tab = tabText(v);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
            if (textAllCaps) {
                // This rewrites the TextView's text, so later width measurements in indicatorLeft
                // and indicatorRight see the upper-cased title.
                tab.setText(tab.getText().toString().toUpperCase(locale));
            }
        }
    }

    /**
     * Scrolls so the tab at position, shifted by offset pixels, sits scrollOffset from the left;
     * tab left 300, offset 40 and scrollOffset 156 give scrollTo(184), while page 0 at rest
     * scrolls to its own left, 0.
     */
    private void scrollToChild(int position, int offset) {
        // Skips when there are no tabs or the position has no child view.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor or before any tabs exist.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        // 指示条：当前标签与下一个标签之间按翻页偏移插值
        rectPaint.setColor(indicatorColor);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab != null) {
            float lineLeft = indicatorLeft(currentTab);
            float lineRight = indicatorRight(currentTab);
            // Blends this tab's edges with the next tab's by the page offset: at 0.25 with left
            // edges 0 and 200, the indicator's left is 50; the last tab never blends.
            if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
                View nextTab = tabsContainer.getChildAt(currentPosition + 1);
                lineLeft = currentPositionOffset * indicatorLeft(nextTab) + (1f - currentPositionOffset) * lineLeft;
                lineRight = currentPositionOffset * indicatorRight(nextTab) + (1f - currentPositionOffset) * lineRight;
            }
            // The indicator occupies the bottom indicatorHeight pixels of the strip.
            canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
        }

        // 下划线
        rectPaint.setColor(underlineColor);
        // Spans the container's full width, which can be wider than the visible area when tabs
        // scroll.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // 分隔线
        dividerPaint.setColor(dividerColor);
        // One divider on the right edge of each tab except the last, inset by dividerPadding at
        // top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    /**
     * In text-width mode, centers a span the width of the measured title inside the tab: left 100,
     * width 200 and text width 80 give left 160 and right 240.
     */
    private float indicatorLeft(View tab) {
        if (indicatorinFollowerTv) {
            TextView tv = tabText(tab);
            float textWidth = tv.getPaint().measureText(tv.getText().toString());
            return tab.getLeft() + (tab.getWidth() - textWidth) / 2f;
        }
        return tab.getLeft();
    }

    /**
     * Mirror of indicatorLeft, measured back from the tab's right edge.
     */
    private float indicatorRight(View tab) {
        if (indicatorinFollowerTv) {
            TextView tv = tabText(tab);
            float textWidth = tv.getPaint().measureText(tv.getText().toString());
            return tab.getRight() - (tab.getWidth() - textWidth) / 2f;
        }
        return tab.getRight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With tabsScroll false, both touch methods report nothing handled, so the strip neither
        // scrolls by drag nor takes gestures away from its tabs.
        return tabsScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return tabsScroll && super.onTouchEvent(ev);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores callbacks for pages that have no tab view.
            if (position >= tabsContainer.getChildCount()) {
                return;
            }
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // The offset is that fraction of the current tab's width, so the strip follows the
            // page smoothly: half way past a 200 px tab gives 100.
            scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // At rest, snaps the strip to the current item with no offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Resets the offset and restyles at once, so the selected text color moves to the new
            // tab without waiting for scroll callbacks.
            selectedPosition = position;
            currentPosition = position;
            currentPositionOffset = 0f;
            updateTabStyles();
            invalidate();
        }
    }

    // ------------------------------------------------------------------ 外观设置

    /** 指示条高度（像素） */
    public void setIndicatorHeight(float indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        // Resolves the color resource to a value now and redraws with it.
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    /** true：指示条宽度跟随标签文字；false：整个标签宽 */
    public void setIndicatorinFollowerTv(boolean indicatorinFollowerTv) {
        this.indicatorinFollowerTv = indicatorinFollowerTv;
        invalidate();
    }

    /** true：标签带消息点（layout_tv），改变后重建标签 */
    public void setMsgToastPager(boolean msgToastPager) {
        // Unchanged values do nothing; otherwise tabs are rebuilt if a pager is bound, since the
        // two modes use different tab views.
        if (this.msgToastPager == msgToastPager) {
            return;
        }
        this.msgToastPager = msgToastPager;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    /** 标签文字大小（像素） */
    public void setTextSize(int textSizePx) {
        // Taken as pixels and applied to every tab right away.
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        this.selectedTabTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    /** 下划线高度（像素） */
    public void setUnderlineHeight(float underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    /** 标签背景，0 表示无背景 */
    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        updateTabStyles();
    }

    /** true：标签平分整行宽度 */
    public void setShouldExpand(boolean shouldExpand) {
        // Needs both new layout params on each tab and a new layout pass.
        this.shouldExpand = shouldExpand;
        updateTabStyles();
        requestLayout();
    }

    /** 标签栏能否左右拖动 */
    public void setTabsScroll(boolean tabsScroll) {
        // Takes effect on the next touch; nothing needs redrawing.
        this.tabsScroll = tabsScroll;
    }
}
