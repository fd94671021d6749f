/*
 * Lays adapter items out in one horizontal row, scrolls by drag or fling, and reuses views that
 * leave the screen. The gesture listener only changes mScrollX or starts the Scroller and then
 * requests layout. All real work happens in onLayout: it reads the scroller's position, fills
 * children to the right, clamps the scroll to 0..mMaxX, moves off-screen children into mRecycled,
 * refills both ends and places the children left to right. Children always stand for consecutive
 * adapter positions starting at mFirstPosition, whose left edge in content coordinates is
 * mFirstLeft.
 */
package com.dalbetix.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 横向排列条目的列表：条目从左到右依次摆放，手指左右拖动或快速滑动滚动，
 * 移出屏幕的条目视图回收复用。点击条目回调 OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /** 当前滚动位置（内容坐标） */
    private int mScrollX = 0;
    /** 最大滚动位置，排到最后一项之前未知 */
    private int mMaxX = Integer.MAX_VALUE;
    /** 第一个子视图对应的条目位置及其左边缘（内容坐标） */
    private int mFirstPosition = 0;
    private int mFirstLeft = 0;
    /**
     * Set by the data observer and consumed at the next onLayout, which rebuilds the children from
     * position 0.
     */
    private boolean mDataChanged = false;

    /**
     * Views removed from either end wait here and are handed back to the adapter as convertView by
     * obtainView and onMeasure.
     */
    private final Queue<View> mRecycled = new LinkedList<>();
    private final Scroller mScroller;
    private final GestureDetector mGesture;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Invalidation resets everything, the scroll position included, whereas onChanged
            // keeps mScrollX.
            reset();
            invalidate();
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching the view stops a running fling at once.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous finger x minus the current one, so dragging left makes
                // it positive and scrolls toward later items; onLayout does the clamping.
                mScrollX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because the scroll position grows opposite to finger
                // movement. While the last item has not been laid out, the upper bound is a large
                // finite value, and onLayout clamps to the real mMaxX once it is known.
                mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0,
                        mMaxX == Integer.MAX_VALUE ? Integer.MAX_VALUE / 2 : mMaxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        // Children are kept in adapter order from mFirstPosition, so child index i
                        // maps to position mFirstPosition + i.
                        int position = mFirstPosition + i;
                        performItemClick(child, position, mAdapter.getItemId(position));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered so that its changes stop reaching this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        reset();
        requestLayout();
    }

    private void reset() {
        mScrollX = 0;
        mMaxX = Integer.MAX_VALUE;
        mFirstPosition = 0;
        mFirstLeft = 0;
        mScroller.forceFinished(true);
        // Children are dropped without requesting another layout. The recycle queue is emptied
        // too, since its views came from the previous adapter.
        removeAllViewsInLayout();
        mRecycled.clear();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    // ------------------------------------------------------------------ 测量与摆放

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // With an EXACTLY height the superclass result stands. Otherwise the first item's height
        // plus vertical padding is used, capped by an AT_MOST size. Example: a 48px item with 8px
        // padding above and below gives 64, and with AT_MOST 50 the view measures 50.
        if (heightMode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            // 高度取第一项的高度
            View child = mAdapter.getView(0, mRecycled.poll(), this);
            measureItem(child, MeasureSpec.getSize(widthMeasureSpec));
            // The view built for measuring goes back to mRecycled, so the next layout can reuse
            // it.
            mRecycled.offer(child);
            int h = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            h = Math.max(h, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                h = Math.min(h, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), h);
        }
    }

    private void measureItem(View child, int maxWidth) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            child.setLayoutParams(lp);
        }
        // A positive fixed width is used exactly. Otherwise the child may grow up to maxWidth, or
        // is unconstrained when maxWidth is 0, as before the view has a size.
        int wSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(maxWidth, maxWidth > 0 ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
        // Before the first layout getHeight() is 0, so items without a fixed height fall to the
        // unconstrained branch below.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int hSpec;
        if (lp.height > 0) {
            hSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else if (height > 0) {
            hSpec = MeasureSpec.makeMeasureSpec(height, lp.height == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        } else {
            hSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(wSpec, hSpec);
    }

    private View obtainView(int position) {
        View child = mAdapter.getView(position, mRecycled.poll(), this);
        measureItem(child, getWidth());
        return child;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        // Children are rebuilt from item 0 with mScrollX unchanged. fillRight then adds items
        // until the old scroll position plus the width is covered, and removeOffscreen drops the
        // ones left of view.
        if (mDataChanged) {
            // 数据变了：重新从第一项开始排，保留滚动位置
            mDataChanged = false;
            removeAllViewsInLayout();
            mFirstPosition = 0;
            mFirstLeft = 0;
            mMaxX = Integer.MAX_VALUE;
        }
        // While the scroller runs, its current position replaces mScrollX on every layout pass.
        if (mScroller.computeScrollOffset()) {
            mScrollX = mScroller.getCurrX();
        }
        int width = getWidth();
        int count = mAdapter.getCount();
        if (count == 0) {
            removeAllViewsInLayout();
            mFirstPosition = 0;
            mFirstLeft = 0;
            mScrollX = 0;
            return;
        }

        // 先从右侧补齐，以便得知最大滚动位置
        fillRight(width, count);
        // Clamping at either end also forces the scroller to stop, so a fling halts there.
        if (mScrollX < 0) {
            mScrollX = 0;
            mScroller.forceFinished(true);
        }
        if (mScrollX > mMaxX) {
            mScrollX = mMaxX;
            mScroller.forceFinished(true);
        }
        // After clamping, children wholly left of the view or starting past its width are
        // recycled, and both sides are refilled for the new position.
        removeOffscreen(width);
        fillRight(width, count);
        fillLeft();

        // Converts content coordinates to view coordinates. Example: mFirstLeft 200, mScrollX 250
        // and left padding 10 put the first child at -40.
        int x = mFirstLeft - mScrollX + getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // Every child is top-aligned at the top padding and is not centred vertically.
            int t = getPaddingTop();
            child.layout(x, t, x + w, t + child.getMeasuredHeight());
            x += w;
        }

        // Layout is requested again on the next frame until the fling finishes, which is what
        // drives the animation.
        if (!mScroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    /**
     * Sums the measured widths from mFirstLeft, giving the content x just past the last child.
     */
    private int rightEdge() {
        int x = mFirstLeft;
        for (int i = 0; i < getChildCount(); i++) {
            x += getChildAt(i).getMeasuredWidth();
        }
        return x;
    }

    private void fillRight(int width, int count) {
        int next = rightEdge();
        int position = mFirstPosition + getChildCount();
        // Stops once the next item would start at or beyond the view width, or when the items run
        // out.
        while (next - mScrollX < width && position < count) {
            View child = obtainView(position);
            addViewInLayout(child, -1, child.getLayoutParams(), true);
            next += child.getMeasuredWidth();
            position++;
        }
        // Reaching the end gives the exact maximum: content width minus inner width, never below
        // 0. Example: items totalling 900px in a 400px view with 10px padding on each side give
        // mMaxX 520.
        if (position >= count) {
            mMaxX = Math.max(0, next - (width - getPaddingLeft() - getPaddingRight()));
        }
    }

    private void fillLeft() {
        // Adds earlier items at index 0 while a gap remains on the left, moving mFirstLeft left by
        // each new width.
        while (mFirstLeft - mScrollX > 0 && mFirstPosition > 0) {
            mFirstPosition--;
            View child = obtainView(mFirstPosition);
            addViewInLayout(child, 0, child.getLayoutParams(), true);
            mFirstLeft -= child.getMeasuredWidth();
        }
    }

    private void removeOffscreen(int width) {
        while (getChildCount() > 0) {
            View first = getChildAt(0);
            // A leading child is kept once its right edge lies past the scroll position, that is,
            // when it is at least partly visible.
            if (mFirstLeft + first.getMeasuredWidth() - mScrollX > 0) {
                break;
            }
            mFirstLeft += first.getMeasuredWidth();
            mFirstPosition++;
            removeViewInLayout(first);
            mRecycled.offer(first);
        }
        int x = rightEdge();
        // The last remaining child is never removed. Trailing children are removed while their
        // left edge lies at or beyond the view width.
        while (getChildCount() > 1) {
            View last = getChildAt(getChildCount() - 1);
            x -= last.getMeasuredWidth();
            if (x - mScrollX < width) {
                break;
            }
            removeViewInLayout(last);
            mRecycled.offer(last);
        }
    }

    // ------------------------------------------------------------------ 手势

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // Children get the event first. The gesture detector then sees every event as well,
        // whatever the children returned.
        handled |= mGesture.onTouchEvent(ev);
        // Any move, vertical ones included, asks the parent to stop intercepting for the rest of
        // the gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled;
    }
}
