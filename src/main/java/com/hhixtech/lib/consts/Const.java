package com.hhixtech.lib.consts;

import android.os.Environment;

/**
 * Shared constants.
 */
public final class Const {
    /**
     * Video cache folder (cleared by "Clear cache" in settings). Ends with "/".
     */
    public static final String VIDEO_CACHE_DIR = Environment
            .getExternalStorageDirectory().getPath() + "/SuperTeacher/cache/video/";

    /**
     * Type names of the assistant's messages; the index is m_type - 1.
     */
    public static final String[] TYPE_MESSAGE = {
            "通知", "作业", "问卷", "请假", "相册", "班级", "讨论组",
            "系统消息", "双师课堂", "成绩单", "系统消息", "系统消息", "打卡"
    };

    private Const() {
    }
}
