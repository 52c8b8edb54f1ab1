package com.hhixtech.lib.views.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 轮播图把一张图（列表里的一项，通常是地址）显示到 ImageView 上的方式，由页面提供。
 */
public interface ImageLoader {
    void displayImage(Context context, Object path, ImageView imageView);
}
