/*
 * Turns a notice template into a guided publish flow for the host activity. When the template has
 * target classes and an info block, an unsent-notice dialog is shown. Its OK button posts the
 * notice to the server in batches of up to five classes, and its other button opens the notice
 * editor. The template's image attachments are converted into upload records in mPhotoDatas, and
 * every batch request reads them. Those records are rebuilt synchronously right after the dialog
 * is shown, so they are ready before the user can tap OK. Each request is recorded so onDestroy
 * can cancel it and close the dialog.
 */
package com.renroria.bbteacher.util;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.download.packdownload.FileManager;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.entity.User;
import com.hhixtech.lib.event.DynamicEvent;
import com.hhixtech.lib.event.EventPoster;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity;
import com.hhixtech.lib.utils.DialogUtils;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ClassEntity;
import com.renroria.bbteacher.ui.activitys.home.NoticeCreateActivity;
import com.renroria.bbteacher.ui.dialog.DialogNoticeUnsentClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 通知模板公共处理类
 */
public class NoticeTemplateUtil {
    /**
     * Serves as the Context for intents and as the fragment host for the dialog, and is cast to
     * BaseActivity for startTransation, so a plain AppCompatActivity would raise
     * ClassCastException on those paths.
     */
    private AppCompatActivity activity;
    private User mUser;
    private Call<String> mCommCall = null;
    private List<Call<String>> mCommCalls = new ArrayList<>();
    private BaseApplication app;
    private String TAG = getClass().getSimpleName();
    private DialogUtils mProgressDialog = null;
    /**
     * The only dialog this helper tracks; each showUnsentGuideDialog call replaces it.
     */
    private DialogNoticeUnsentClass mDialogUnsentClass = null;
    /**
     * Read only when a dialog is built, so changing it does not affect a dialog that is already
     * showing.
     */
    private boolean isDialogSingleBtn = false;
    /**
     * Image attachments of the most recently handled template; every batch in a publish run sends
     * this same list.
     */
    private List<UploadPhotoInfo> mPhotoDatas = new ArrayList<>();

    public NoticeTemplateUtil(AppCompatActivity activity) {
        this.activity = activity;
        this.app = BaseApplication.getInstance();
        // Fetched once at construction; when null, the tip counter in showUnsentGuideDialog is
        // skipped.
        this.mUser = app.getUser_2();
        mProgressDialog = new DialogUtils();
    }

    public void setDialogSingleBtn(boolean dialogSingleBtn) {
        isDialogSingleBtn = dialogSingleBtn;
    }

    /**
     * A null template or an empty class list sends the user straight to the notice editor.
     * Otherwise the guide dialog is shown only if info is present, and its display is always
     * counted.
     */
    public void dealNoticeTemplateData(final NoticeDetailEntity detailEntity) {
        if (detailEntity == null || detailEntity.classlist == null || detailEntity.classlist.isEmpty()) {
            if (activity != null) {
                Intent intent = new Intent(activity, NoticeCreateActivity.class);
                activity.startActivity(intent);
                ((BaseActivity) activity).startTransation();
            }
            return;
        }

        final NoticeDetailEntity.InfoBean infoBean = detailEntity.info;
        if (infoBean != null) {
            showUnsentGuideDialog(detailEntity, infoBean, true);
        }

        mPhotoDatas.clear();
        List<NoticeDetailEntity.FilesBean> filesBeanList = detailEntity.files;
        if (filesBeanList != null && !filesBeanList.isEmpty()) {
            setNoticeTemplatePhoto(filesBeanList);
        }
    }

    /**
     * Same flow as the overload above, except that an empty template does nothing instead of
     * opening the editor, and the caller decides whether this display is counted.
     */
    public void dealNoticeTemplateData(final NoticeDetailEntity detailEntity, boolean counting) {
        if (detailEntity == null || detailEntity.classlist == null || detailEntity.classlist.isEmpty()) {
            return;
        }

        final NoticeDetailEntity.InfoBean infoBean = detailEntity.info;
        if (infoBean != null) {
            showUnsentGuideDialog(detailEntity, infoBean, counting);
        }

        // Cleared here because setNoticeTemplatePhoto runs only for a non-empty file list; without
        // this, a template with no files would publish the previous template's images.
        mPhotoDatas.clear();
        List<NoticeDetailEntity.FilesBean> filesBeanList = detailEntity.files;
        if (filesBeanList != null && !filesBeanList.isEmpty()) {
            setNoticeTemplatePhoto(filesBeanList);
        }
    }

