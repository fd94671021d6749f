/*
 * Keeps a content view between a header above and a footer below, and shifts all three by the pull
 * distance. dispatchTouchEvent sees each touch first: it turns finger movement into damped
 * pullDownY or pullUpY, only when the Pullable content is at that edge, and moves between INIT and
 * the two release states by comparing the distance with 60dp. Release enters REFRESHING or
 * LOADING, calls the listener, and hide springs back to the header or footer height; the finish
 * methods then show the outcome and, 800 ms later, spring back to zero.
 */
package com.dalbetix.pullableview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器。内容是布局里实现了 Pullable 的子控件（content_view），
 * 头部和底部提示在代码中创建。拖动超过头部（底部）高度后松手进入刷新（加载）状态并通知
 * OnRefreshListener，refreshFinish / loadmoreFinish 结束该状态。
 */
public class PullToRefreshLayout extends RelativeLayout {

    /** 初始状态 */
    public static final int INIT = 0;
    /** 释放刷新 */
    public static final int RELEASE_TO_REFRESH = 1;
    /** 正在刷新 */
    public static final int REFRESHING = 2;
    /** 释放加载 */
    public static final int RELEASE_TO_LOAD = 3;
    /** 正在加载 */
    public static final int LOADING = 4;
    /** 操作完毕 */
    public static final int DONE = 5;

    /** 结果：成功 */
    public static final int SUCCEED = 0;
    /** 结果：失败 */
    public static final int FAIL = 1;
    /** 结果：没有更多数据 */
    public static final int NO_MORE = 5;

    public interface OnRefreshListener {
        /** 刷新操作 */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** 加载操作 */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * One of the six state constants; hide reads it to pick where to spring back to, and the drag
     * code reads it to block pulling down while loading and pulling up while refreshing.
     */
    private int state = INIT;
    private OnRefreshListener mListener;

    /** 下拉距离（>=0） */
    private float pullDownY = 0;
    /** 上拉距离（>=0） */
    private float pullUpY = 0;
    /** 超过该距离松手即刷新 / 加载 */
    private float refreshDist;
    /**
     * Both distances are 60dp and also fix the header and footer heights in attachHeaderFooter.
     */
    private float loadmoreDist;

    /**
     * Y of the previous touch event; each MOVE uses the change since then.
     */
    private float lastY;
    /** 多点触控时忽略移动，防止跳动 */
    private int mEvents;
    /**
     * Per-gesture flags: when one direction drags back to zero, it is switched off and the other
     * switched on until the next ACTION_DOWN, so dragging past the start becomes a pull the other
     * way.
     */
    private boolean canPullDown = true;
    private boolean canPullUp = true;
    /**
     * True while a finger is down; the spring-back animation ignores its frames then, so it does
     * not fight the drag.
     */
    private boolean isTouch = false;

    private View pullableView;
    private LinearLayout headView;
    private ProgressBar headProgress;
    private TextView headText;
    private LinearLayout loadmoreView;
    private ProgressBar loadProgress;
    private TextView loadText;

