package com.hhixtech.lib.views.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * How the banner shows one picture (an item of the list, usually an address) in an ImageView,
 * supplied by the page.
 */
public interface ImageLoader {
    void displayImage(Context context, Object path, ImageView imageView);
}
