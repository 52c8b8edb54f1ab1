package com.hhixtech.lib.entity;

import android.text.style.URLSpan;
import android.view.View;

/**
 * A tappable link in a feed item's text: a tap goes to the HyperLinkClickListener instead of
 * opening the browser directly.
 */
public class CustomUrlSpan extends URLSpan {
    private final HyperLinkClickListener listener;

    public CustomUrlSpan(String url, HyperLinkClickListener listener) {
        super(url);
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(getURL());
        } else {
            super.onClick(widget);
        }
    }

    /**
     * A link was tapped.
     */
    public interface HyperLinkClickListener {
        void onClick(String url);
    }
}
