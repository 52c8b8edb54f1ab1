package com.hhixtech.lib.views.banner;

/**
 * Which picture of the banner was tapped (from 0, counted in the picture list).
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
