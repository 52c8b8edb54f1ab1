package com.hhixtech.lib.filemanager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.hhixtech.lib.R;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.reconsitution.aliupload.AliUploadInterface;
import com.hhixtech.lib.reconsitution.aliupload.AliUploadManager;
import com.hhixtech.lib.reconsitution.entity.AliConfigBean;
import com.hhixtech.lib.reconsitution.gson.GsonUtil;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Base class of screens that upload files. A subclass puts the files to upload in upload, shows the
 * upload progress dialog (mProgressDialog.showUpLoadProgressDialog), then calls aliUpload(): the
 * files go to cloud storage through AliUploadManager, and the percentage in the progress dialog
 * follows; when all are done, onUpLoadSuccess is called on the main thread (each item's cosPath is
 * then its address); on failure the progress dialog is closed and a message shown. unitId names
 * this batch; aliUploadManager.stopTasks(unitId) stops it; an unfinished batch is stopped when the
 * screen closes.
 */
public abstract class BaseFileUploadActivity extends BaseActivity {

    protected AliUploadManager aliUploadManager;
    /** Files to upload */
    protected List<UploadPhotoInfo> upload = new ArrayList<>();
    /** Name of the current batch */
    protected String unitId;

    /** Percentage shown in the progress dialog */
    private int shownPercent = -1;

    private final AliUploadInterface uploadListener = new AliUploadInterface() {
        @Override
        public void onSuccess() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        onUpLoadSuccess(upload);
                    }
                }
            });
        }

        @Override
        public void onProgress(final boolean percentage, final long current, final long total) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPercent(total <= 0 ? 0 : (int) (current * 100 / total));
                }
            });
        }

        @Override
        public void onFailed(String objectKey, final String message, String errorCode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mProgressDialog != null) {
                        mProgressDialog.dissMissUploadProgressDialog();
                    }
                    ToastUtils.show(TextUtils.isEmpty(message) ? getString(R.string.lib_media_upload_failed)
                            : getString(R.string.lib_media_upload_failed) + "：" + message);
                }
            });
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aliUploadManager = new AliUploadManager();
        aliUploadManager.setAliUploadInterface(uploadListener);
    }

    /**
     * Uploads the files in upload; starts a new unitId when it is empty. The upload config is the
     * "file_config" saved after sign-in.
     */
    protected void aliUpload() {
        if (upload == null || upload.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(unitId)) {
            unitId = System.nanoTime() + "_" + new Random().nextLong();
        }
        // The caller has already shown 0%
        shownPercent = 0;
        AliConfigBean config = null;
        String configText = SharedPreferencesUtil.getStringValue(this, "file_config", "");
        if (!TextUtils.isEmpty(configText)) {
            try {
                config = GsonUtil.getGson().fromJson(configText, AliConfigBean.class);
            } catch (RuntimeException e) {
                config = null;
            }
        }
        aliUploadManager.uploadMultiFilesEnqueue(upload, true, unitId, false, config);
    }

    /**
     * All files in upload have been uploaded (main thread).
     */
    protected void onUpLoadSuccess(List<UploadPhotoInfo> urls) {
        shownPercent = -1;
    }

    /** Shows a new percentage in the progress dialog (only when the number changed) */
    private void showPercent(int percent) {
        if (isFinishing() || mProgressDialog == null || percent == shownPercent || percent >= 100) {
            return;
        }
        shownPercent = percent;
        mProgressDialog.showUpLoadProgressDialog(this, TAG, getString(R.string.lib_media_upload_progress, percent + "%"));
    }

    @Override
    protected void onDestroy() {
        if (aliUploadManager != null) {
            aliUploadManager.stopTasks(unitId);
            aliUploadManager.removeAliUploadInterface();
        }
        super.onDestroy();
    }
}
