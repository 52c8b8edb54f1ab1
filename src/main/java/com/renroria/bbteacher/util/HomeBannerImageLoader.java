package com.renroria.bbteacher.util;

import android.content.Context;
import android.widget.ImageView;

import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.views.banner.loader.ImageLoader;
import com.renroria.bbteacher.R;

/**
 * Home banner: the picture address fills the view, with rounded corners; the default picture shows
 * before loading and when loading fails.
 */
public class HomeBannerImageLoader implements ImageLoader {

    private static final int CORNER_DP = 8;

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageFetcher.loadImage(path == null ? null : String.valueOf(path), imageView, R.drawable.default_image,
                DensityUtils.dp2px(context, CORNER_DP));
    }
}
