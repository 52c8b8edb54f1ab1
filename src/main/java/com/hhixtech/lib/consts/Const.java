package com.hhixtech.lib.consts;

import android.os.Environment;

/**
 * 公共常量
 */
public final class Const {
    /**
     * 视频缓存目录（设置里“清除缓存”会清掉）。以 "/" 结尾。
     */
    public static final String VIDEO_CACHE_DIR = Environment
            .getExternalStorageDirectory().getPath() + "/SuperTeacher/cache/video/";

    /**
     * 小助手消息的类型名，下标是 m_type - 1
     */
    public static final String[] TYPE_MESSAGE = {
            "通知", "作业", "问卷", "请假", "相册", "班级", "讨论组",
            "系统消息", "双师课堂", "成绩单", "系统消息", "系统消息", "打卡"
    };

    private Const() {
    }
}
