/*
 * Lets the user edit a discussion group's topic, prefilled from the intent extras "discuss_id" and
 * "full_name". The title bar's confirm button runs validate, then a trimmed-length check against
 * maxNum, then a confirmation dialog whose OK hands the trimmed text to EditGroupInfoPresenter.
 * The activity is passed to that presenter as its view and implements onStartEdit, onEditSuccess
 * and onEditFailed for the outcome. strContent is shared state: it starts as the original topic so
 * afterTextChanged can compare against it, and validate later overwrites it with the trimmed input
 * that onEditSuccess sends to the group and returns as the "full_name" result.
 */
package com.renroria.bbteacher.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.entity.GroupDetailEntity;
import com.hhixtech.lib.reconsitution.present.im.GroupSettingContract;
import com.hhixtech.lib.regexp.RegexpBean;
import com.hhixtech.lib.regexp.RegexpUtils;
import com.hhixtech.lib.utils.ImUtil;
import com.hhixtech.lib.utils.SoftInputUtil;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.im.presenter.EditGroupInfoPresenter;

import java.util.ArrayList;

import online.bugfly.kim.service.ServiceManager;

/**
 * 编辑群组主题
 */

public class EditDiscussThemeActivity extends BaseActivity implements View.OnClickListener, GroupSettingContract.EditGroupInfoView<GroupDetailEntity>, TextWatcher {

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.ll_char_count)
    LinearLayout layoutCharCount;
    @BindView(R.id.statistics_tv)
    TextView statisticsTv;
    private EditGroupInfoPresenter editGroupInfoPresenter;
    /**
     * Holds the original topic until validate runs, then the last trimmed input. isChanged
     * compares against it, so after one confirm attempt the button's enablement is judged against
     * the submitted text rather than the original.
     */
    private String strContent = "";
    private String mDiscussId = "";

    /**
     * Upper bound on the trimmed topic length, checked on confirm. For example, 201 trimmed
     * characters show the max-length toast with 200 formatted into it, and no dialog opens.
     */
    private int maxNum = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_edit_discuss_theme);
        fitSystemWithSoftMode(20);
    }

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.str_set_theme);
        mPageTitle.showBackTxt("取消");
        mPageTitle.setMoreConfirm(getString(R.string.confirm));
        mPageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                if (etContent != null) {
                    SoftInputUtil.hiderKeyboard(etContent);
                }
                finishTransation();
            }
        });
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                // validate runs first and stores the trimmed text in strContent for onEditSuccess.
                // The length check then measures the same trimmed text, so leading and trailing
                // spaces don't count toward maxNum.
                if (validate()) {
                    if (etContent != null) {
                        if (etContent.getText().toString().trim().length() > maxNum) {
                            ToastUtils.showIconCenter(R.drawable.wrong_toast, String.format(getString(R.string.discuss_title_maxnum), maxNum));
                        } else {
                            SoftInputUtil.hiderKeyboard(etContent);
                            showConfirmDialog();
                        }
                    }
                }
            }
        });

        etContent.addTextChangedListener(this);
    }

    private void showConfirmDialog() {
        mProgressDialog.showDelConfirmDialog(EditDiscussThemeActivity.this, "讨论主题会通知全体讨论成员，是否发布？", TAG, new DialogDeleteConfirm.BtnClickListener() {
            @Override
            public void onOK() {
                // The topic is re-read and trimmed from the field at OK time. The group id goes
                // through ImUtil.cutGroupUid here, while onEditSuccess messages the group with the
                // unconverted mDiscussId.
                editGroupInfoPresenter.editGroupTopic(ImUtil.cutGroupUid(mDiscussId), etContent.getText().toString().trim());
            }

            @Override
            public void onCancle() {

            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing "full_name" leaves strContent null. isChanged uses TextUtils.equals, which
            // accepts null, so any non-empty input then enables confirm.
            mDiscussId = intent.getStringExtra("discuss_id");
            strContent = intent.getStringExtra("full_name");
            etContent.setText(strContent);
            // Puts the cursor after the prefilled topic so typing appends to it.
            etContent.setSelection(etContent.getText().length());
        }
        SoftInputUtil.showKeyboard(etContent);
        editGroupInfoPresenter = new EditGroupInfoPresenter(this);
        addLifeCyclerObserver(editGroupInfoPresenter);
    }

    /**
     * Trims the field into strContent and passes it as a single rule, with label "小讨论主题" and type
     * "novoid", to RegexpUtils.regexpDate. The boolean it returns decides whether confirm goes on
     * to the length check.
     */
    private boolean validate() {
        strContent = etContent.getText().toString().trim();
        ArrayList<RegexpBean> list = new ArrayList<>();
        list.add(new RegexpBean("小讨论主题", strContent, "novoid"));
        return RegexpUtils.regexpDate(app, list);
    }

    /**
     * True when the text differs from strContent. For example, original "A" edited back to "A"
     * gives false, which keeps confirm disabled.
     */
    private boolean isChanged(String afterText) {
        return !TextUtils.equals(strContent, afterText);
    }

    @Override
    public void onBackPressed() {
        if (etContent != null) {
            SoftInputUtil.hiderKeyboard(etContent);
        }
        super.onBackPressed();
        finishTransation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard again on destroy, but only while the field is still bound.
        if (etContent != null) {
            SoftInputUtil.hiderKeyboard(etContent);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        v.getId();

    }

    @Override
    public void onStartEdit(int type) {
        // The progress dialog shown here is dismissed in both onEditSuccess and onEditFailed.
        mProgressDialog.showUpLoadProgressDialog(this, TAG, "正在保存");
    }

    @Override
    public void onEditSuccess(int type, GroupDetailEntity data) {
        t("im_set_tlzzhuti");
        // Announces the new topic by sending strContent as a text message to the group identified
        // by mDiscussId.
        ServiceManager.getInstance().messageService.sendTextMessageInGroup(mDiscussId, strContent, true);
        mProgressDialog.dissMissUploadProgressDialog();
        ToastUtils.showIconCenter(R.drawable.toast_suss, "保存成功");
        Intent intent = new Intent();
        // The caller receives the saved topic under the same "full_name" key it used to pass the
        // topic in.
        intent.putExtra("full_name", strContent);
        setResult(Activity.RESULT_OK, intent);
        finishTransation();
    }

    @Override
    public void onEditFailed(int type, int errorCode, String errorMsg) {
        mProgressDialog.dissMissUploadProgressDialog();
        // An empty error message gives no toast; only the progress dialog closes.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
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
        // Confirm is enabled only for non-empty text that differs from strContent. Untrimmed text
        // counts here, so "A " against an original "A" enables it.
        mPageTitle.setMoreConfirmEnable(!TextUtils.isEmpty(s.toString()) && isChanged(s.toString()));
        // The counter shows the raw length over a fixed 200, e.g. "12/200". Spaces are included,
        // although the maxNum check trims them.
        statisticsTv.setText(s.length() + "/200");
    }

}
