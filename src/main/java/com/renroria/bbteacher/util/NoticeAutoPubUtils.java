/*
 * Fetches a notice template through NoticeTempPresenter, with this class as its view, and keeps
 * the result. It can show the template's title and content in a guide dialog, or publish it as a
 * notice to one class. The presenter is registered as a lifecycle observer of the activity, and
 * onGetNoticeTempSuccess stores the template along with its image files converted to
 * UploadPhotoInfo. showClassGuideDialog and publishNoticeTemplate rely on that stored template, so
 * a successful fetch has to come first. Publishing builds the request parameters off the main
 * thread in PublishTask and posts them with HttpApiUtils.
 */
package com.renroria.bbteacher.util;

import android.os.AsyncTask;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.download.packdownload.FileManager;
import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity;
import com.hhixtech.lib.reconsitution.present.main.MainContract;
import com.hhixtech.lib.reconsitution.present.main.NoticeTempPresenter;
import com.hhixtech.lib.utils.ToastUtils;
import com.renroria.bbteacher.entity.ClassEntity;
import com.renroria.bbteacher.ui.dialog.DialogCreateClassGuide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeAutoPubUtils implements MainContract.INoticeTempView<NoticeDetailEntity> {

    private BaseActivity baseActivity = null;
    private String TAG = getClass().getSimpleName();
    private NoticeTempPresenter noticeTempPresenter = null;
    private DialogCreateClassGuide mDialogClassGuide = null;
    private NoticeDetailEntity noticeDetailEntity = null;
    /**
     * Volatile because PublishTask reads it on a background thread while fetch results replace it
     * on the callback thread. The list is only ever swapped whole, never edited in place.
     */
    private volatile List<UploadPhotoInfo> mPhotoDatas = new ArrayList<>();

    public NoticeAutoPubUtils(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        noticeTempPresenter = new NoticeTempPresenter(this);
        this.baseActivity.addLifeCyclerObserver(noticeTempPresenter);
    }

    public void getNoticeTemp() {
        noticeTempPresenter.getNoticeTemp();
    }

    /**
     * With no template stored, this only starts a fetch. onGetNoticeTempSuccess stores the result
     * without opening the dialog, so the dialog appears on a later call.
     */
    public void showNoticeTempDialog() {
        if (null != noticeDetailEntity && null != noticeDetailEntity.info) {
            showClassGuideDialog(TAG);
        } else {
            noticeTempPresenter.getNoticeTemp();
        }
    }

    /**
     * Returns silently when no template is stored. The task captures the current template, but it
     * reads the photo list from mPhotoDatas only when the background work runs.
     */
    public void publishNoticeTemplate(NewClassEntity classEntity) {
        if (null == noticeDetailEntity || null == noticeDetailEntity.info) return;
        new PublishTask(noticeDetailEntity, classEntity).execute();
    }

    /**
     * Expects noticeDetailEntity and its info to be non-null; showNoticeTempDialog checks this
     * before calling. Any earlier dialog is dismissed first, so only one instance stays attached.
     * The parameter, not the field, becomes the fragment tag.
     */
    public void showClassGuideDialog(String TAG) {
        if (null != mDialogClassGuide) {
            mDialogClassGuide.dismissAllowingStateLoss();
            mDialogClassGuide = null;
        }
        mDialogClassGuide = new DialogCreateClassGuide();
        mDialogClassGuide.setStrTitle(noticeDetailEntity.info.ann_title);
        mDialogClassGuide.setStrContent(noticeDetailEntity.info.ann_content);
        mDialogClassGuide.show(baseActivity.getSupportFragmentManager().beginTransaction(), TAG);
    }

    public void dissMissGuideDialog() {
        // A dialog that is not both visible and resumed is neither dismissed nor cleared, so the
        // reference is kept.
        if (null != mDialogClassGuide && mDialogClassGuide.isVisible() && mDialogClassGuide.isResumed()) {
            mDialogClassGuide.dismissAllowingStateLoss();
            mDialogClassGuide = null;
        }
    }

    @Override
    public void onStartGetNoticeTemp() {

    }

    @Override
    public void onGetNoticeTempSuccess(NoticeDetailEntity bean) {
        // A null bean leaves the previous template and photos in place. A template without files
        // resets the photos to an empty list, so images from an earlier template are not published
        // with it.
        if (null != bean) {
            noticeDetailEntity = bean;
            List<NoticeDetailEntity.FilesBean> filesBeanList = bean.files;
            if (null != filesBeanList && !filesBeanList.isEmpty()) {
                setNoticeTemplatePhoto(filesBeanList);
            } else {
                mPhotoDatas = new ArrayList<>();
            }
        }
    }

    @Override
    public void onGetNoticeTempFailed(int errCode, String errMsg) {
        ToastUtils.show(errMsg);
    }

    /**
     * Only files typed "image" are kept. Null entries are skipped, and a fresh list replaces the
     * old one so results never accumulate across fetches.
     */
    private void setNoticeTemplatePhoto(List<NoticeDetailEntity.FilesBean> extras) {
        int fSize = extras.size();
        UploadPhotoInfo uploadPhotoInfo;
        NoticeDetailEntity.FilesBean filesBean;
        List<UploadPhotoInfo> photoDatas = new ArrayList<>();
        for (int i = 0; i < fSize; i++) {
            filesBean = extras.get(i);
            if (filesBean == null) continue;
            if ("image".equals(filesBean.annf_typedesc)) {
                uploadPhotoInfo = new UploadPhotoInfo();
                uploadPhotoInfo.url = filesBean.annf_url;
                uploadPhotoInfo.id = filesBean.annf_id;
                uploadPhotoInfo.filePath = filesBean.annf_url;
                uploadPhotoInfo.fileLength = filesBean.annf_size;
                uploadPhotoInfo.cosPath = filesBean.annf_relativeurl;
                uploadPhotoInfo.extendName = FileManager.getExtensionName(uploadPhotoInfo.url);
                photoDatas.add(uploadPhotoInfo);
            }
        }
        // The reference is assigned only once the list is complete. Through the volatile field,
        // PublishTask's thread therefore sees either the old list or the finished new one.
        mPhotoDatas = photoDatas;
    }

    private void gotoPublishNotice(NoticeDetailEntity detailEntity, ArrayList<ClassEntity> classEntityArrayList) {
        NoticeHelpUtils helpUtils = new NoticeHelpUtils();
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("type", "1");
        requestParams.put("title", detailEntity.info.ann_title);
        requestParams.put("content", detailEntity.info.ann_content);
        //一律传files
        helpUtils.buildFilesParamsNew(requestParams, mPhotoDatas, false);
        // No children or teachers are passed, so objectids and teaobjectids go out as empty
        // strings. With parseLocationType 1 and the flags PublishTask sets, the class record reads
        // class_id:class_name:0:0:1.
        helpUtils.buildSendtoParams(requestParams, classEntityArrayList, null, null, 1);
        HttpApiUtils.post("v1/api/notify/new", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String msg) {

            }

            @Override
            public void onFailure(int statusCode, String bbsHttpApiResponse, Throwable throwable, ProxyInfo proxyInfo) {

            }
        });
    }

    public void onDestroy() {
        dissMissGuideDialog();
    }

    class PublishTask extends AsyncTask<String, Integer, String> {
        private NoticeDetailEntity detailEntity = null;
        private NewClassEntity classEntity = null;

        public PublishTask(NoticeDetailEntity detailEntity, NewClassEntity classEntity) {
            this.detailEntity = detailEntity;
            this.classEntity = classEntity;
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on the AsyncTask worker thread, so building the parameters and the post call
            // happen off the main thread. The single converted class gets isChecked false,
            // teachers-all false and children-all true.
            ArrayList<ClassEntity> classEntityArrayList = new ArrayList<>();
            ClassEntity classEntity1 = ClassEntity.toClassEntity(classEntity);
            classEntity1.isChecked = false;
            classEntity1.isTeachersAllChecked = false;
            classEntity1.isChildrenAllChecked = true;
            classEntityArrayList.add(classEntity1);
            gotoPublishNotice(detailEntity, classEntityArrayList);
            return null;
        }

        @Override
        protected void onPostExecute(String pEntity) {
        }
    }
}
