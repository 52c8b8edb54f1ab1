/*
 * Lets the user edit the remark name shown for another user and save it. initData fills the input
 * with the current remark from the intent and opens the keyboard; typing enables the confirm
 * button only while the text differs from that remark, and confirm sends the trimmed text through
 * EditRemarkNamePresenter. On success the page returns the new remark as its result, posts a
 * refresh event and a RemarkChangeEvent, caches the saved name in FriendMarkNameHolder and closes;
 * on failure it shows the error and stays open.
 */
package com.renroria.bbteacher.ui.activitys.classinfo;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.event.EventPoster;
import com.hhixtech.lib.event.RefreshEvent;
import com.hhixtech.lib.event.RemarkChangeEvent;
import com.hhixtech.lib.reconsitution.present.im.EditRemarkNamePresenter;
import com.hhixtech.lib.reconsitution.present.im.GroupSettingContract;
import com.hhixtech.lib.utils.ImUtil;
import com.hhixtech.lib.utils.SoftInputUtil;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ClearEditText;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;

import online.bugfly.kim.store.FriendMarkNameHolder;

import org.greenrobot.eventbus.EventBus;

/***
 *       desc:           设置备注名界面
 */

public class RemarkActivity extends BaseContentActivity implements View.OnClickListener, GroupSettingContract.IEditRemarkNameView<String>, TextWatcher {
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.input_remark)
    ClearEditText inputRemark;
    /**
     * Remark the page opened with; afterTextChanged compares the untrimmed text with it exactly.
     */
    private String oldMark = "";
    private EditRemarkNamePresenter editRemarkNamePresenter;
    private String mUid = "";
    private String mClassId = "";
    /**
     * Role from the intent, -1 when absent; it is sent with the save, picks the tracking event on
     * success, and is combined with mUid to build the IM id used as the cache key.
     */
    private int mRole = -1;

    @Override
    protected int getRealContentId() {
        fitSystemWithSoftMode(20);
        return R.layout.activity_remark;
    }

    @Override
    protected void initView() {
        if (mPageTitle != null) {
            // The back arrow is replaced by a 取消 text, which hides the keyboard before closing.
            mPageTitle.hideBackBtn();
            mPageTitle.showBackTxt("取消");
            mPageTitle.setTitleName("设置备注名");
            mPageTitle.setBackListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    if (inputRemark != null) {
                        SoftInputUtil.hiderKeyboard(inputRemark);
                    }
                    finishTransation();
                }
            });
            mPageTitle.setMoreListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    if (inputRemark != null) {
                        SoftInputUtil.hiderKeyboard(inputRemark);
                        // Sends the trimmed text; the result arrives through onStartEditRemarkName
                        // and the success or failure callbacks below.
                        editRemarkNamePresenter.editGroupNickname(mUid, inputRemark.getText().toString().trim(), mRole);
                    }
                }
            });
        }
        root.setOnClickListener(this);
        inputRemark.addTextChangedListener(this);
        // Confirm starts disabled; only afterTextChanged turns it on.
        mPageTitle.setMoreConfirmEnable(false);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // oldMark is set before setText, so if the text watcher is already attached it sees
            // equal text and keeps confirm disabled.
            oldMark = intent.getStringExtra("remark");
            mClassId = intent.getStringExtra("classId");
            mUid = intent.getStringExtra("uid");
            mRole = intent.getIntExtra("role", -1);
            inputRemark.setText(oldMark);
            // Puts the cursor after the prefilled remark.
            inputRemark.setSelection(inputRemark.getText().length());
        }
        editRemarkNamePresenter = new EditRemarkNamePresenter(this);
        addLifeCyclerObserver(editRemarkNamePresenter);
        SoftInputUtil.showKeyboard(inputRemark);// 默认直接打开软键盘
    }

    @Override
    public void onStartEditRemarkName() {
        mProgressDialog.showUpLoadProgressDialog(this, TAG, "正在保存");
    }

    @Override
    public void onEditRemarkNameSuccess(String data) {
        // 埋点：“设置老师备注名”，“设置学生备注名” ；
        if (mRole == 1) {
            t("im_set_teacherbeizhu");
        } else {
            t("im_set_studentbeizhu");
        }
        mProgressDialog.dissMissUploadProgressDialog();
        Intent intent = new Intent();
        // The result carries the trimmed remark under the same remark key the caller used to pass
        // the old one.
        intent.putExtra("remark", inputRemark.getText().toString().trim());
        setResult(RESULT_OK, intent);
        EventPoster.post(new RefreshEvent("refresh"));
        EventBus.getDefault().post(new RemarkChangeEvent("change_remark", mUid, mClassId, inputRemark.getText().toString().trim()));
        ToastUtils.showIconCenter(R.drawable.toast_suss, "保存成功");
        finishTransation();
        // The cache stores the value the presenter returned, not the input text, under the IM id
        // built from mUid and mRole.
        FriendMarkNameHolder.getInstance().save(ImUtil.buildImUserId(mUid, mRole), data);
    }

    @Override
    public void onEditRemarkNameFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissUploadProgressDialog();
        ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
    }

    @Override
    public void onBackPressed() {
        // Back hides the keyboard first, then lets the base class handle it and closes with the
        // same transition as the cancel text.
        if (inputRemark != null) {
            SoftInputUtil.hiderKeyboard(inputRemark);
        }
        super.onBackPressed();
        finishTransation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (inputRemark != null) {
            SoftInputUtil.hiderKeyboard(inputRemark);
        }
        // Dismisses a save dialog that is still showing when the page goes away.
        if (mProgressDialog != null) {
            mProgressDialog.dissMissUploadProgressDialog();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Tapping the background only hides the keyboard.
            case R.id.root:
                if (inputRemark != null) {
                    SoftInputUtil.hiderKeyboard(inputRemark);
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enables confirm only while the text differs from oldMark, so typing back the original
        // disables it again.
        mPageTitle.setMoreConfirmEnable(!TextUtils.equals(oldMark, s.toString()));
    }
}
