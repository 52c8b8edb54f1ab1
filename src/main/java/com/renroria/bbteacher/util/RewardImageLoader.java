package com.renroria.bbteacher.util;

import android.content.Context;
import android.widget.ImageView;

import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.views.banner.loader.ImageLoader;
import com.renroria.bbteacher.R;

/**
 * Banner of the redeemable item details: the item picture fills the full screen width, square
 * corners; the default picture shows before loading and when loading fails.
 */
public class RewardImageLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageFetcher.loadImage(path == null ? null : String.valueOf(path), imageView, R.drawable.default_image, 0);
    }
}
