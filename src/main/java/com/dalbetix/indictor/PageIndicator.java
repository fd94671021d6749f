package com.dalbetix.indictor;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

public interface PageIndicator extends OnPageChangeListener {

    void setViewPager(ViewPager view);
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view        The bound view
     * @param initialPosition an offset to start position
     */
    void setViewPager(ViewPager view, int initialPosition);

    void setOnPageChangeListener(OnPageChangeListener listener);

    void notifyDataSetChanged();

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     * <p>
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     *
     * @param item The item to select
     */
    void setCurrentItem(int item);

}
