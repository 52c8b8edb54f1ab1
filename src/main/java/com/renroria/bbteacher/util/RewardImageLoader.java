package com.renroria.bbteacher.util;

import android.content.Context;
import android.widget.ImageView;

import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.views.banner.loader.ImageLoader;
import com.renroria.bbteacher.R;

/**
 * 兑换商品详情的轮播图：商品图铺满整屏宽，直角，加载前和加载失败时显示默认图。
 */
public class RewardImageLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageFetcher.loadImage(path == null ? null : String.valueOf(path), imageView, R.drawable.default_image, 0);
    }
}
