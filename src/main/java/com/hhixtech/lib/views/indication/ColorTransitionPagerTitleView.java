package com.hhixtech.lib.views.indication;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Tab title: while paging, the text colour fades between the normal colour and the selected colour.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(blend(mSelectedColor, mNormalColor, leavePercent));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(blend(mNormalColor, mSelectedColor, enterPercent));
    }

    /** The colour fraction of the way from start to end, channel by channel. */
    private static int blend(int start, int end, float fraction) {
        int a = blendChannel(start >>> 24, end >>> 24, fraction);
        int r = blendChannel((start >> 16) & 0xFF, (end >> 16) & 0xFF, fraction);
        int g = blendChannel((start >> 8) & 0xFF, (end >> 8) & 0xFF, fraction);
        int b = blendChannel(start & 0xFF, end & 0xFF, fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int blendChannel(int start, int end, float fraction) {
        return (int) (start + (end - start) * Math.max(0f, Math.min(1f, fraction)));
    }
}
