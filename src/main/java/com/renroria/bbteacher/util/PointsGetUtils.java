/*
 * Opens the screen or action that matches a bonus-points task's jump code and runs the
 * invite-parents flow. dealBonusTask maps each jump string to an activity start plus a tracking
 * event. inviteParents loads the user's own non-virtual classes through ClassListPresenter, which
 * reports back to this object as its view. The result is cached, and then the class is either
 * shared directly or chosen by the user in a picker. Tapping the SMS box in the invite dialog
 * comes back through onClick to request the SMS permission, and msgInvitePar sends the invite
 * through that dialog. onDestroy cancels the presenter request and closes every window this object
 * opened.
 */
package com.renroria.bbteacher.util;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.entity.User;
import com.hhixtech.lib.ui.activitys.CourseWareActivity;
import com.hhixtech.lib.utils.DialogUtils;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.hhixtech.lib.views.CustomPopWindow;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.BonusPointsEntity;
import com.renroria.bbteacher.presenter.ClassContract;
import com.renroria.bbteacher.presenter.ClassListPresenter;
import com.renroria.bbteacher.ui.activitys.album.AlbumActivity;
import com.renroria.bbteacher.ui.activitys.bonuspoints.PointsInviteParentActivity;
import com.renroria.bbteacher.ui.activitys.classinfo.JoinClassActivity;
import com.renroria.bbteacher.ui.activitys.clockin.ClockInTemplateActivity;
import com.renroria.bbteacher.ui.activitys.common.WebViewActivity;
import com.renroria.bbteacher.ui.activitys.courseassessment.CourseAssessmentActivity;
import com.renroria.bbteacher.ui.activitys.home.NoticeCreateActivity;
import com.renroria.bbteacher.ui.activitys.home.TaskCreateActivity;
import com.renroria.bbteacher.ui.activitys.login.PerfectCreateClassActivity;
import com.renroria.bbteacher.ui.activitys.userinfo.PublishListActivity;
import com.renroria.bbteacher.view.CommonClassCheckDialog;
import com.renroria.bbteacher.view.CommonInviteDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 积分任务打开处理类
 */
public class PointsGetUtils implements View.OnClickListener, ClassContract.IMyClassListView<List<NewClassEntity>> {
    /**
     * Rebuilt on each showClassPopWithDarkBg call; kept so the menu items and onDestroy can
     * dismiss it.
     */
    private CustomPopWindow mCustomPopWindow;
    private CommonInviteDialog mInviteDialog;
    private User mUser;
    private Call<String> mCommCall;
    /**
     * Supplied by the caller and shared with it; shown while classes load and dismissed in both
     * presenter callbacks.
     */
    private DialogUtils mProgressDialog;
    private BaseActivity mContext;
    private String TAG;
    private ClassListPresenter classListPresenter;
    /**
     * Cache of classes the user owns; it stays null until a successful load with a non-null user,
     * and after that fetchMyClass no longer hits the network.
     */
    private List<NewClassEntity> mClassEntityList;
    /**
     * The pending consumer of a class load; a later fetch replaces it before the first load
     * answers.
     */
    private IClassFetchCallback callback;
    /**
     * Built once with the first list and callback it receives; later calls only show it again.
     */
    private CommonClassCheckDialog mClassCheckDialog;

    public PointsGetUtils(BaseActivity context, DialogUtils progressDialog, String tag) {
        this.mCommCall = null;
        this.mContext = context;
        this.mProgressDialog = progressDialog;
        this.TAG = tag;
        this.mUser = BaseApplication.getInstance().getUser_2();
        // The presenter takes this object as its view, so load results arrive in
        // onGetClassesSuccess and onGetClassesFailed.
        this.classListPresenter = new ClassListPresenter(this);
    }

