/*
 * Builds the teacher screen for writing and publishing a task, on top of BaseCreateFragment, and
 * adds an "online answer" switch with an optional deadline. initView sets module type 2, the title
 * bar and the listeners, and initData prefills the title and copies in any detail data that was
 * passed over. The title bar's confirm button either opens recipient selection when no class is
 * chosen, or runs validate and then the base commit step; gotoCreate2Server is the override that
 * builds and posts the request. longEndTime (in seconds) and isNeedAnswer are shared by the
 * picker, validation, the request and the cancel check.
 */
package com.renroria.bbteacher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.dialogs.LoadingDialog;
import com.hhixtech.lib.download.packdownload.FileManager;
import com.hhixtech.lib.entity.UploadPhotoInfo;
import com.hhixtech.lib.event.DynamicEvent;
import com.hhixtech.lib.event.EventPoster;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.SoftInputUtil;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.TimeUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.hhixtech.lib.views.PageTitleView;
import com.hhixtech.lib.views.SwitchButton;
import com.hhixtech.lib.views.timepicker.OnTimerPickerOtherClickOrSelectListener;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.CreateNoticeEntity;
import com.pt.common.PTTaskDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class TaskCreateFragment extends BaseCreateFragment {

    @BindView(R.id.iv_help)
    ImageView ivHelp;
    @BindView(R.id.switch_answer)
    SwitchButton switchAnswer;
    @BindView(R.id.tv_endtime)
    TextView tvEndtime;
    @BindView(R.id.endtime_layout)
    LinearLayout endtimeLayout;

    //是否需要作答
    private boolean isNeedAnswer = false;


    public static TaskCreateFragment newInstance() {
        TaskCreateFragment fragment = new TaskCreateFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getExtendViewId() {
        return R.layout.view_task_create;
    }

    @Override
    public void initView() {
        super.initView();
        // Type 2 matches the "type" value sent in gotoCreate2Server and the DynamicEvent posted on
        // success.
        setModuleType(2);
        initTitle();
        initListener();

        // Runs after the focus listeners are attached, so neither text field keeps focus when the
        // screen opens.
        etTitle.clearFocus();
        etContent.clearFocus();
    }

    @Override
    public void initListener() {
        super.initListener();
        ivHelp.setOnClickListener(onClickListener);
        endtimeLayout.setOnClickListener(onClickListener);

        //标题
        etTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View view, boolean b) {
                VdsAgent.onFocusChange(this, view, b);
                // Tracks only on gaining focus, so each entry into the field logs once and leaving
                // it logs nothing.
                if (b) {
                    BehaviourUtils.track("task_create_biaoti");
                }
            }
        });
        //内容
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @Instrumented
            public void onFocusChange(View view, boolean b) {
                VdsAgent.onFocusChange(this, view, b);
                if (b) {
                    BehaviourUtils.track("task_create_neirong");
                }
            }
        });

        // Turning the switch off only hides the deadline row and leaves longEndTime as it was;
        // gotoCreate2Server sends fixtime only while isNeedAnswer is true.
        switchAnswer.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    endtimeLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(endtimeLayout, View.VISIBLE);
                } else {
                    endtimeLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(endtimeLayout, View.GONE);
                }
                isNeedAnswer = isChecked;
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The default title is the current date followed by a fixed suffix, which also makes the
        // title non-empty for the cancel check.
        etTitle.setText(TimeUtils.getCurrentExactlyDate() + " 教学拓展");
        etTitle.clearFocus();
        //change from details
        changeDetailDataToCreate();
    }

    @Override
    protected void changeDetailDataToCreate() {
        super.changeDetailDataToCreate();
        if (null != noticeDetailEntity) {
            setTransDataToView();
        }
    }

    @Override
    public void setTransDataToView() {
        super.setTransDataToView();
        // longEndTime is in seconds and is written only when positive, so detail data without a
        // deadline leaves the row's text as it is.
        if (longEndTime > 0) {
            tvEndtime.setText(TimeUtils.getExactlyTimeNoYearLong(longEndTime));
        }
    }

    private void initTitle() {
        pageTitle.setTitleName(R.string.task_create_title);
        pageTitle.showBackTxt();
        pageTitle.setMoreConfirm(getString(R.string.notice_public));

        pageTitle.setMoreConfirmEnable(false);

        pageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                showCancelConfirmDialog();
            }
        });


        pageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                BehaviourUtils.track("task_create_fabu");
                // With no class chosen, publishing goes to recipient selection instead of
                // validating; validate also returns false for an empty tag list, without a
                // message.
                if (mClassTags.isEmpty()) {
                    gotoNoticeSendToActivity();
                } else {
                    if (validate()) {
                        doCommitToService();
                    }
                }
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.iv_help:
                    String title = "什么是在线作答？";
                    String msg = "开启学生在线作答，需要家长通过App提交作答反馈，反馈的内容支持文字、图片、音视频等方式" + "\n\n" + "超过截止时间后，家长不可提交";
                    mProgressDialog.showSingleBtnDialog((BaseActivity) getActivity(), title, msg,
                            "我知道了", ContextCompat.getColor(app, R.color.theme_blue),
                            TAG, null);
                    break;
                case R.id.endtime_layout:
                    BehaviourUtils.track("task_create_deadline");
                    // Hides the keyboard first so it does not stay open over the bottom picker.
                    SoftInputUtil.hiderKeyboard(etTitle);
                    showDateTimePicker(tvEndtime);
                    break;
                default:
                    break;
            }
        }
    };

    private void showDateTimePicker(final TextView tvEndtime) {
        mProgressDialog.showTimePickerOtherDialogFromBottom(getActivity(), StringUtils.getString(
                R.string.notice_endtime), new OnTimerPickerOtherClickOrSelectListener() {

            // The picker's extra button clears the deadline; with answering on, validate will
            // reopen the picker until a new time is chosen.
            @Override
            public void click(View v) {
                longEndTime = 0;
                tvEndtime.setText("");
            }

            @Override
            public void selectTime(long millTime) {
                // Zero and times not in the future get the same error toast; a future time is kept
                // in whole seconds, truncated, so 90500 ms becomes 90.
                if (millTime == 0) {
                    ToastUtils.showIconCenter(R.drawable.wrong_toast, getString(R.string.task_date_tips));
                } else if (millTime > System.currentTimeMillis()) {
                    longEndTime = millTime / 1000;
                    tvEndtime.setText(TimeUtils.getExactlyTimeNoYearLong(longEndTime));
                } else {
                    ToastUtils.showIconCenter(R.drawable.wrong_toast, getString(R.string.task_date_tips));
                }
            }
        });
    }

    /**
     * Fills the shared strTitle and strContent that gotoCreate2Server sends. Checks run in order
     * (title, content, deadline when answering, class tags), and only the first failure acts. A
     * missing deadline reopens the picker instead of showing a toast.
     */
    private boolean validate() {
        boolean result = false;
        strTitle = etTitle.getText().toString().trim();
        strContent = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(strTitle)) {
            ToastUtils.show(StringUtils.getString(R.string.notice_toast_title));
        } else if (TextUtils.isEmpty(strContent)) {
            ToastUtils.show(StringUtils.getString(R.string.notice_toast_tips));
        } else if (isNeedAnswer && longEndTime <= 0) {
            SoftInputUtil.hiderKeyboard(etTitle);
            showDateTimePicker(tvEndtime);
        } else if (mClassTags.isEmpty()) {
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void gotoCreate2Server() {
        // The loading dialog opened here is dismissed on success or switched to a failed state on
        // failure.
        mProgressDialog.showLoadingDialog((BaseActivity) getActivity(), "正在发布");
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("type", "2");
        requestParams.put("title", strTitle);
        requestParams.put("content", strContent);

        // Both conditions are needed: a deadline left over after turning answering off is not
        // sent, and "reply" is always sent as "1" or "0".
        if (longEndTime > 0 && isNeedAnswer) {
            requestParams.put("fixtime", String.valueOf(longEndTime));
        }

        requestParams.put("reply", isNeedAnswer ? "1" : "0");

        String panFilesStr = mPanFileAdapter.getPanFilesStr();
        // Pan files, courseware and link fields are added only when present, so the server never
        // receives empty keys for them.
        if (!TextUtils.isEmpty(panFilesStr)) {
            requestParams.put("panfiles", panFilesStr);
        }

        if (null != courseWareEntity) {
            requestParams.put("kele", courseWareEntity.getId());
            requestParams.put("keletitle", courseWareEntity.getTitle());
        }

        if (!TextUtils.isEmpty(strUrl)) {
            requestParams.put("link", strUrl);
            requestParams.put("link_title", strUrlTitle);
        }

        //if the only class tag is the virtual class, flag the request as virtual
        if (null != mClassTags && mClassTags.size() == 1 && mClassTags.get(0) != null
                && null != mUser && mClassTags.get(0).class_id.equals(mUser.virtualClassId)) {
            requestParams.put("vir", "1");
        }

        //save photo and video' files
        for (UploadPhotoInfo photoInfo : mPhotoDatas) {
            if (!TextUtils.isEmpty(photoInfo.url)) {
                if (photoInfo.isVideo()) {
                    photoAndVoiceDatas.add(0, photoInfo);
                } else {
                    photoAndVoiceDatas.add(photoInfo);
                }
            }
        }

        //set audio data into the files array
        if (mAudioData.duration > 0 && !TextUtils.isEmpty(mAudioData.filePath)
                && mAudioData.filePath.startsWith("http")) {
            UploadPhotoInfo audioInfo = new UploadPhotoInfo();
            audioInfo.filePath = mAudioData.filePath;
            audioInfo.duration = mAudioData.duration * 1000;
            audioInfo.cosPath = mAudioData.cosPath;
            audioInfo.extendName = FileManager.getExtensionName(audioInfo.filePath);
            photoAndVoiceDatas.add(audioInfo);
        }

        // File and recipient parameters are added to the same map after the fields above, using
        // moduleType 2 for the recipient rules.
        helpUtils.buildFilesParamsNew(requestParams, photoAndVoiceDatas, false);
        helpUtils.buildSendtoParams(requestParams,
                mClassTags, mCheckedChilds, mTeachers, moduleType);

        // On success the confirm text is disabled so the task cannot be sent twice. A refresh
        // event for module 2 is posted, and the detail screen opens only when the returned data
        // parses into an entity. The host activity finishes either way.
        mCommCall = HttpApiUtils.post("v1/api/notify/new", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String msg) {
                mProgressDialog.dissMissLoadingDialog();
                BehaviourUtils.track("task_create_zongshu");
                if (courseWareEntity != null) {
                    t("task_create_zongshukejian");
                }
                pageTitle.setMoreTextEnable(false);
                ToastUtils.showIconCenter(R.drawable.toast_suss, "发布成功");
                EventPoster.post(new DynamicEvent(2, DynamicEvent.Action.create));
                luBanUtils.deleteCompressDir();
                if (!TextUtils.isEmpty(data)) {
                    CreateNoticeEntity entity = JSONObject.parseObject(data, CreateNoticeEntity.class);
                    if (entity != null) {
                        Intent intent = new Intent(getActivity(), PTTaskDetailActivity.class);
                        intent.putExtra("notify_id", entity.ann_id);
                        startActivity(intent);
                    }
                }
                getActivity().finish();
            }

            @Override
            public void onFailure(int errCode, String errMsg, Throwable t, ProxyInfo body) {
                // On failure the form stays filled, so the teacher can press publish again.
                mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, errMsg);
            }
        });
    }

    /**
     * show should we cancel edit task
     */
    public void showCancelConfirmDialog() {
        // Treats the form as changed if it has text, chosen children, a deadline, photos, pan
        // files or recorded audio. Because initData prefills the title, the confirmation appears
        // unless the title was cleared.
        boolean isChangeFlag = false;
        strTitle = etTitle.getText().toString().trim();
        strContent = etContent.getText().toString().trim();

        if (!TextUtils.isEmpty(strTitle) || !TextUtils.isEmpty(strContent)
                || !mCheckedChilds.isEmpty() || longEndTime > 0
                || !mPhotoDatas.isEmpty() || !mPanFileDatas.isEmpty()) {
            isChangeFlag = true;
        }

        if (mAudioData.duration > 0 && !TextUtils.isEmpty(mAudioData.filePath)) {
            isChangeFlag = true;
        }

        if (isChangeFlag) {
            String msg = getString(R.string.notice_cancel_confirm);
            mProgressDialog.showDelConfirmDialog((BaseActivity) getActivity(), msg, TAG,
                    new DialogDeleteConfirm.BtnClickListener() {
                        @Override
                        public void onOK() {
                            finishTransation();
                        }

                        // Cancelling the dialog keeps the editor open with everything unchanged.
                        @Override
                        public void onCancle() {

                        }
                    });
        } else {
            finishTransation();
        }
    }
}
