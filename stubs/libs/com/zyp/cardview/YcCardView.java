// Stand-in for YcCardView 1.0 (com.zyp.cardview.YcCardView), which no registry serves: a CardView (the
// original adds coloured shadows, which this stand-in leaves to CardView's own elevation shadow).
package com.zyp.cardview;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

public class YcCardView extends CardView {

    public YcCardView(Context context) {
        super(context);
    }

    public YcCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YcCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
