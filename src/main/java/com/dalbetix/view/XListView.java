/*
 * Extends ListView with a pull-down refresh header, kept as list position 0, and an optional
 * pull-up load-more footer. onTouchEvent turns vertical finger movement, damped by OFFSET_RADIO,
 * into either the header's layout height or extra bottom padding on the footer content. On release
 * it decides whether to fire onRefresh or onLoadMore, then starts a Scroller animation back, which
 * computeScroll applies frame by frame using mScrollBack to know which target it drives.
 * mPullRefreshing and mPullLoading stay set until the owner calls stopRefresh or stopLoadMore, and
 * while either is set startLoadMore does nothing.
 */
package com.dalbetix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 带下拉刷新头部和上拉加载底部的 ListView。头部是列表的第 0 项（条目位置因此从 1 开始），
 * 下拉超过头部高度松手回调 onRefresh；开启加载更多后，在底部上拉超过一定距离松手或点击底部
 * 回调 onLoadMore。stopRefresh / stopLoadMore 结束对应状态。
 */
public class XListView extends ListView {

    /**
     * Callbacks fired when a refresh or load actually starts; the state flags keep each from
     * repeating until the matching stop method runs.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Damping divisor for finger movement: an 18 px move changes the header height or footer
     * padding by 10 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Length in milliseconds of the spring-back animation for both header and footer.
     */
    private static final int SCROLL_DURATION = 300;
    /**
     * Values of mScrollBack that tell computeScroll whether the Scroller's current Y is a header
     * height or a footer padding.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;

    /**
     * May be null, in which case refresh and load still change state but no callback runs.
     */
    private IXListViewListener mListener;
    private final Scroller mScroller;
    private int mScrollBack;
    /**
     * -1 means no touch is being tracked; a MOVE that arrives with -1 starts from its own
     * position, so its delta is 0.
     */
    private float mLastY = -1;
    /** 本次触摸拉出过头部 */
    private boolean mPulling = false;

    // 头部
    private final LinearLayout mHeaderView;
    /**
     * Fixed-height content pinned to the bottom of mHeaderView, so as the outer height grows from
     * 0 the content is revealed from its bottom edge.
     */
    private final LinearLayout mHeaderContent;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    private final ProgressBar mHeaderProgress;
    /**
     * Full header content height (60dp); pulling past it arms the refresh, and while refreshing
     * the header rests at this height.
     */
    private final int mHeaderHeight;
    /**
     * True from the release that calls onRefresh until stopRefresh.
     */
    private boolean mPullRefreshing = false;

    // 底部
    private final LinearLayout mFooterView;
    /**
     * Its bottom padding beyond the base 10dp doubles as the current pull-up distance.
     */
    private final LinearLayout mFooterContent;
    private final TextView mFooterHint;
    private final ProgressBar mFooterProgress;
    /**
     * Extra footer padding (50dp) that must be exceeded on release for a pull to start a load.
     */
    private final int mPullLoadDistance;
    /**
     * Off by default; the footer content stays GONE until setPullLoadEnable(true).
     */
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mHeaderHeight = dp(60);
        mPullLoadDistance = dp(50);

