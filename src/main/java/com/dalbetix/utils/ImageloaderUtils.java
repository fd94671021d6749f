/*
 * Loads an image from a URL into an ImageView with Glide, using the view's own context and showing
 * the same placeholder resource while loading and after a failure.
 */
package com.dalbetix.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载（交给 Glide）。
 */
public class ImageloaderUtils {

    /** 按网址加载图片，加载中和加载失败时显示占位图 placeholderResId */
    public static void showImgaeWithPh(String url, ImageView imageView, int placeholderResId) {
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .into(imageView);
    }
}
