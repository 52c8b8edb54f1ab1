package com.renroria.appupdate;

import android.content.Context;

/**
 * 更新模块的小工具
 */
public class Utils {

    /**
     * 应用的包名。启动页用它做“已同意声明”标记的键。
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
