/*
 * Records a face photo for one person, either the teacher or a student. It first shows that
 * person's recording state, taken from the "data" extra or fetched from the server. The take and
 * pick buttons deliver a photo path to onActivityResult, which stores it and enables submit.
 * Submit uploads the photo, and handleReply turns the reply into a new state or a toast. Both Rx
 * subscribers are kept in fields so onDestroy can unsubscribe them and dismiss the progress
 * dialog.
 */
package com.hhixtech.lib.face;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.R;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.httpapi.ApiClient;
import com.hhixtech.lib.imagepicker.ImagePicker;
import com.hhixtech.lib.imagepicker.SearchTypeEnum;
import com.hhixtech.lib.imagepicker.bean.ImageItem;
import com.hhixtech.lib.imagepicker.ui.ImageGridActivity;
import com.hhixtech.lib.reconsitution.entity.UserHeadEntity;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import rx.Subscriber;

/**
 * Records a face photo: take one (or pick one from the album) frontal face photo and upload it, for
 * face recognition.
 * <ul>
 * <li>The teacher themself: "is_teacher" is true, "user_id" (else "cid", else the current user) is
 * the person recorded, "data" (UserHeadEntity) is the state looked up before coming in.</li>
 * <li>A student (opened from a web page): "child_uid" and "school_id"; the state is looked up
 * here.</li>
 * </ul>
 */
public class FaceRecordActivity extends BaseActivity {

    /**
     * This request code and the next one tell onActivityResult whether a result came from the
     * camera or from the album picker.
     */
    private static final int REQUEST_TAKE = 1201;
    private static final int REQUEST_PICK = 1202;

    private ImageView mPhoto;
    private TextView mState;
    private TextView mSubmit;

