/*
 * Lets the user write the answer and attach pictures, then sends both to the server; mPhotos is
 * the one list that the grid, the draft, the upload and the request all read. onCreate reads the
 * extras before setContentViewResId, then initView binds the views and initData fills them from
 * the draft and the pictures passed in. Leaving the screen saves the draft, or deletes it when
 * nothing is written. Submitting is guarded by mSubmitting: it uploads only the pictures that have
 * no address yet and then calls post. Each failure path clears the flag so the user can try again.
 */
package com.pt.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.ClockInSubmitHelper;
import com.hhixtech.lib.download.packdownload.FileManager;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.event.DynamicEvent;
import com.hhixtech.lib.event.EventPoster;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.imagepicker.ImagePicker;
import com.hhixtech.lib.reconsitution.aliupload.AliUploadInterface;
import com.hhixtech.lib.reconsitution.aliupload.AliUploadManager;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.ToastUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Answer: submits a task (type 2) or a clock-in (type 4), a piece of text plus up to 9 pictures.
 * <p>
 * Extras: type; notify_id the id of the task or clock-in; clockin_from_list whether it was opened
 * from a list (false when opened from the details screen, which then gets RESULT_OK after a
 * successful submit); pic_path_list the pictures taken or picked on the list beforehand
 * (UploadPhotoInfo).
 * <p>
 * When the user leaves without submitting, what was written is kept as a draft on the device (the
 * same file and key "{user_id}_{type}_{id}" as AnswerLocalDraftUtils) and is picked up the next
 * time the same item is opened; after a successful submit the draft is deleted. Submitting: the
 * pictures are uploaded to file storage first, then the text and the picture addresses go to
 * v1/api/notify/subanswer; on success it posts DynamicEvent(id, type, reply).
 */
public class ClockInActivity extends BaseActivity {

    /** The file the drafts are in, the same as AnswerLocalDraftUtils */
    private static final String DRAFT_FILE = "answer_local_draft";
    /**
     * Upper bound on pictures, kept both by addPhotos and by the picker's select limit.
     */
    private static final int PHOTO_LIMIT = 9;

    /**
     * 2 for a task and 4 for a clock-in, with 2 when the extra is missing; it is part of the draft
     * key and is sent as the request's type.
     */
    private int mType;
    private String mNotifyId;
    private boolean mFromList;
    private final ArrayList<UploadPhotoInfo> mPhotos = new ArrayList<>();

    private EditText mContent;
    private GridLayout mPhotoGrid;
    private View mAddPhoto;

