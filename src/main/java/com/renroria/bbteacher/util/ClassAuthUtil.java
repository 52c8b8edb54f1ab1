/*
 * Decides where a teacher goes next when publishing a notice, task, survey or clock-in, based on a
 * publish-permission response. Callers first set the optional class entity and dialog listener,
 * then call classAuth with the response and a numeric type: 1 notice, 2 task, 3 survey, 4
 * clock-in. An authorized user with a real class is sent straight to the matching screen. One
 * without a real class gets a dialog offering to create a class or try a demo class. An
 * unauthorized user sees the server's message. Navigation happens either by starting activities or
 * through PublishAuthListener callbacks.
 */
package com.renroria.bbteacher.util;

import android.content.Intent;
import android.text.TextUtils;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.entity.NoticeAuthEntity;
import com.hhixtech.lib.entity.User;
import com.hhixtech.lib.event.CreateClassEvent;
import com.hhixtech.lib.event.EventPoster;
import com.hhixtech.lib.utils.DialogUtils;
import com.renroria.bbteacher.entity.ClassEntity;
import com.renroria.bbteacher.ui.activitys.clockin.ClockInTemplateActivity;
import com.renroria.bbteacher.ui.activitys.clockin.ClockInTemplateDetailActivity;
import com.renroria.bbteacher.ui.activitys.home.NoticeCreateActivity;
import com.renroria.bbteacher.ui.activitys.home.TaskCreateActivity;
import com.renroria.bbteacher.ui.activitys.survey.SurveyWebActivity;

public class ClassAuthUtil {
    /**
     * Class passed as the class_entity extra on the real-class path. When it is null, those
     * screens open with no preselected class. The demo path ignores it and builds its own entity.
     */
    private ClassEntity classEntity;
    public static final int NOTICE_UNSENT_TIPS_MAXNUM = 3;

    /**
     * Notified after the no-real-class dialog is requested; may be null.
     */
    private OnShowNoRealClassDialogListener showNoRealClassDialogListener;


    public void setShowNoRealClassDialogListener(OnShowNoRealClassDialogListener showNoRealClassDialogListener) {
        this.showNoRealClassDialogListener = showNoRealClassDialogListener;
    }

    /**
     * Shorthand with an empty clockId, so type 4 always opens the clock-in template list instead
     * of a detail page.
     */
    public void classAuth(BaseActivity activity, DialogUtils mProgressDialog, User mUser, NoticeAuthEntity data, int type, boolean fromHome, PublishAuthListener authListener) {
        classAuth(activity, mProgressDialog, mUser, data, type, "", fromHome, authListener);
    }

