package com.hhixtech.lib.views.banner;

/**
 * 点了轮播图的第几张（从 0 起，按图片列表算）。
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
