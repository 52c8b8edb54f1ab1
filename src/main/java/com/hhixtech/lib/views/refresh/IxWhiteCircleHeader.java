package com.hhixtech.lib.views.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * IxCircleHeader in white, for headers pulled over a coloured page top.
 */
public class IxWhiteCircleHeader extends IxCircleHeader {

    public IxWhiteCircleHeader(Context context) {
        this(context, null);
    }

    public IxWhiteCircleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setmTextColor(Color.WHITE);
    }
}