    /**
     * A switch on a String throws NullPointerException for a null jump, and unknown codes do
     * nothing. Most "w"-prefixed codes open the same screen as their unprefixed pair and differ
     * only in the tracking id; wpubcall is the exception.
     */
    public void dealBonusTask(BonusPointsEntity.Task task) {
        switch (task.jump) {
            case "joinclass"://加入班级
                t("novice_banji_button");
                showClassPopWithDarkBg();
                break;
            // The only case that sends no tracking event.
            case "invitepar":
                mContext.startActivity(new Intent(mContext, PointsInviteParentActivity.class));
                break;
            case "pubnotify":
                t("novice_notice_button");
                mContext.startActivity(new Intent(mContext, NoticeCreateActivity.class));
                mContext.startTransation();
                break;
            case "wpubnotify":
                t("week_banji_button");
                mContext.startActivity(new Intent(mContext, NoticeCreateActivity.class));
                mContext.startTransation();
                break;
            case "pubcall":
                t("novice_daka_button");
                mContext.startActivity(new Intent(mContext, ClockInTemplateActivity.class));
                break;
            case "wpubcall":
                t("week_daka_button");
                // Both of these cases open PublishListActivity and differ only in the "index"
                // extra, 2 (the clock-in tab) here and 1 for "remarktask".
                Intent wClockInIntent = new Intent(mContext, PublishListActivity.class);
                wClockInIntent.putExtra("index", 2);
                mContext.startActivity(wClockInIntent);
                break;
            case "pubtask":
                t("novice_task_button");
                mContext.startActivity(new Intent(mContext, TaskCreateActivity.class));
                mContext.startTransation();
                break;
            case "wpubtask":
                t("week_task_button");
                mContext.startActivity(new Intent(mContext, TaskCreateActivity.class));
                mContext.startTransation();
                break;
            case "remarktask":
                t("week_taskpj_button");
                Intent wTaskIntent = new Intent(mContext, PublishListActivity.class);
                wTaskIntent.putExtra("index", 1);
                mContext.startActivity(wTaskIntent);
                break;
            case "upimg":
                t("novice_album_button");
                mContext.startActivity(new Intent(mContext, AlbumActivity.class));
                break;
            case "wupimg":
                t("week_album_button");
                mContext.startActivity(new Intent(mContext, AlbumActivity.class));
                break;
            case "perpare":
                t("novice_beike_button");
                CourseWareActivity.showCourseWareList(mContext);
                break;
            case "wperpare":
                t("week_beike_button");
                CourseWareActivity.showCourseWareList(mContext);
                break;
            case "classscore":
                t("novice_classroom_button");
                mContext.startActivity(new Intent(mContext, CourseAssessmentActivity.class));
                break;
            case "wclassscore":
                t("week_classroom_button");
                mContext.startActivity(new Intent(mContext, CourseAssessmentActivity.class));
                break;
            case "wpubreport"://成绩单
                t("week_cjd_button");
                // Reads the report card URL from preferences under user_id +
                // "report_card_web_url". With no user or an empty value, a toast is shown and no
                // page opens.
                String reportCardUrl = "";
                if (mUser != null) {
                    reportCardUrl = SharedPreferencesUtil.getStringValue(mContext, mUser.user_id + "report_card_web_url", "");
                }

                if (!TextUtils.isEmpty(reportCardUrl)) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("web_url", reportCardUrl);
                    mContext.startActivity(intent);
                } else {
                    ToastUtils.show("网络状态不佳，请重试");
                }
                break;
        }
    }

    /**
     * Exactly one owned class is shared at once. Zero or several classes go to the picker dialog,
     * so an empty list still shows the picker.
     */
    public void inviteParents() {
        t("novice_invite_button");
        fetchMyClass(new IClassFetchCallback() {
            @Override
            public void onData(List<NewClassEntity> dataList) {
                if (dataList.size() == 1) {
                    showShareDialog(dataList.get(0));
                } else {
                    showClassCheckDialog(dataList, new CommonClassCheckDialog.IClassCheckCallback() {
                        @Override
                        public void onCheck(NewClassEntity classEntity) {
                            showShareDialog(classEntity);
                        }
                    });
                }
            }
        });
    }

    /**
     * With a cached list and a callback, it answers synchronously. Otherwise it stores the
     * callback, shows progress and asks the presenter, which answers in onGetClassesSuccess.
     */
    private void fetchMyClass(IClassFetchCallback callback) {
        if (mClassEntityList == null || callback == null) {
            this.callback = callback;
            mProgressDialog.showProgressDialog(mContext, TAG);
            classListPresenter.getMyClassList();
        } else {
            callback.onData(mClassEntityList);
        }
    }

    /**
     * Bottom sheet with create-class, join-class and cancel items; each one dismisses the sheet
     * before acting.
     */
    private void showClassPopWithDarkBg() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_create_class, null);
        contentView.findViewById(R.id.menu1).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                mContext.startActivity(new Intent(mContext, PerfectCreateClassActivity.class));
            }
        });
        contentView.findViewById(R.id.menu2).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                mContext.startActivity(new Intent(mContext, JoinClassActivity.class));
            }
        });

        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
            }
        });

        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                .setView(contentView)
                .setAnimationStyle(R.style.shotcutDialogAnimation)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.5f)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create();
        mCustomPopWindow.setWidthMatchParent();
        // Anchored on the first child of the content view; if there is none, the sheet is built
        // but never shown.
        View rootView = ((ViewGroup) mContext.findViewById(android.R.id.content)).getChildAt(0);
        if (rootView != null) {
            mCustomPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * The dialog is created once with this object as its SMS click listener; later calls only swap
     * the class with resetClassEntity.
     */
    private void showShareDialog(NewClassEntity entity) {
        if (mInviteDialog == null) {
            mInviteDialog = new CommonInviteDialog(mContext, entity);
            mInviteDialog.setMsgShareClicklistener(this);
        } else {
            mInviteDialog.resetClassEntity(entity);
        }
        mInviteDialog.show();
    }

    /**
     * The dialog keeps the list and callback it was created with; later calls show it again.
     */
    private void showClassCheckDialog(List<NewClassEntity> dataList, CommonClassCheckDialog.IClassCheckCallback callback) {
        if (mClassCheckDialog == null) {
            mClassCheckDialog = new CommonClassCheckDialog(mContext, dataList, callback);
        }
        mClassCheckDialog.show();
    }

    /**
     * Only the SMS invite box is handled. The invite dialog is closed before BaseActivity asks for
     * SEND_SMS, so the permission prompt is not layered over it.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_msg_invite_box:
                if (mInviteDialog != null && mInviteDialog.isShowing()) {
                    mInviteDialog.dismiss();
                }
                mContext.requestPermissions("应用需要获取短信权限，请点击确定", new String[]{Manifest.permission.SEND_SMS});
                break;
        }
    }

    /**
     * Does nothing if the invite dialog has never been created.
     */
    public void msgInvitePar() {
        if (mInviteDialog != null) {
            mInviteDialog.msgInvite();
        }
    }

    @Override
    public void onStartGetClasses() {

    }

    /**
     * Keeps classes whose owner_id equals the user's user_id and that are not virtual. For
     * example, of three classes, one owned by someone else and one virtual, one remains, so
     * inviteParents shares it directly. With a null user an empty list is delivered and nothing is
     * cached, so the next fetch loads again. Without a pending callback, the data is dropped.
     */
    @Override
    public void onGetClassesSuccess(List<NewClassEntity> data) {
        mProgressDialog.dissMissProgressDialog();
        if (callback != null) {
            if (mUser == null) {
                callback.onData(new ArrayList<>());
                return;
            }
            List<NewClassEntity> asMasterList = new ArrayList<>();
            for (NewClassEntity entity : data) {
                if (mUser.user_id.equals(entity.owner_id) && !entity.virtual) {
                    asMasterList.add(entity);
                }
            }
            mClassEntityList = asMasterList;
            callback.onData(mClassEntityList);
        }
    }

    /**
     * The cache stays empty and the callback stays pending, so a later fetch retries the load.
     */
    @Override
    public void onGetClassesFailed(int code, String msg) {
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.show(msg);
    }

    /**
     * Skips empty ids so no blank event is tracked.
     */
    protected void t(String id) {
        if (!TextUtils.isEmpty(id)) {
            BehaviourUtils.track(id);
        }
    }

    /**
     * The presenter is cancelled and released only if its request is not already cancelled.
     * Dialogs are dismissed only while showing.
     */
    public void onDestroy() {
        if (mCommCall != null) {
            mCommCall.cancel();
        }
        if (classListPresenter != null && !classListPresenter.isCancelRequest()) {
            classListPresenter.cancelRequest();
            classListPresenter = null;
        }
        if (mCustomPopWindow != null) {
            mCustomPopWindow.dissmiss();
        }

        if (mInviteDialog != null && mInviteDialog.isShowing()) {
            mInviteDialog.dismiss();
        }
        if (mClassCheckDialog != null && mClassCheckDialog.isShowing()) {
            mClassCheckDialog.dismiss();
        }
    }

    /**
     * Receives the filtered class list from fetchMyClass, either from the cache or after the
     * presenter answers.
     */
    private interface IClassFetchCallback {
        void onData(List<NewClassEntity> dataList);
    }
}
