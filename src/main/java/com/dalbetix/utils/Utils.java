/*
 * Loads an image from a URL into an ImageView with Glide, bound to the context passed in rather
 * than the view's.
 */
package com.dalbetix.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载等小工具。
 */
public class Utils {

    /** 按网址加载图片到 ImageView（交给 Glide） */
    public static void setImgView4Url(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }
}
