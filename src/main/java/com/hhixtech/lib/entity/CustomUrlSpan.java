package com.hhixtech.lib.entity;

import android.text.style.URLSpan;
import android.view.View;

/**
 * 动态正文里可点的链接：点击交给 HyperLinkClickListener，而不是直接打开浏览器。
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
     * 点了链接
     */
    public interface HyperLinkClickListener {
        void onClick(String url);
    }
}
