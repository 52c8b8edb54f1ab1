package com.hhixtech.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.entity.User;

/**
 * Answer drafts. An answer that a user began and did not submit is kept on the device, in the
 * preferences file "answer_local_draft" under the key "{user_id}_{type}_{id}" (type: the kind of
 * item answered, id: the item's id), so each account sees only its own drafts.
 */
public class AnswerLocalDraftUtils {
    private static final String FILE_NAME = "answer_local_draft";
    private static AnswerLocalDraftUtils instance = null;

    private AnswerLocalDraftUtils() {
    }

    public static synchronized AnswerLocalDraftUtils getInstance() {
        if (instance == null) {
            instance = new AnswerLocalDraftUtils();
        }
        return instance;
    }

    /**
     * True when the signed-in user has a non-empty draft for item id of this type.
     */
    public boolean hasDraft(String id, int type) {
        BaseApplication app = BaseApplication.getInstance();
        User user = app.getUser_2();
        String userId = user == null || user.user_id == null ? "" : user.user_id;
        SharedPreferences prefs = app.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return !TextUtils.isEmpty(prefs.getString(userId + "_" + type + "_" + id, null));
    }
}
