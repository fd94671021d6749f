/*
 * Shows a list of strings as rounded tags that wrap onto new lines, with at most one tag
 * highlighted. setList creates one TextView per string. A click on a tag highlights it through
 * setIndexItemSelected and then passes its position and text to the listener. onMeasure and
 * onLayout apply the same wrapping rule, so their line breaks agree when the laid-out width equals
 * the measured one.
 */
package com.dalbetix.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 多行单选标签：每个文字是一个圆角标签，一行放不下就换行；点中一个即取消其余的选中，
 * 并回调 onItemClickListener。
 */
public class MultiLineChooseLayout extends ViewGroup {

    public interface onItemClickListener {
        void onItemClick(int position, String text);
    }

    /**
     * Colours used by applyStyle: the unselected text and border, and the fill and border of the
     * selected tag.
     */
    private static final int COLOR_NORMAL_TEXT = 0xFF666666;
    private static final int COLOR_NORMAL_BORDER = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFF2196F3;

    private onItemClickListener mListener;
    private final int mHorizontalSpace;
    private final int mVerticalSpace;

    public MultiLineChooseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap between tags on a line and the gap between lines are both 10dp, converted to
        // pixels once at construction.
        mHorizontalSpace = dp(10);
        mVerticalSpace = dp(10);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                getResources().getDisplayMetrics());
    }

    /** 设置标签文字，清除选中 */
    public void setList(List<String> list) {
        // Old tags are removed first, so a null list leaves the layout empty.
        removeAllViews();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // Captured per tag so each click reports its own index.
            final int position = i;
            final TextView tv = new TextView(getContext());
            tv.setText(list.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setPadding(dp(14), dp(6), dp(14), dp(6));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setIndexItemSelected(position);
                    if (mListener != null) {
                        mListener.onItemClick(position, tv.getText().toString());
                    }
                }
            });
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            applyStyle(tv, false);
        }
    }

    /** 选中第 index 个标签（单选） */
    public void setIndexItemSelected(int index) {
        // An out-of-range index changes nothing and leaves the current highlight in place.
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Every tag is restyled, which clears the previous highlight without tracking which
            // one it was. The cast relies on every child being a TextView.
            applyStyle((TextView) getChildAt(i), i == index);
        }
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    private void applyStyle(TextView tv, boolean selected) {
        // A new drawable is built on each call, so tags never share one background.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(14));
        if (selected) {
            bg.setColor(COLOR_SELECTED);
            bg.setStroke(dp(1), COLOR_SELECTED);
            tv.setTextColor(Color.WHITE);
        } else {
            bg.setColor(Color.WHITE);
            bg.setStroke(dp(1), COLOR_NORMAL_BORDER);
            tv.setTextColor(COLOR_NORMAL_TEXT);
        }
        tv.setBackgroundDrawable(bg);
        tv.setSelected(selected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Under an UNSPECIFIED width no line ever wraps.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // The first tag on a line needs no leading gap, and later ones add mHorizontalSpace.
            // Example: a 120px line, a 10px gap and a 60px tag need 190; with maxLineWidth 180 the
            // tag starts a new line.
            int need = lineWidth == 0 ? cw : lineWidth + mHorizontalSpace + cw;
            // A tag wider than the whole line is still placed alone on its own line and not
            // wrapped again.
            if (lineWidth > 0 && need > maxLineWidth) {
                // 换行
                height += lineHeight + mVerticalSpace;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth = need;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        // The last line is added after the loop because no break ever closes it. With no visible
        // children the height stays 0.
        height += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);
        // EXACTLY takes the given width. Otherwise the widest line plus padding is used, capped by
        // an AT_MOST size.
        int w = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            w = Math.min(w, widthSize);
        }
        setMeasuredDimension(w, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // x already includes the trailing gap, so this test matches need > maxLineWidth in
            // onMeasure. The x > getPaddingLeft() check keeps the first tag of a line from
            // wrapping even when it is too wide.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mVerticalSpace;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + mHorizontalSpace;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
