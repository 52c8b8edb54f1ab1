package com.hhixtech.lib.views;

import android.content.Context;

/**
 * 同 {@link StickHeaderDecoration}，但照顾适配器收起的行（hideItem 为 true）：收起的行不留头部空间，
 * 组的第一行收起时，头画在这组第一个显示的行上方。
 */
public class StickHeaderDecoration2 extends StickHeaderDecoration {

    /** Same contract as StickHeaderDecoration.OnAdapterInfoListener. */
    public interface OnAdapterInfoListener extends StickHeaderDecoration.OnAdapterInfoListener {
    }

    public StickHeaderDecoration2(Context context, OnAdapterInfoListener info) {
        super(context, info, true);
    }
}