    /**
     * 发布通知的鉴权 和 班级鉴权
     *
     * @param activity        当前activity;
     * @param mProgressDialog 弹出框工具类;
     * @param mUser           user的缓存;
     * @param data            鉴权接口回来的数据;
     * @param authListener    创建班级的接口回调;
     */
    public void classAuth(BaseActivity activity, DialogUtils mProgressDialog, User mUser, NoticeAuthEntity data, int type, String clockId, boolean fromHome, PublishAuthListener authListener) {
        // If any of these is missing, the call silently does nothing: no dialog and no callback.
        if (activity == null || data == null || mProgressDialog == null || mUser == null) {
            return;
        }

        if (data.isIsauth()) {
            if (data.isHasrealclass()) {
                // Type 1 only delegates to the listener, so nothing happens when the listener is
                // null. Types other than 1 to 4 also do nothing.
                if (type == 1) {
                    if (authListener != null) {
                        authListener.toNoticeTemp();
                    }
                } else if (type == 2) {
                    Intent intent = new Intent(activity, TaskCreateActivity.class);
                    if (classEntity != null) {
                        intent.putExtra("class_entity", classEntity);
                    }
                    activity.startActivity(intent);
                    activity.startTransation();
                } else if (type == 3) {
                    Intent intent = new Intent(activity, SurveyWebActivity.class);
                    if (classEntity != null) {
                        intent.putExtra("class_entity", classEntity);
                    }
                    activity.startActivity(intent);
                } else if (type == 4) {
                    // An empty or null clockId opens the template list. Otherwise the detail
                    // screen for that id opens.
                    if (TextUtils.isEmpty(clockId)) {
                        Intent intent = new Intent(activity, ClockInTemplateActivity.class);
                        if (classEntity != null) {
                            intent.putExtra("class_entity", classEntity);
                        }
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, ClockInTemplateDetailActivity.class);
                        if (classEntity != null) {
                            intent.putExtra("class_entity", classEntity);
                        }
                        intent.putExtra("id", clockId);
                        activity.startActivity(intent);
                    }

                }
            } else {
                // Confirm leads to class creation and cancel leads to a demo class. When fromHome
                // is set, creation is broadcast as an event; otherwise it goes to the caller's
                // listener.
                mProgressDialog.showHasNoRealClassDialog(activity, "你还没有班级", "添加班级后可以发布或查看班内老师发布的班级动态", "先去体验", "立即添加", "showHasNoRealClassDialog", new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        if (fromHome) {
                            EventPoster.post(new CreateClassEvent());
                        } else {
                            if (authListener != null) {
                                authListener.toCreateClass();
                            }
                        }
                    }

                    @Override
                    public void onCancle() {
                        // Builds a fresh demo entity from the user's virtual class id. This local
                        // entity hides the classEntity field.
                        ClassEntity classEntity = new ClassEntity();
                        NewClassEntity virtualClassEntity = BaseApplication.getInstance().getVirtualClassEntity();
                        classEntity.class_id = mUser.virtualClassId;
                        // Without virtual class details, only the name labels are set and
                        // checkedCount keeps its default.
                        if (virtualClassEntity != null) {
                            classEntity.classTag = virtualClassEntity.name + "(全班学生)";
                            classEntity.class_name = "演示班";
                            classEntity.checkedCount = virtualClassEntity.real_student_count;
                            // Notices also reach teachers, so the teacher count is added. For
                            // example, 30 students and 3 teachers give checkedCount 33 here, while
                            // the other types keep 30.
                            if (type == 1) {
                                classEntity.classTag = virtualClassEntity.name + "(全班师生)";
                                classEntity.checkedCount = classEntity.checkedCount + virtualClassEntity.counts.teacher_count;
                            }

                        } else {
                            classEntity.classTag = "演示班";
                            classEntity.class_name = "演示班";
                        }

                        // Each type marks which groups of the demo class are preselected. Notices
                        // and surveys select the class with all teachers and children; tasks and
                        // clock-in templates select only all children.
                        if (type == 1) {
                            Intent intent = new Intent(activity, NoticeCreateActivity.class);
                            classEntity.isChecked = true;
                            classEntity.isTeachersAllChecked = true;
                            classEntity.isChildrenAllChecked = true;
                            intent.putExtra("class_entity", classEntity);
                            activity.startActivity(intent);
                            activity.startTransation();
                        } else if (type == 2) {
                            Intent intent = new Intent(activity, TaskCreateActivity.class);
                            classEntity.isChildrenAllChecked = true;
                            intent.putExtra("class_entity", classEntity);
                            activity.startActivity(intent);
                            activity.startTransation();
                        } else if (type == 3) {
                            Intent intent = new Intent(activity, SurveyWebActivity.class);
                            classEntity.isChecked = true;
                            classEntity.isTeachersAllChecked = true;
                            classEntity.isChildrenAllChecked = true;
                            intent.putExtra("class_entity", classEntity);
                            activity.startActivity(intent);
                        } else if (type == 4) {
                            if (TextUtils.isEmpty(clockId)) {
                                Intent intent = new Intent(activity, ClockInTemplateActivity.class);
                                classEntity.isChildrenAllChecked = true;
                                intent.putExtra("class_entity", classEntity);
                                activity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(activity, ClockInTemplateDetailActivity.class);
                                intent.putExtra("id", clockId);
                                activity.startActivity(intent);
                            }
                        }
                    }
                });
                // Runs right after the dialog is requested, before the user picks a button.
                if (showNoRealClassDialogListener != null) {
                    showNoRealClassDialogListener.onShow();
                }
            }
        } else {
            // Without permission, the server's message is shown in a single-button dialog.
            mProgressDialog.showSingleBtnDialog(activity, data.getMessage(), activity.getLocalClassName(), null);
        }
    }

    /**
     * Lets the caller handle the notice-template step and the class-creation step itself.
     */
    public interface PublishAuthListener {

        void toNoticeTemp();

        void toCreateClass();
    }


    public void setClassEntity(ClassEntity classEntity) {
        this.classEntity = classEntity;
    }

    public interface OnShowNoRealClassDialogListener {
        void onShow();
    }
}