    /**
     * Uses the same guard as dealNoticeTemplateData, so it returns true exactly when that method
     * would show the guide dialog.
     */
    public boolean hasNotSendAllRealClass(NoticeDetailEntity detailEntity) {
        if (detailEntity == null || detailEntity.classlist == null || detailEntity.classlist.isEmpty()) {
            return false;
        }

        final NoticeDetailEntity.InfoBean infoBean = detailEntity.info;
        if (infoBean != null) {
            return true;
        }
        return false;
    }

    /**
     * When counting and a user exists, a per-user counter stored under user_id +
     * "notice_unsent_tips_num" is incremented, for example from 2 to 3, and the global
     * isShowNoticeTemplate flag is cleared.
     */
    private void showUnsentGuideDialog(final NoticeDetailEntity detailEntity, final NoticeDetailEntity.InfoBean infoBean, boolean counting) {
        if (counting && mUser != null) {
            int tipsNum = SharedPreferencesUtil.getIntValue(app, mUser.user_id + "notice_unsent_tips_num", 0);
            tipsNum++;
            SharedPreferencesUtil.saveValue(app, mUser.user_id + "notice_unsent_tips_num", tipsNum);
            BaseApplication.isShowNoticeTemplate = false;
        }

        showUnsentGuideDialog(TAG, infoBean.ann_title, infoBean.ann_content, new DialogNoticeUnsentClass.BtnClickListener() {
            @Override
            public void onOK() {
                // The click arrives later than the check in the caller, so the class list is
                // checked again before publishing.
                if (detailEntity != null && detailEntity.classlist != null && !detailEntity.classlist.isEmpty()) {
                    cyclePublishNoticeTemplate(detailEntity, detailEntity.classlist);
                }
                BehaviourUtils.track("home_290_tzdemofb");
            }

            @Override
            public void onNew() {
                gotoNoticeCreateActivity();
            }
        });

        BehaviourUtils.track("notice_list_muban");
    }

    private void gotoNoticeCreateActivity() {
        if (activity != null) {
            Intent intent = new Intent(activity, NoticeCreateActivity.class);
            activity.startActivity(intent);
            ((BaseActivity) activity).startTransation();
        }
    }

    /**
     * Publishes recursively in batches of five. For 12 classes: classes 0–4 are posted, the thread
     * sleeps 200 ms, and the method recurses with 7; then classes 5–9 are posted, it sleeps, and
     * it recurses with the last 2. An empty list posts nothing. Each batch is a separate request
     * with its own progress dialog and toast.
     */
    private void cyclePublishNoticeTemplate(NoticeDetailEntity detailEntity, List<NoticeDetailEntity.ClassBean> allClassList) {
        int size = allClassList.size();
        if (size >= 5) {
            // subList is a view of the caller's list; it is only read before the remaining
            // elements are copied into a new list.
            List<NoticeDetailEntity.ClassBean> subClassList = allClassList.subList(0, 5);

            ArrayList<ClassEntity> classEntityArrayList = new ArrayList<>();
            for (NoticeDetailEntity.ClassBean classBean : subClassList) {
                classEntityArrayList.add(ClassEntity.toClassEntity(classBean));
            }
            gotoPublishNotice(detailEntity, classEntityArrayList);

            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            List<NoticeDetailEntity.ClassBean> lastClassList = new ArrayList<>();
            for (int i = 5; i < size; i++) {
                lastClassList.add(allClassList.get(i));
            }

            cyclePublishNoticeTemplate(detailEntity, lastClassList);
        } else if (size > 0) {
            ArrayList<ClassEntity> classEntityArrayList = new ArrayList<>();
            for (NoticeDetailEntity.ClassBean classBean : allClassList) {
                classEntityArrayList.add(ClassEntity.toClassEntity(classBean));
            }
            gotoPublishNotice(detailEntity, classEntityArrayList);
        }
    }

