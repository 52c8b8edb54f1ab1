package com.hhixtech.lib.views;

import android.content.Context;

/**
 * Like {@link StickHeaderDecoration}, but minds the rows the adapter has collapsed (hideItem is
 * true): collapsed rows get no header space, and when a group's first row is collapsed, the header
 * is drawn above the group's first shown row.
 */
public class StickHeaderDecoration2 extends StickHeaderDecoration {

    /** Same contract as StickHeaderDecoration.OnAdapterInfoListener. */
    public interface OnAdapterInfoListener extends StickHeaderDecoration.OnAdapterInfoListener {
    }

    public StickHeaderDecoration2(Context context, OnAdapterInfoListener info) {
        super(context, info, true);
    }
}
