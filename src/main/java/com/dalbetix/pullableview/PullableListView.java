/*
 * Lets PullToRefreshLayout pull only at the list's edges: down when the first item's top has
 * reached the top padding, up when the last item's bottom is within the bottom padding.
 */
package com.dalbetix.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 放在 PullToRefreshLayout 里的 ListView（布局中的 content_view）：
 * 滚到顶部时可下拉，滚到底部时可上拉。
 */
public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        if (getCount() == 0) {
            // 没有条目时也可以下拉刷新
            return true;
        }
        View first = getChildAt(0);
        return getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= getPaddingTop());
    }

    @Override
    public boolean canPullUp() {
        if (getCount() == 0) {
            // 没有条目时也可以上拉加载
            return true;
        }
        // The last adapter item must be on screen before its bottom edge is checked.
        if (getLastVisiblePosition() != getCount() - 1) {
            return false;
        }
        // Child index is adapter position minus first visible position: with positions 10 to 17
        // visible, the last item is child 7.
        View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        return last == null || last.getBottom() <= getMeasuredHeight() - getPaddingBottom();
    }
}
