package com.hhixtech.lib.imagepicker;

/**
 * Media type searched when picking images (put in the Intent as "search_type_enum").
 */
public final class SearchTypeEnum {
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int IMAGE_VIDEO = 3;

    private SearchTypeEnum() {
    }
}
