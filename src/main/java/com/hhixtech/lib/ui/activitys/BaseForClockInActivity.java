package com.hhixtech.lib.ui.activitys;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.ClockInSubmitHelper;
import com.hhixtech.lib.entity.UploadPhotoInfo;

import java.util.ArrayList;

/**
 * A screen listing tasks and clock-ins that can be answered from the list: showSubmitDialog lets
 * the teacher take or pick the photos first, then gotoClockInActivity opens the submit screen with
 * them in submitPhotos.
 */
public abstract class BaseForClockInActivity extends BaseActivity {

    /** Reused by the screen for its navigation. */
    protected Intent intent;
    /** The photos taken or picked for the submission. */
    protected ArrayList<UploadPhotoInfo> submitPhotos = new ArrayList<>();

    /** The camera permission was asked for the photo of a submission. */
    private boolean mWaitCameraPermission;

    /** Opens the submit screen for the chosen item, with submitPhotos. */
    protected abstract void gotoClockInActivity();

    /** Sets up the photo picker; call once from initView. */
    protected void initPicker() {
        ClockInSubmitHelper.initPicker();
    }

    /**
     * Offers taking a photo or picking photos for the submission (moduleType 4 a clock-in, else a
     * task reply); once they are back, gotoClockInActivity runs.
     */
    protected void showSubmitDialog(int moduleType) {
        ClockInSubmitHelper.showSubmitDialog(this, mProgressDialog, moduleType, new Runnable() {
            @Override
            public void run() {
                mWaitCameraPermission = true;
                requestPermissions("拍照需要获取相机权限，请点击允许", new String[]{Manifest.permission.CAMERA});
            }
        }, new Runnable() {
            @Override
            public void run() {
                startActivityForResult(ClockInSubmitHelper.pickPhotosIntent(BaseForClockInActivity.this),
                        ClockInSubmitHelper.REQUEST_SELECT_PHOTO);
            }
        });
    }

    @Override
    protected void hasPermissionsDo() {
        super.hasPermissionsDo();
        if (mWaitCameraPermission) {
            mWaitCameraPermission = false;
            ClockInSubmitHelper.takePhoto(this);
        }
    }

    @Override
    protected void permissionsDeniedOrCancelDo() {
        super.permissionsDeniedOrCancelDo();
        mWaitCameraPermission = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<UploadPhotoInfo> photos = ClockInSubmitHelper.photosFromResult(requestCode, resultCode, data);
        if (photos != null) {
            submitPhotos.clear();
            submitPhotos.addAll(photos);
            gotoClockInActivity();
        }
    }
}
