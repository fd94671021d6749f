/*
 * Draws a vertical wheel of strings, lets the user spin it, and reports the item that comes to
 * rest on the centre line. All position state lives in totalScrollY, the pixels scrolled from
 * initPosition. currentStep rounds it to a whole row, and indexOf turns that step into a list
 * index: it wraps when loop is on and rejects out-of-range steps when loop is off. Drags change
 * totalScrollY directly, while flings and snaps run through the Scroller, which computeScroll
 * advances each frame. A fling ends with a snap, and a finished snap calls onStopped.
 */
package com.dalbetix.utils.WheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直排列条目，手指拖动/快速滑动滚动，松手后吸附到最近的条目，
 * 停下时把中间（选中）条目的下标告诉 OnItemSelectedListener。
 */
public class LoopView extends View {

    /** 行高 = 文字高度 * 该倍数 */
    private static final float LINE_SPACING = 2.2f;
    /** 未指定高度时显示的行数（奇数，中间一行为选中行） */
    private static final int VISIBLE_ITEMS = 7;

    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);

    private List<String> items = new ArrayList<>();
    private boolean loop = true;
    /**
     * Index shown at the centre when totalScrollY is 0; all step arithmetic is relative to it.
     */
    private int initPosition = 0;
    /** 相对 initPosition 的滚动距离（像素），向上滚为正 */
    private int totalScrollY = 0;
    /**
     * Row height in pixels, set by setTextSize. The constructor's call makes it positive before
     * any division uses it.
     */
    private int itemHeight;
    /** 上次通知给监听的下标 */
    private int selectedIndex = 0;

    private OnItemSelectedListener listener;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * True from the start of a fling until it ends, so ACTION_UP does not snap mid-fling and
     * finishScroll knows to snap afterwards.
     */
    private boolean flinging = false;
    private float lastY;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startFling(velocityY);
                return true;
            }
        });
        paintCenter.setColor(0xFF313131);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setColor(0xFFAFAFAF);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintLine.setColor(0xFFC5C5C5);
        paintLine.setStrokeWidth(1);
        setTextSize(16);
    }

    /** 设置条目 */
    public void setItems(List<String> items) {
        // The given list is kept by reference, not copied, and a null list becomes an empty one.
        this.items = items == null ? new ArrayList<String>() : items;
        scroller.forceFinished(true);
        flinging = false;
        totalScrollY = 0;
        // An initPosition past the end of the new list falls back to 0.
        if (initPosition >= this.items.size()) {
            initPosition = 0;
        }
        selectedIndex = initPosition;
        requestLayout();
        invalidate();
    }

    /** 设置字体大小（sp） */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
        paintCenter.setTextSize(px);
        paintOuter.setTextSize(px);
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        // 取字体高度与字号中较大者，保证行高不为 0
        itemHeight = (int) Math.ceil(Math.max(fm.descent - fm.ascent, px) * LINE_SPACING);
        requestLayout();
        invalidate();
    }

    /** 关闭循环滚动：到第一项/最后一项即停 */
    public void setNotLoop() {
        loop = false;
        // Turning looping off pulls an existing scroll back into the range between the first and
        // last item.
        totalScrollY = clamp(totalScrollY);
        invalidate();
    }

    /** 设置开始时选中的位置 */
    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
        scroller.forceFinished(true);
        flinging = false;
        totalScrollY = 0;
        selectedIndex = initPosition;
        invalidate();
    }

    /** 设置内边距（像素） */
    public void setViewPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    // ------------------------------------------------------------------ 位置计算

    /** 当前停在中间的条目在列表中的步数（不取模） */
    private int currentStep() {
        // Rounding picks the nearest row. With 80px rows, totalScrollY 130 rounds 1.625 to 2 steps
        // past initPosition.
        return initPosition + Math.round((float) totalScrollY / itemHeight);
    }

    private int indexOf(int step) {
        int size = items.size();
        if (size == 0) {
            return -1;
        }
        if (loop) {
            // The double modulo keeps negative steps in range: step -1 with 5 items gives ((-1 %
            // 5) + 5) % 5 = 4.
            return ((step % size) + size) % size;
        }
        // Without looping, steps beyond either end map to -1, so onDraw leaves those rows blank.
        return step >= 0 && step < size ? step : -1;
    }

    private int minScroll() {
        // The limits put item 0 or the last item at the centre. Example: initPosition 2, 10 items
        // and 80px rows allow -160 to 560.
        return -initPosition * itemHeight;
    }

    private int maxScroll() {
        return (items.size() - 1 - initPosition) * itemHeight;
    }

    private int clamp(int y) {
        // Looping has no bounds, and an empty list skips clamping because maxScroll would be
        // negative.
        if (loop || items.isEmpty()) {
            return y;
        }
        return Math.max(minScroll(), Math.min(maxScroll(), y));
    }

    // ------------------------------------------------------------------ 测量与绘制

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height fits seven rows plus padding, and the width fits the widest item
        // text.
        int wantH = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        float maxText = 0;
        for (String s : items) {
            maxText = Math.max(maxText, paintCenter.measureText(s == null ? "" : s));
        }
        int wantW = (int) maxText + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(Math.max(wantW, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantH, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty() || itemHeight <= 0) {
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        float centerX = (left + right) / 2f;
        float centerY = (top + bottom) / 2f;

        int step = currentStep();
        // 中间行相对正中的偏移
        float offset = totalScrollY - (step - initPosition) * (float) itemHeight;
        // Number of rows drawn on each side: half the inner height in rows plus one, so partly
        // visible edge rows are filled. A 560px height with 80px rows gives 560 / 80 / 2 + 1 = 4.
        int half = (bottom - top) / itemHeight / 2 + 1;

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        // Shifts the baseline so the text's vertical centre sits on rowCenter.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        for (int i = -half; i <= half; i++) {
            int index = indexOf(step + i);
            if (index < 0) {
                continue;
            }
            String text = items.get(index);
            if (text == null) {
                text = "";
            }
            float rowCenter = centerY + i * itemHeight - offset;
            float distance = Math.abs(rowCenter - centerY) / itemHeight;
            Paint paint;
            // Only the row within half a row of the middle uses the dark centre paint. Other rows
            // fade with distance but never fall below 20% alpha. With half 4, distance 2 gives 1 -
            // 2/5 = 0.6, alpha 153.
            if (distance < 0.5f) {
                paint = paintCenter;
            } else {
                paint = paintOuter;
                int alpha = (int) (255 * Math.max(0.2f, 1f - distance / (half + 1)));
                paint.setAlpha(alpha);
            }
            canvas.drawText(text, centerX, rowCenter + baselineShift, paint);
        }
        canvas.restore();

        // 选中行上下两条分隔线
        float lineTop = centerY - itemHeight / 2f;
        float lineBottom = centerY + itemHeight / 2f;
        canvas.drawLine(left, lineTop, right, lineTop, paintLine);
        canvas.drawLine(left, lineBottom, right, lineBottom, paintLine);
    }

    // ------------------------------------------------------------------ 手势与滚动

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches get View's default handling and no scrolling starts.
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        // The detector sees each event before the switch, so a fling on ACTION_UP has already set
        // flinging when the UP case checks it.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                flinging = false;
                lastY = event.getY();
                if (getParent() != null) {
                    // The parent is told not to intercept for the whole gesture, so an enclosing
                    // scroller does not take the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy, which increases totalScrollY and brings
                // later items toward the centre.
                float dy = lastY - event.getY();
                lastY = event.getY();
                totalScrollY = clamp(totalScrollY + (int) dy);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!flinging) {
                    snap();
                }
                break;
        }
        return true;
    }

    private void startFling(float velocityY) {
        // Looping uses large finite bounds; without looping the fling stops at the first or last
        // item.
        int min = loop ? Integer.MIN_VALUE / 2 : minScroll();
        int max = loop ? Integer.MAX_VALUE / 2 : maxScroll();
        scroller.forceFinished(true);
        scroller.fling(0, totalScrollY, 0, (int) -velocityY, 0, 0, min, max);
        flinging = true;
        invalidate();
    }

    /** 吸附到最近的条目 */
    private void snap() {
        // The target is the scroll that puts currentStep exactly at the centre; clamping keeps it
        // in range when not looping.
        int target = clamp((currentStep() - initPosition) * itemHeight);
        if (target == totalScrollY) {
            onStopped();
            return;
        }
        scroller.forceFinished(true);
        // A snap animates over 250 ms. flinging stays false, so the end of this scroll calls
        // onStopped.
        scroller.startScroll(0, totalScrollY, 0, target - totalScrollY, 250);
        flinging = false;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame copies the scroller's position, clamped, and invalidate keeps
            // computeScroll running until the scroller finishes.
            totalScrollY = clamp(scroller.getCurrY());
            invalidate();
            if (scroller.isFinished()) {
                finishScroll();
            }
        } else if (flinging) {
            finishScroll();
        }
    }

    private void finishScroll() {
        if (flinging) {
            // 快速滑动结束后再吸附
            flinging = false;
            snap();
        } else {
            onStopped();
        }
    }

    /** 停在某一项上：选中项变化时通知监听 */
    private void onStopped() {
        // Without looping, an out-of-range step gives -1 and nothing is reported.
        int index = indexOf(currentStep());
        if (index < 0) {
            return;
        }
        // Only changes are reported, so stopping again on the same item is silent. setItems and
        // setInitPosition update selectedIndex without notifying the listener.
        if (index != selectedIndex) {
            selectedIndex = index;
            if (listener != null) {
                listener.onItemSelected(index);
            }
        }
    }
}
