package com.hhixtech.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 页面底部的操作栏容器；横排子控件，背景白色。
 */
public class BottomLayout extends LinearLayout {

    public BottomLayout(Context context) {
        this(context, null);
    }

    public BottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(0xFFFFFFFF);
        }
    }
}
