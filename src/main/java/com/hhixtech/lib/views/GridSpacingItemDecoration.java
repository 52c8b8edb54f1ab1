package com.hhixtech.lib.views;

/**
 * 网格等间距；与 {@link com.hhixtech.lib.imagepicker.view.GridSpacingItemDecoration} 是同一个东西。
 */
public class GridSpacingItemDecoration extends com.hhixtech.lib.imagepicker.view.GridSpacingItemDecoration {

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }
}
