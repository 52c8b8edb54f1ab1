package com.hhixtech.lib.utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Field;

/**
 * Helpers for SmartRefreshLayout.
 */
public class RefreshLayoutUtil {

    /**
     * Whether the layout was told there is no more data to load (setNoMoreData(true) or
     * finishLoadMoreWithNoMoreData()). SmartRefreshLayout keeps that flag in its protected field
     * mFooterNoMoreData and offers no getter, so the field is read directly.
     */
    public static boolean isNoMoreData(SmartRefreshLayout refreshLayout) {
        if (refreshLayout == null) {
            return false;
        }
        try {
            Field field = SmartRefreshLayout.class.getDeclaredField("mFooterNoMoreData");
            field.setAccessible(true);
            return field.getBoolean(refreshLayout);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            HhixLog.e("RefreshLayoutUtil", "isNoMoreData: " + e);
            return false;
        }
    }
}