    private String mUserId;
    private String mChildUid;
    private String mSchoolId;
    /** The chosen photo */
    private String mPhotoPath;
    /**
     * Kept in fields only so onDestroy can unsubscribe any request still running.
     */
    private Subscriber<String> mStateSubscriber;
    private Subscriber<String> mUploadSubscriber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.lib_media_activity_face_record);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.lib_media_face_title);
        mPageTitle.hideMoreBtn();
        mPhoto = findViewById(R.id.lib_media_face_photo);
        mState = findViewById(R.id.lib_media_face_state);
        mSubmit = findViewById(R.id.lib_media_face_submit);
        findViewById(R.id.lib_media_face_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera opens from hasPermissionsDo, not from here.
                requestPermissions(getString(R.string.lib_media_camera_permission),
                        new String[]{Manifest.permission.CAMERA});
            }
        });
        findViewById(R.id.lib_media_face_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FaceRecordActivity.this, ImageGridActivity.class);
                intent.putExtra("search_type_enum", SearchTypeEnum.IMAGE);
                // The album returns at most one image, and onActivityResult uses only the first
                // item in any case.
                intent.putExtra("photo_limit", 1);
                startActivityForResult(intent, REQUEST_PICK);
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Submit stays disabled until a photo is chosen. It is enabled in onActivityResult and
        // disabled again after a successful upload.
        mSubmit.setEnabled(false);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mChildUid = intent.getStringExtra("child_uid");
        mSchoolId = intent.getStringExtra("school_id");
        // With child_uid present this is the student case, and mUserId stays null. Otherwise the
        // id falls back from user_id to cid to the signed-in user.
        if (TextUtils.isEmpty(mChildUid)) {
            mUserId = intent.getStringExtra("user_id");
            if (TextUtils.isEmpty(mUserId)) {
                mUserId = intent.getStringExtra("cid");
            }
            if (TextUtils.isEmpty(mUserId) && mUser != null) {
                mUserId = mUser.user_id;
            }
        }
        // A state handed in by the caller avoids a network lookup. Without one, the state is
        // fetched from the server.
        UserHeadEntity head = intent.getParcelableExtra("data");
        if (head != null) {
            showState(head.getStatus(), head.getErrorMsg());
        } else {
            fetchState();
        }
    }

    /**
     * The child id wins whenever it is set, so in the student case mUserId is never consulted.
     */
    private String targetId() {
        return TextUtils.isEmpty(mChildUid) ? mUserId : mChildUid;
    }

    private void fetchState() {
        UploadFaceUtil.fetchHeadState(targetId(), mStateSubscriber = new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed lookup only shows a toast, so the state text stays as it was.
                ToastUtils.show(getString(R.string.lib_media_network_failed));
            }

            @Override
            public void onNext(String body) {
                // Passing false means a successful lookup updates the state without the "uploaded"
                // toast and without resetting the chosen photo.
                handleReply(body, false);
            }
        });
    }

    /** "1" recorded, "0"/empty not recorded, negative shows the reason */
    private void showState(String status, String errorMsg) {
        // For example, status "-3" with an empty errorMsg falls through to the last branch and
        // shows the failure text with the generic upload-failed reason.
        if ("1".equals(status)) {
            mState.setText(R.string.lib_media_face_done);
        } else if (TextUtils.isEmpty(status) || "0".equals(status)) {
            mState.setText(R.string.lib_media_face_none);
        } else {
            mState.setText(getString(R.string.lib_media_face_failed,
                    TextUtils.isEmpty(errorMsg) ? getString(R.string.lib_media_upload_failed) : errorMsg));
        }
    }

    /**
     * The reply is {"code", "message", "result": {"status", "errorMsg"}}.
     *
     * @param afterUpload whether it is the reply to an upload; a success is then announced
     */
    private void handleReply(String body, boolean afterUpload) {
        JSONObject reply;
        try {
            // A body that is not valid JSON throws a RuntimeException, and that is reported the
            // same way as a reply with no code.
            reply = JSONObject.parseObject(body);
        } catch (RuntimeException e) {
            ToastUtils.show(getString(R.string.lib_media_bad_reply));
            return;
        }
        // The code is checked for presence first, so a reply without one is rejected rather than
        // treated as a number.
        if (reply == null || reply.getInteger("code") == null) {
            ToastUtils.show(getString(R.string.lib_media_bad_reply));
            return;
        }
        int code = reply.getIntValue("code");
        if (code == ApiClient.CODE_SUCCESS) {
            JSONObject result = reply.getJSONObject("result");
            showState(result == null ? null : result.getString("status"),
                    result == null ? null : result.getString("errorMsg"));
            if (afterUpload) {
                ToastUtils.show(getString(R.string.lib_media_face_uploaded));
                // Clearing the path and disabling submit stop the same photo being uploaded twice.
                // The next upload needs a new take or pick.
                mPhotoPath = null;
                mSubmit.setEnabled(false);
            }
        } else if (code == -2 || code == -3 || code == -4) {
            showState(String.valueOf(code), reply.getString("message"));
        } else {
            ToastUtils.show(reply.getString("message"));
        }
    }

    private void submit() {
        // The file is checked again here because it may have been removed since it was chosen.
        if (TextUtils.isEmpty(mPhotoPath) || !new File(mPhotoPath).exists()) {
            ToastUtils.show(getString(R.string.lib_media_face_choose_first));
            return;
        }
        // Needs either a child id or a user id. Both can be empty when there is no extra and no
        // signed-in user.
        if (TextUtils.isEmpty(targetId())) {
            ToastUtils.show(getString(R.string.lib_media_face_no_user));
            return;
        }
        // Both ids are passed as they are, so in the student case mUserId is null.
        UploadFaceUtil.uploadFace(mPhotoPath, mUserId, mChildUid, mSchoolId, mUploadSubscriber = new Subscriber<String>() {
            @Override
            public void onStart() {
                // The progress dialog opens when the subscription starts and closes on either
                // completion or error.
                mProgressDialog.showUpLoadProgressDialog(FaceRecordActivity.this, TAG,
                        getString(R.string.lib_media_face_uploading));
            }

            @Override
            public void onCompleted() {
                mProgressDialog.dissMissUploadProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                // The dialog is dismissed here as well, because after an error onCompleted does
                // not run.
                mProgressDialog.dissMissUploadProgressDialog();
                ToastUtils.show(getString(R.string.lib_media_network_failed));
            }

            @Override
            public void onNext(String body) {
                handleReply(body, true);
            }
        });
    }

    @Override
    protected void hasPermissionsDo() {
        // The photo is not returned in the result intent. onActivityResult fetches it from
        // ImagePicker's take-image file instead.
        ImagePicker.getInstance().takePicture(this, REQUEST_TAKE, SearchTypeEnum.IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        // The camera result counts only when its file exists. The album result uses the picker's
        // own result code rather than RESULT_OK.
        if (requestCode == REQUEST_TAKE && resultCode == RESULT_OK) {
            File file = ImagePicker.getInstance().getTakeImageFile();
            if (file != null && file.exists()) {
                path = file.getAbsolutePath();
            }
        } else if (requestCode == REQUEST_PICK && resultCode == ImageGridActivity.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItem> items = data.getParcelableArrayListExtra(ImageGridActivity.EXTRA_RESULT_ITEMS);
            if (items != null && !items.isEmpty() && items.get(0) != null) {
                path = items.get(0).path;
            }
        }
        // A cancelled or empty result leaves the earlier photo and the submit button unchanged.
        if (!TextUtils.isEmpty(path)) {
            mPhotoPath = path;
            ImageFetcher.loadLocalImageWithResize(path, mPhoto, R.drawable.lib_media_face_frame, 0, 0,
                    ImageFetcher.ImageScaleType.IMAGE_SCALE_TYPE_centerCrop, 0);
            mSubmit.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a late reply from touching the views of a destroyed activity.
        if (mStateSubscriber != null) {
            mStateSubscriber.unsubscribe();
        }
        if (mUploadSubscriber != null) {
            mUploadSubscriber.unsubscribe();
        }
        // Closes the dialog in case an upload was still running when the screen closed.
        mProgressDialog.dissMissUploadProgressDialog();
        super.onDestroy();
    }
}