    private ValueAnimator backAnimator;
    /**
     * Main-thread handler for the delayed collapse after a result; cleared on detach.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 60dp, e.g. 180 px at density 3.
        int h = dp(60);
        refreshDist = h;
        loadmoreDist = h;

        headView = new LinearLayout(context);
        headView.setGravity(Gravity.CENTER);
        headProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headProgress.setVisibility(View.GONE);
        headText = new TextView(context);
        headText.setTextColor(0xFF666666);
        headText.setPadding(dp(8), 0, 0, 0);
        headView.addView(headProgress);
        headView.addView(headText);

        loadmoreView = new LinearLayout(context);
        loadmoreView.setGravity(Gravity.CENTER);
        loadProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loadProgress.setVisibility(View.GONE);
        loadText = new TextView(context);
        loadText.setTextColor(0xFF666666);
        loadText.setPadding(dp(8), 0, 0, 0);
        loadmoreView.addView(loadProgress);
        loadmoreView.addView(loadText);

        // Puts the initial INIT texts into the header and footer.
        showState(INIT);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachHeaderFooter();
    }

    /** 找到内容控件，加上头部和底部 */
    private void attachHeaderFooter() {
        // Runs once: a header that already has a parent means attaching is done.
        if (headView.getParent() != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                pullableView = getChildAt(i);
                break;
            }
        }
        // Without a Pullable child the first child is used, but the pull checks below need
        // Pullable, so that content never pulls.
        if (pullableView == null && getChildCount() > 0) {
            pullableView = getChildAt(0);
        }
        // Added after the content; onLayout then repositions header, content and footer itself.
        addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) refreshDist));
        addView(loadmoreView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) loadmoreDist));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 完成刷新操作，显示刷新结果。
     *
     * @param refreshResult 0 成功，1 失败
     */
    public void refreshFinish(int refreshResult) {
        // Ignored unless refreshing, so a late or repeated call changes nothing.
        if (state != REFRESHING) {
            return;
        }
        headProgress.setVisibility(View.GONE);
        headText.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        finishLater();
    }

    /**
     * 完成加载操作，显示加载结果。
     *
     * @param loadResult 0 成功，1 失败，5 没有更多数据
     */
    public void loadmoreFinish(int loadResult) {
        // Ignored unless loading, as with refreshFinish.
        if (state != LOADING) {
            return;
        }
        loadProgress.setVisibility(View.GONE);
        // Any value other than SUCCEED or NO_MORE shows as a failure.
        if (loadResult == SUCCEED) {
            loadText.setText("加载成功");
        } else if (loadResult == NO_MORE) {
            loadText.setText("没有更多数据了");
        } else {
            loadText.setText("加载失败");
        }
        finishLater();
    }

    /** 结果显示一会儿后收起 */
    private void finishLater() {
        // DONE leaves the result text showing; a new drag in DONE returns to INIT once the
        // distance is at or below the threshold.
        state = DONE;
        // While the header or footer is still open, wait 800 ms so the result can be read;
        // otherwise reset at once.
        if (pullDownY > 0 || pullUpY > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A new drag during the delay may have left DONE; only a layout still in DONE
                    // collapses.
                    if (state != DONE) {
                        return;
                    }
                    // INIT first, so hide targets 0 and not the header or footer height.
                    showState(INIT);
                    hide();
                }
            }, 800);
        } else {
            showState(INIT);
        }
    }

    /** 切换状态并更新提示 */
    private void showState(int to) {
        // DONE and any unknown value change only the state and keep the current texts.
        state = to;
        switch (state) {
            case INIT:
                headProgress.setVisibility(View.GONE);
                headText.setText("下拉刷新");
                loadProgress.setVisibility(View.GONE);
                loadText.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                headText.setText("释放立即刷新");
                break;
            case REFRESHING:
                headProgress.setVisibility(View.VISIBLE);
                headText.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                loadText.setText("释放立即加载");
                break;
            case LOADING:
                loadProgress.setVisibility(View.VISIBLE);
                loadText.setText("正在加载...");
                break;
        }
    }

    /** 回弹：刷新/加载中停在头部/底部高度处，否则回到 0 */
    private void hide() {
        if (backAnimator != null) {
            backAnimator.cancel();
        }
        // A downward pull takes priority; with pullDownY at 0 the upward distance is animated
        // instead.
        final boolean down = pullDownY > 0;
        float from = down ? pullDownY : pullUpY;
        float to;
        if (down) {
            // While refreshing the header stays open: e.g. released at 240 px with refreshDist 180
            // px it animates to 180, in any other state to 0.
            to = state == REFRESHING ? refreshDist : 0;
        } else {
            to = state == LOADING ? loadmoreDist : 0;
        }
        // Nothing to animate, e.g. both distances already 0 outside REFRESHING and LOADING.
        if (from == to) {
            return;
        }
        backAnimator = ValueAnimator.ofFloat(from, to);
        backAnimator.setDuration(200);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames are dropped while a finger is down; ACTION_DOWN also cancels the
                // animator.
                if (isTouch) {
                    return;
                }
                float v = (Float) animation.getAnimatedValue();
                if (down) {
                    pullDownY = v;
                } else {
                    pullUpY = v;
                }
                // onLayout reads the pull distances, so each frame needs a new layout pass.
                requestLayout();
            }
        });
        backAnimator.start();
    }

    private boolean pullableCanPullDown() {
        // Content that isn't Pullable never allows pulling.
        return pullableView instanceof Pullable && ((Pullable) pullableView).canPullDown();
    }

    private boolean pullableCanPullUp() {
        return pullableView instanceof Pullable && ((Pullable) pullableView).canPullUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                if (backAnimator != null) {
                    backAnimator.cancel();
                }
                // A new gesture clears the multi-touch mark and allows both directions again.
                mEvents = 0;
                canPullDown = true;
                canPullUp = true;
                isTouch = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Mark the next MOVE to be skipped, since the tracked Y can jump when a finger is
                // added or lifted.
                mEvents = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mEvents == 0) {
                    // Damping ratio = 2 + 2 * tan(pi/2 * pulled / height), with pulled capped at
                    // 90% of the height: at 0 it is 2, so a 100 px move pulls 50 px; at half the
                    // height tan(pi/4) = 1 gives 4, so only 25 px.
                    float dy = ev.getY() - lastY;
                    // 拉得越远阻力越大
                    double ratio = 2 + 2 * Math.tan(Math.PI / 2 / Math.max(getMeasuredHeight(), 1)
                            * Math.min(pullDownY + pullUpY, getMeasuredHeight() * 0.9f));
                    // Pull down if already pulled down, or if nothing is pulled up, down is still
                    // allowed this gesture, no load is running and the content is at its top.
                    if (pullDownY > 0 || (pullUpY == 0 && canPullDown && state != LOADING
                            && pullableCanPullDown())) {
                        // Clamped to 0..height; a finger moving down (positive dy) grows it.
                        pullDownY = Math.max(0, Math.min(getMeasuredHeight(), pullDownY + (float) (dy / ratio)));
                        if (pullDownY == 0) {
                            // Dragged back to 0: the rest of this gesture pulls up instead.
                            canPullDown = false;
                            canPullUp = true;
                        }
                    } else if (pullUpY > 0 || (canPullUp && state != REFRESHING && pullableCanPullUp())) {
                        // Minus dy, because a finger moving up (negative dy) grows the upward
                        // pull.
                        pullUpY = Math.max(0, Math.min(getMeasuredHeight(), pullUpY - (float) (dy / ratio)));
                        if (pullUpY == 0) {
                            canPullDown = true;
                            canPullUp = false;
                        }
                    }
                } else {
                    // The skipped move only resyncs lastY below, so the jump never reaches the
                    // pull distance.
                    mEvents = 0;
                }
                lastY = ev.getY();
                if (pullDownY > 0 || pullUpY > 0) {
                    requestLayout();
                }
                if (pullDownY > 0) {
                    // Back at or below the threshold: a release would no longer refresh, and DONE
                    // is left for a fresh pull.
                    if (pullDownY <= refreshDist && (state == RELEASE_TO_REFRESH || state == DONE)) {
                        showState(INIT);
                    }
                    // At or past 60dp in INIT: a release will refresh; REFRESHING and LOADING are
                    // left alone here.
                    if (pullDownY >= refreshDist && state == INIT) {
                        showState(RELEASE_TO_REFRESH);
                    }
                } else if (pullUpY > 0) {
                    if (pullUpY <= loadmoreDist && (state == RELEASE_TO_LOAD || state == DONE)) {
                        showState(INIT);
                    }
                    if (pullUpY >= loadmoreDist && state == INIT) {
                        showState(RELEASE_TO_LOAD);
                    }
                }
                // 正在拉动时不让内容控件处理（防止触发点击/长按）
                if (pullDownY + pullUpY > 8) {
                    // The rewritten event is still dispatched below, so children get a cancel
                    // instead of the move once pulled over 8 px.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouch = false;
                // Only a release past the threshold starts an operation; any other release just
                // springs back.
                if (state == RELEASE_TO_REFRESH) {
                    showState(REFRESHING);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    showState(LOADING);
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                }
                // Runs on every release; in REFRESHING or LOADING it stops at the header or footer
                // height.
                hide();
                break;
        }
        // Children still get every event, some rewritten to CANCEL; returning true keeps the rest
        // of the gesture coming here.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pullableView == null) {
            return;
        }
        // Positive when pulled down, negative when pulled up: pulled up 120 px puts the content
        // top at -120 with the footer right below its bottom.
        int offset = (int) (pullDownY - pullUpY);
        int w = r - l;
        int contentH = pullableView.getMeasuredHeight();
        // The header ends exactly at the content's top, so at offset 0 it sits above the visible
        // area.
        headView.layout(0, offset - headView.getMeasuredHeight(), w, offset);
        pullableView.layout(0, offset, pullableView.getMeasuredWidth(), offset + contentH);
        // The footer starts at the content's bottom and shows only when pulled up.
        loadmoreView.layout(0, offset + contentH, w, offset + contentH + loadmoreView.getMeasuredHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancel the delayed collapse and the animation so neither touches the views after detach.
        handler.removeCallbacksAndMessages(null);
        if (backAnimator != null) {
            backAnimator.cancel();
        }
    }
}
