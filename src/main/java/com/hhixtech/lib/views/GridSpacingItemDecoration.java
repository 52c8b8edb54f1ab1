package com.hhixtech.lib.views;

/**
 * Even spacing in a grid; the same thing as
 * {@link com.hhixtech.lib.imagepicker.view.GridSpacingItemDecoration}.
 */
public class GridSpacingItemDecoration extends com.hhixtech.lib.imagepicker.view.GridSpacingItemDecoration {

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }
}
