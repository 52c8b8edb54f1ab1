package com.hhixtech.lib.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.hhixtech.lib.base.BaseFragment;
import com.hhixtech.lib.base.ClockInSubmitHelper;
import com.hhixtech.lib.entity.UploadPhotoInfo;

import java.util.ArrayList;

/**
 * Fragment twin of BaseForClockInActivity: showSubmitDialog lets the teacher take or pick the
 * photos first, then gotoClockInActivity opens the submit screen with them in submitPhotos.
 * <p>
 * The camera answers the host activity, which hands its results on to this fragment.
 */
public abstract class BaseForClockInFragment extends BaseFragment {

    /** perWhat value of the camera permission asked for a submission photo. */
    private static final int PER_TAKE_PHOTO = 2;

    /** What the pending permission request is for (the subclass uses its own values). */
    protected int perWhat;
    /** The photos taken or picked for the submission. */
    protected ArrayList<UploadPhotoInfo> submitPhotos = new ArrayList<>();

    /** Opens the submit screen for the chosen item, with submitPhotos. */
    protected abstract void gotoClockInActivity();

    /** Sets up the photo picker; call once from the fragment's view set-up. */
    protected void initPicker() {
        ClockInSubmitHelper.initPicker();
    }

    /**
     * Offers taking a photo or picking photos for the submission (moduleType 4 a clock-in, else a
     * task reply); once they are back, gotoClockInActivity runs.
     */
    protected void showSubmitDialog(int moduleType) {
        if (getActivity() == null) {
            return;
        }
        ClockInSubmitHelper.showSubmitDialog(getActivity(), mProgressDialog, moduleType, new Runnable() {
            @Override
            public void run() {
                perWhat = PER_TAKE_PHOTO;
                requestPermissions("拍照需要获取相机权限，请点击允许", new String[]{Manifest.permission.CAMERA});
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    startActivityForResult(ClockInSubmitHelper.pickPhotosIntent(getActivity()),
                            ClockInSubmitHelper.REQUEST_SELECT_PHOTO);
                }
            }
        });
    }

    @Override
    protected void hasPermissionsDo() {
        super.hasPermissionsDo();
        if (perWhat == PER_TAKE_PHOTO && getActivity() != null) {
            perWhat = 0;
            ClockInSubmitHelper.takePhoto(getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<UploadPhotoInfo> photos = ClockInSubmitHelper.photosFromResult(requestCode, resultCode, data);
        if (photos != null) {
            submitPhotos.clear();
            submitPhotos.addAll(photos);
            gotoClockInActivity();
        }
    }
}
