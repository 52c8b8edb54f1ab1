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
 * 上传文件的界面的基类。子类把要传的文件放进 upload，显示上传进度框
 * （mProgressDialog.showUpLoadProgressDialog），再调 aliUpload()：文件经 AliUploadManager 传到云存储，
 * 进度框里的百分比跟着变；全部传完后在主线程上回调 onUpLoadSuccess（每项的 cosPath 已是它的地址），
 * 失败时关掉进度框并提示。unitId 是这一批的名字，停止这一批用 aliUploadManager.stopTasks(unitId)；
 * 界面关闭时没传完的一批会停掉。
 */
public abstract class BaseFileUploadActivity extends BaseActivity {

    protected AliUploadManager aliUploadManager;
    /** 要上传的文件 */
    protected List<UploadPhotoInfo> upload = new ArrayList<>();
    /** 当前这一批的名字 */
    protected String unitId;

    /** 进度框里正显示的百分比 */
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
     * 上传 upload 里的文件；unitId 为空时新起一个。上传配置用登录后保存的 "file_config"。
     */
    protected void aliUpload() {
        if (upload == null || upload.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(unitId)) {
            unitId = System.nanoTime() + "_" + new Random().nextLong();
        }
        // 调用方先显示了 0%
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
     * upload 里的文件都传完了（主线程）。
     */
    protected void onUpLoadSuccess(List<UploadPhotoInfo> urls) {
        shownPercent = -1;
    }

    /** 进度框换上新的百分比（只在数字变了时） */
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