        // 头部：外层高度随下拉变化，内容贴底
        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.BOTTOM);
        // Starts at height 0 so the header takes no space until pulled.
        mHeaderView.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.setPadding(dp(8), 0, 0, 0);
        mHeaderHint = new TextView(context);
        mHeaderHint.setTextColor(0xFF666666);
        mHeaderHint.setText("下拉刷新");
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextColor(0xFF999999);
        mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        texts.addView(mHeaderHint);
        texts.addView(mHeaderTime);
        mHeaderContent.addView(mHeaderProgress);
        mHeaderContent.addView(texts);
        // Content height is fixed at mHeaderHeight no matter how tall the outer header is.
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
        // Added as a non-selectable header, so getFirstVisiblePosition() == 0 means the header row
        // is the first visible row.
        addHeaderView(mHeaderView, null, false);

        // 底部：上拉时用底部留白表示拉动距离
        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.VERTICAL);
        mFooterContent = new LinearLayout(context);
        mFooterContent.setGravity(Gravity.CENTER);
        mFooterContent.setPadding(0, dp(10), 0, dp(10));
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterProgress.setVisibility(View.GONE);
        mFooterHint = new TextView(context);
        mFooterHint.setTextColor(0xFF666666);
        mFooterHint.setPadding(dp(8), 0, 0, 0);
        mFooterHint.setText("查看更多");
        mFooterContent.addView(mFooterProgress);
        mFooterContent.addView(mFooterHint);
        mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterContent.setVisibility(View.GONE);
        // The footer stays in the list as its last position, which onTouchEvent checks through
        // getCount() - 1.
        addFooterView(mFooterView, null, false);
    }

    /**
     * Converts dp to pixels with the display density and truncates; 60dp at density 2 gives 120
     * px.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                getResources().getDisplayMetrics());
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /** 开启/关闭上拉加载更多 */
    public void setPullLoadEnable(boolean enable) {
        // Enabling clears mPullLoading and restores the idle footer; disabling hides the content
        // and drops any pull padding at once, without animation.
        mEnablePullLoad = enable;
        if (enable) {
            mPullLoading = false;
            mFooterContent.setVisibility(View.VISIBLE);
            mFooterProgress.setVisibility(View.GONE);
            mFooterHint.setText("查看更多");
            // Clicking the footer content starts a load just like a long enough pull-up.
            mFooterContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        } else {
            mFooterContent.setVisibility(View.GONE);
            mFooterContent.setOnClickListener(null);
            setFooterBottomMargin(0);
        }
    }

    /** 结束刷新，收起头部 */
    public void stopRefresh() {
        // Clears the flag before resetHeaderHeight, so the header animates all the way to 0
        // instead of resting at mHeaderHeight.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderProgress.setVisibility(View.GONE);
            mHeaderHint.setText("下拉刷新");
            resetHeaderHeight();
        }
    }

    /** 结束加载更多 */
    public void stopLoadMore() {
        // Only the text and progress change; the pull padding was already animated back on
        // release.
        if (mPullLoading) {
            mPullLoading = false;
            mFooterProgress.setVisibility(View.GONE);
            mFooterHint.setText("查看更多");
        }
    }

    /** 设置头部的“最近更新”时间文字 */
    public void setRefreshTime(String time) {
        mHeaderTime.setText("最近更新：" + time);
    }

    // ------------------------------------------------------------------ 头部、底部高度

    private int getHeaderVisibleHeight() {
        // The header's layout height is the only record of how far it is pulled out.
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // Clamped at 0, so pushing up past closed leaves the header at 0 rather than a negative
        // height.
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // delta can be negative, for example when the finger moves up while the header is open.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (!mPullRefreshing) {
            // While refreshing the hint keeps its refreshing text.
            mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
        }
        // Keeps the list at its top so the growing header pushes items down instead of scrolling.
        setSelection(0);
    }

    /** 头部回弹：刷新中停在头部高度，否则收起 */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        if (height == 0) {
            return;
        }
        // While refreshing, a header at or below full height stays put and only overshoot springs
        // back; height 200 with mHeaderHeight 120 scrolls from 200 by -80.
        if (mPullRefreshing && height <= mHeaderHeight) {
            return;
        }
        int finalHeight = mPullRefreshing ? mHeaderHeight : 0;
        mScrollBack = SCROLL_BACK_HEADER;
        // The Scroller's Y carries the height, from the current height to finalHeight.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        // Triggers a redraw, which calls computeScroll to run the animation.
        invalidate();
    }

    private int getFooterBottomMargin() {
        // Subtracts the fixed 10dp base padding used by the constructor and setFooterBottomMargin.
        return mFooterContent.getPaddingBottom() - dp(10);
    }

    private void setFooterBottomMargin(int margin) {
        mFooterContent.setPadding(0, dp(10), 0, dp(10) + Math.max(0, margin));
    }

    private void updateFooterHeight(float delta) {
        // delta is positive when the finger moves up, growing the footer.
        int margin = getFooterBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            mFooterHint.setText(margin > mPullLoadDistance ? "松开载入更多" : "查看更多");
        }
        setFooterBottomMargin(margin);
    }

    private void resetFooterHeight() {
        int margin = getFooterBottomMargin();
        // Animates from the current extra padding down to 0; nothing to do when already 0.
        if (margin > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            mScroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // At most one load runs at a time, and none starts during a refresh.
        if (mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterProgress.setVisibility(View.VISIBLE);
        mFooterHint.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    // ------------------------------------------------------------------ 手势

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y, so deltas are not affected by the list's own scrolling.
                mLastY = ev.getRawY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Header branch: the header row is first visible and either it is already open, so
                // any direction resizes it, or the finger moves down.
                if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // 在顶部下拉：拉出头部
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    pullStarted(ev);
                    // Returns without calling super, so the list does not scroll while the header
                    // is being resized.
                    return true;
                } else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // 在底部上拉：拉出底部
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                // The footer branch falls through to super, so the list still receives the move.
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // Release with the header open: a header taller than mHeaderHeight starts a
                // refresh if none is running, then it springs to mHeaderHeight or 0.
                if (getFirstVisiblePosition() == 0 && getHeaderVisibleHeight() > 0) {
                    if (!mPullRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
                        mPullRefreshing = true;
                        mHeaderProgress.setVisibility(View.VISIBLE);
                        mHeaderHint.setText("正在刷新...");
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == getCount() - 1 && getFooterBottomMargin() > 0) {
                    // A load starts only if pulling is enabled and the extra padding passed 50dp;
                    // in every case the padding springs back.
                    if (mEnablePullLoad && getFooterBottomMargin() > mPullLoadDistance) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                if (mPulling) {
                    // 拉动过头部：这次抬起不算点击
                    mPulling = false;
                    // Turning the release into CANCEL before super keeps ListView from treating it
                    // as an item click.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** 第一次拉出头部时取消列表自身的按下状态，避免松手后触发条目点击 */
    private void pullStarted(MotionEvent ev) {
        // Runs once per gesture: sends super a copied CANCEL so the list's pressed state ends as
        // the header starts moving, then recycles the copy.
        if (!mPulling) {
            mPulling = true;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
    }

    @Override
    public void computeScroll() {
        // On each frame while the Scroller runs, writes its Y into the target named by mScrollBack
        // and requests another frame until the animation ends.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }
}