    /**
     * Keeps only non-null entries whose annf_typedesc is "image". Because the file already lives
     * on the server, its URL fills both url and filePath, and the extension is taken from that
     * URL.
     */
    private void setNoticeTemplatePhoto(List<NoticeDetailEntity.FilesBean> filesBeanList) {
        int fSize = filesBeanList.size();
        mPhotoDatas.clear();
        for (int i = 0; i < fSize; i++) {
            NoticeDetailEntity.FilesBean filesBean = filesBeanList.get(i);
            if (filesBean != null && "image".equals(filesBean.annf_typedesc)) {
                UploadPhotoInfo uploadPhotoInfo = new UploadPhotoInfo();
                uploadPhotoInfo.url = filesBean.annf_url;
                uploadPhotoInfo.id = filesBean.annf_id;
                uploadPhotoInfo.filePath = filesBean.annf_url;
                uploadPhotoInfo.fileLength = filesBean.annf_size;
                uploadPhotoInfo.cosPath = filesBean.annf_relativeurl;
                uploadPhotoInfo.extendName = FileManager.getExtensionName(uploadPhotoInfo.url);
                mPhotoDatas.add(uploadPhotoInfo);
            }
        }
    }

    /**
     * Sends type "1", the template title and content, the file parameters from mPhotoDatas and the
     * send-to parameters for this batch. Reading detailEntity.info here depends on this path being
     * reached only from a dialog shown for a non-null info. On success, a DynamicEvent create is
     * posted so listeners can refresh.
     */
    private void gotoPublishNotice(NoticeDetailEntity detailEntity, ArrayList<ClassEntity> classEntityArrayList) {
        mProgressDialog.showProgressDialog(activity, TAG);
        NoticeHelpUtils helpUtils = new NoticeHelpUtils();
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("type", "1");
        requestParams.put("title", detailEntity.info.ann_title);
        requestParams.put("content", detailEntity.info.ann_content);
        helpUtils.buildFilesParamsNew(requestParams, mPhotoDatas, false);
        helpUtils.buildSendtoParams(requestParams, classEntityArrayList, null, null, 1);
        // Every batch request is kept, so onDestroy cancels all batches.
        mCommCall = HttpApiUtils.post("v1/api/notify/new", requestParams
                , new ResultCallBack() {
                    @Override
                    public void onSuccess(String apiUrl, String response, String msg) {
                        mProgressDialog.dissMissProgressDialog();
                        ToastUtils.showIconCenter(R.drawable.toast_suss, "发布成功");
                        EventPoster.post(new DynamicEvent(1, DynamicEvent.Action.create));
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, Throwable throwable, ProxyInfo proxyInfo) {
                        mProgressDialog.dissMissProgressDialog();
                        ToastUtils.showIconCenter(R.drawable.toast_false, errorMessage);
                    }
                });
        mCommCalls.add(mCommCall);
    }

    /**
     * Public so callers can reuse the dialog with their own text and listener. Any previous dialog
     * is dismissed first, so only one is ever tracked.
     */
    public void showUnsentGuideDialog(String dialogTag, String strTitle, String strContent, DialogNoticeUnsentClass.BtnClickListener btnClickListener) {
        if (mDialogUnsentClass != null) {
            mDialogUnsentClass.dismissAllowingStateLoss();
            mDialogUnsentClass = null;
        }

        mDialogUnsentClass = new DialogNoticeUnsentClass();
        mDialogUnsentClass.setStrTitle(strTitle);
        mDialogUnsentClass.setStrContent(strContent);
        mDialogUnsentClass.setSingleBtn(isDialogSingleBtn);
        mDialogUnsentClass.setBtnClickListener(btnClickListener);
        mDialogUnsentClass.show(activity.getSupportFragmentManager().beginTransaction(), dialogTag);
    }

    /**
     * Dismisses only a visible, resumed dialog. Otherwise the reference is kept, and the next
     * showUnsentGuideDialog dismisses it.
     */
    public void dissMissUnsentDialog() {
        if (mDialogUnsentClass != null && mDialogUnsentClass.isVisible() && mDialogUnsentClass.isResumed()) {
            mDialogUnsentClass.dismissAllowingStateLoss();
            mDialogUnsentClass = null;
        }
    }

    /**
     * Closes the dialog, then cancels the latest request and every recorded batch. Clearing the
     * list leaves nothing for a later call to cancel.
     */
    public void onDestroy() {
        dissMissUnsentDialog();
        if (mCommCall != null) {
            mCommCall.cancel();
        }
        for (Call<String> call : mCommCalls) {
            if (call != null) {
                call.cancel();
            }
        }
        mCommCalls.clear();
    }
}
