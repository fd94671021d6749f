/*
 * Video view that takes the size its layout offers for each side through getDefaultSize, instead
 * of fitting the video's aspect ratio, so the picture may be stretched.
 */
package com.dalbetix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 铺满自身区域的 VideoView：不按视频宽高比缩小，宽高直接取布局给出的大小。
 */
public class MyViewoView extends VideoView {

    public MyViewoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST and EXACTLY both yield the spec size; only UNSPECIFIED uses the suggested
        // minimum.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
