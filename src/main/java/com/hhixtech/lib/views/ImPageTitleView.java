/*
 * Title bar built by inflating a layout into this view and keeping its title and shadow views.
 * Button clicks go to listeners set later through the setters. The handlers read the fields at
 * click time, so a listener may be set or replaced after construction, and a null one makes the
 * click do nothing.
 */
package com.hhixtech.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hhixtech.lib.R;

/**
 * Title bar of the IM tab: the title (which also tells the connection state), the contacts button
 * on the left and the new-discussion button on the right.
 */
public class ImPageTitleView extends RelativeLayout {

    private TextView mTitle;
    private View mShadow;
    private PageTitleView.IClick mContactListener;
    private PageTitleView.IClick mCreateListener;

    public ImPageTitleView(Context context) {
        this(context, null);
    }

    public ImPageTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImPageTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true puts the layout's views under this RelativeLayout, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.lib_base_im_page_title, this, true);
        mTitle = findViewById(R.id.lib_base_im_title);
        mShadow = findViewById(R.id.lib_base_im_shadow);
        // Clicks on the contacts button go to mContactListener, and clicks on the create button go
        // to mCreateListener.
        findViewById(R.id.lib_base_im_contact).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContactListener != null) {
                    mContactListener.onClick();
                }
            }
        });
        findViewById(R.id.lib_base_im_create).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCreateListener != null) {
                    mCreateListener.onClick();
                }
            }
        });
    }

    public void setImTitleName(String title) {
        mTitle.setText(title);
    }

    public void setShouldDrawShadow(boolean shouldDrawShadow) {
        // GONE rather than INVISIBLE, so the shadow takes no space when hidden.
        mShadow.setVisibility(shouldDrawShadow ? VISIBLE : GONE);
    }

    public void setImContactListener(PageTitleView.IClick listener) {
        mContactListener = listener;
    }

    public void setImCreateListener(PageTitleView.IClick listener) {
        mCreateListener = listener;
    }
}
