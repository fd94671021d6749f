/*
 * Shows text capped at four lines, with a toggle below when it runs longer. setText resets to
 * collapsed and flags a line re-check; the next onMeasure first measures without a cap to count
 * lines, then, if there are more than four, shows the toggle and measures again with the cap.
 * Toggle clicks only flip the cap and label, with no re-check.
 */
package com.dalbetix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的文字：超过 COLLAPSED_LINES 行时先折叠显示，下方的“展开全文 / 收起”切换。
 */
public class ExpandableTextview extends LinearLayout {

    /** 折叠时显示的行数 */
    private static final int COLLAPSED_LINES = 4;

    private final TextView mContent;
    private final TextView mToggle;
    /**
     * Flipped by each toggle click; setText sets it back to true.
     */
    private boolean mCollapsed = true;
    /** 文字变了，需要重新判断是否超出 */
    private boolean mRelayout = true;

    public ExpandableTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContent = new TextView(context);
        mContent.setTextColor(0xFF333333);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mToggle = new TextView(context);
        mToggle.setTextColor(0xFF2196F3);
        mToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mToggle.setGravity(Gravity.RIGHT);
        mToggle.setVisibility(GONE);
        mToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCollapsed = !mCollapsed;
                mToggle.setText(mCollapsed ? "展开全文" : "收起");
                mContent.setMaxLines(mCollapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
            }
        });
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mToggle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** 设置文字，恢复为折叠状态 */
    public void setText(CharSequence text) {
        mRelayout = true;
        mCollapsed = true;
        mContent.setText(text);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the first measure after setText counts lines; later passes measure as is.
        if (!mRelayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        // 先不限行数量一次，看全文有几行
        mToggle.setVisibility(GONE);
        mContent.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Four lines or fewer: the toggle stays hidden and the text uncapped.
        if (mContent.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        if (mCollapsed) {
            mContent.setMaxLines(COLLAPSED_LINES);
        }
        mToggle.setText(mCollapsed ? "展开全文" : "收起");
        mToggle.setVisibility(VISIBLE);
        // Second pass so the size reflects the capped text and the now visible toggle.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
