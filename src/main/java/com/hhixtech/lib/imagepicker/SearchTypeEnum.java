package com.hhixtech.lib.imagepicker;

/**
 * 选图时搜索的媒体类型（放进 Intent 的 "search_type_enum"）
 */
public final class SearchTypeEnum {
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int IMAGE_VIDEO = 3;

    private SearchTypeEnum() {
    }
}