    private AliUploadManager mUploadManager;
    private String mUploadUnitId;
    /**
     * True from the start of submit until success or failure; it blocks a second submit and blocks
     * picture deletion in the meantime.
     */
    private boolean mSubmitting;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getIntent().getIntExtra("type", 2);
        mNotifyId = getIntent().getStringExtra("notify_id");
        mFromList = getIntent().getBooleanExtra("clockin_from_list", false);
        setContentViewResId(R.layout.pt_activity_clock_in);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(mType == 4 ? R.string.pt_title_clock_in_answer : R.string.pt_title_task_answer);
        mContent = findViewById(R.id.pt_clock_in_content);
        mPhotoGrid = findViewById(R.id.pt_clock_in_photos);
        mAddPhoto = findViewById(R.id.pt_clock_in_add);
        mAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.getInstance().setShowCamera(false);
                // The limit is the room left, e.g. 6 pictures held allows 3 more.
                ImagePicker.getInstance().setSelectLimit(PHOTO_LIMIT - mPhotos.size());
                startActivityForResult(ClockInSubmitHelper.pickPhotosIntent(ClockInActivity.this),
                        ClockInSubmitHelper.REQUEST_SELECT_PHOTO);
            }
        });
        findViewById(R.id.pt_clock_in_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initData() {
        // The draft is read first, then the passed pictures; addPhotos drops passed ones whose
        // path the draft already has and stops at the limit, so draft pictures come first.
        readDraft();
        ArrayList<UploadPhotoInfo> passed = getIntent().getParcelableArrayListExtra("pic_path_list");
        if (passed != null) {
            addPhotos(passed);
        }
        showPhotos();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<UploadPhotoInfo> photos = ClockInSubmitHelper.photosFromResult(requestCode, resultCode, data);
        // Only a non-null list changes the pictures and the grid.
        if (photos != null) {
            addPhotos(photos);
            showPhotos();
        }
    }

    @Override
    protected void onClickBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Going back always calls saveDraft; with nothing written it deletes the draft instead,
        // and no toast shows.
        if (saveDraft()) {
            ToastUtils.show(getString(R.string.pt_draft_saved));
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Takes off the callback and stops this try's uploads, so no upload result reaches a
        // destroyed screen.
        if (mUploadManager != null) {
            mUploadManager.removeAliUploadInterface();
            mUploadManager.stopTasks(mUploadUnitId);
        }
        super.onDestroy();
    }

    // ------------------------------------------------------------------ Pictures

    /** Adds the pictures not yet in, up to PHOTO_LIMIT */
    private void addPhotos(ArrayList<UploadPhotoInfo> photos) {
        for (UploadPhotoInfo photo : photos) {
            // Skips null or pathless entries, and everything once the limit is reached; with 8
            // held and 3 new ones offered, only the first valid one goes in.
            if (photo == null || TextUtils.isEmpty(photo.filePath) || mPhotos.size() >= PHOTO_LIMIT) {
                continue;
            }
            boolean had = false;
            for (UploadPhotoInfo old : mPhotos) {
                // The same file path counts as a duplicate, including earlier entries of this same
                // list, since mPhotos grows as the loop runs.
                had |= photo.filePath.equals(old.filePath);
            }
            if (!had) {
                mPhotos.add(photo);
            }
        }
    }

    private void showPhotos() {
        // Rebuilds the whole grid from mPhotos each time.
        mPhotoGrid.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.pt_photo_size);
        for (final UploadPhotoInfo photo : mPhotos) {
            View cell = LayoutInflater.from(this).inflate(R.layout.pt_item_clock_in_photo, mPhotoGrid, false);
            ImageFetcher.loadLocalImageWithResize(photo.filePath, (ImageView) cell.findViewById(R.id.pt_photo_image),
                    R.drawable.pt_photo_placeholder, size, size, ImageFetcher.ImageScaleType.IMAGE_SCALE_TYPE_centerCrop, 0);
            cell.findViewById(R.id.pt_photo_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting is refused while a submit runs, since that submit has already taken
                    // its list of pictures to upload.
                    if (!mSubmitting) {
                        mPhotos.remove(photo);
                        showPhotos();
                    }
                }
            });
            mPhotoGrid.addView(cell);
        }
        // The add cell hides once 9 pictures are held.
        mAddPhoto.setVisibility(mPhotos.size() < PHOTO_LIMIT ? View.VISIBLE : View.GONE);
    }

    // ------------------------------------------------------------------ Draft

    private SharedPreferences draftPrefs() {
        return getSharedPreferences(DRAFT_FILE, Context.MODE_PRIVATE);
    }

    private String draftKey() {
        // With no user or user id the prefix is empty, e.g. "_4_abc" for clock-in abc.
        String userId = mUser == null || mUser.user_id == null ? "" : mUser.user_id;
        return userId + "_" + mType + "_" + mNotifyId;
    }

    private void readDraft() {
        String text = draftPrefs().getString(draftKey(), null);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        JSONObject draft;
        // Text that can't be parsed leaves the screen empty instead of failing.
        try {
            draft = JSON.parseObject(text);
        } catch (RuntimeException e) {
            return;
        }
        mContent.setText(draft.getString("content"));
        // Puts the cursor at the end of the restored text.
        mContent.setSelection(mContent.getText().length());
        JSONArray photos = draft.getJSONArray("photos");
        if (photos == null) {
            return;
        }
        ArrayList<UploadPhotoInfo> kept = new ArrayList<>();
        for (Object o : photos) {
            JSONObject p = (JSONObject) o;
            String path = p.getString("path");
            // The draft's pictures may have been deleted from the phone
            if (path != null && new File(path).exists()) {
                UploadPhotoInfo info = new UploadPhotoInfo();
                info.filePath = path;
                // The draft keeps only path, size and duration, so the id, name and extension are
                // rebuilt from the path.
                info.id = path;
                info.name = new File(path).getName();
                info.extendName = FileManager.getExtensionName(path);
                info.size = p.getLongValue("size");
                info.duration = p.getLongValue("duration");
                kept.add(info);
            }
        }
        // Goes through addPhotos so the limit and the duplicate check still apply.
        addPhotos(kept);
    }

    /** Saves a draft and returns true when something is written; otherwise deletes the draft */
    private boolean saveDraft() {
        String content = mContent.getText().toString();
        // Text of only spaces with no pictures counts as empty.
        if (content.trim().isEmpty() && mPhotos.isEmpty()) {
            // apply writes in the background without holding up the back navigation.
            draftPrefs().edit().remove(draftKey()).apply();
            return false;
        }
        JSONObject draft = new JSONObject();
        draft.put("content", content);
        JSONArray photos = new JSONArray();
        for (UploadPhotoInfo photo : mPhotos) {
            JSONObject p = new JSONObject();
            p.put("path", photo.filePath);
            // Upload addresses are not stored, so restored pictures are uploaded again at the next
            // submit.
            p.put("size", photo.size);
            p.put("duration", photo.duration);
            photos.add(p);
        }
        draft.put("photos", photos);
        draftPrefs().edit().putString(draftKey(), draft.toJSONString()).apply();
        return true;
    }

    // ------------------------------------------------------------------ Submit

    private void submit() {
        if (mSubmitting) {
            return;
        }
        if (mContent.getText().toString().trim().isEmpty() && mPhotos.isEmpty()) {
            ToastUtils.show(getString(R.string.pt_answer_empty));
            return;
        }
        mSubmitting = true;
        final ArrayList<UploadPhotoInfo> toUpload = new ArrayList<>();
        for (UploadPhotoInfo photo : mPhotos) {
            // Only pictures with no address are uploaded; those that already have one go straight
            // to the request.
            if (TextUtils.isEmpty(photo.cosPath)) {
                toUpload.add(photo);
            }
        }
        if (toUpload.isEmpty()) {
            mProgressDialog.showProgressDialog(this, TAG);
            post();
            return;
        }
        mProgressDialog.showUpLoadProgressDialog(this, TAG, getString(R.string.pt_uploading));
        if (mUploadManager == null) {
            mUploadManager = new AliUploadManager();
        }
        // The time stamp makes each try its own unit, so onDestroy stops only the latest uploads.
        mUploadUnitId = "answer_" + mNotifyId + "_" + System.currentTimeMillis();
        mUploadManager.setAliUploadInterface(new AliUploadInterface() {
            @Override
            public void onSuccess() {
                // Moves the work onto the UI thread before touching the dialogs and fields.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A closing screen skips the request; mSubmitting stays set, so no new
                        // submit starts.
                        if (!isFinishing()) {
                            mProgressDialog.dissMissUploadProgressDialog();
                            mProgressDialog.showProgressDialog(ClockInActivity.this, TAG);
                            post();
                        }
                    }
                });
            }

            @Override
            public void onProgress(boolean percentage, long current, long total) {
            }

            @Override
            public void onFailed(String objectKey, String message, String errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the flag lets the user press submit again.
                        mSubmitting = false;
                        mProgressDialog.dissMissUploadProgressDialog();
                        ToastUtils.show(getString(R.string.pt_upload_failed));
                    }
                });
            }
        });
        mUploadManager.uploadMultiFilesEnqueue(toUpload, false, mUploadUnitId, false, null);
    }

    private void post() {
        Map<String, String> params = new HashMap<>();
        params.put("ann_id", mNotifyId);
        params.put("type", String.valueOf(mType));
        // The text is trimmed here, while the draft keeps it as typed.
        params.put("content", mContent.getText().toString().trim());
        if (!mPhotos.isEmpty()) {
            // The files parameter is left out when there are no pictures.
            params.put("files", filesParam());
        }
        mCommCall = HttpApiUtils.post("v1/api/notify/subanswer", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                mSubmitting = false;
                mProgressDialog.dissMissProgressDialog();
                // The draft is deleted only after the server has accepted the answer.
                draftPrefs().edit().remove(draftKey()).apply();
                ToastUtils.show(getString(R.string.pt_submit_success));
                EventPoster.post(new DynamicEvent(mNotifyId, mType, DynamicEvent.Action.reply));
                // When opened from a list no result is set, so the caller gets the default
                // cancelled result.
                if (!mFromList) {
                    setResult(RESULT_OK);
                }
                finish();
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                mSubmitting = false;
                mProgressDialog.dissMissProgressDialog();
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.show(errorMsg);
                }
            }
        });
    }

    /** Picture list: Base64 of "name:size:extension:address:duration||…" */
    private String filesParam() {
        StringBuilder files = new StringBuilder();
        for (UploadPhotoInfo photo : mPhotos) {
            // Falls back to the file's own name and extension when the info has none.
            String name = TextUtils.isEmpty(photo.name) ? new File(photo.filePath).getName() : photo.name;
            String ext = TextUtils.isEmpty(photo.extendName) ? FileManager.getExtensionName(photo.filePath) : photo.extendName;
            // Colons and pipes in the name become underscores so they can't split fields or
            // entries, e.g. two pictures give "a.jpg:120:jpg:addr1:0||b.png:80:png:addr2:0" before
            // encoding; a size of 0 or less is replaced by the file's length on disk.
            files.append(files.length() > 0 ? "||" : "")
                    .append(name.replace(":", "_").replace("|", "_")).append(':')
                    .append(photo.size > 0 ? photo.size : new File(photo.filePath).length()).append(':')
                    .append(ext).append(':')
                    .append(photo.cosPath).append(':')
                    .append(photo.duration);
        }
        // UTF-8 bytes encoded with NO_WRAP, so the value has no line breaks.
        return Base64.encodeToString(files.toString().getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
