/*
 * Lets the user join a class by typing its code or by scanning a QR code, then hands the class
 * that was found to JoinClassInfoActivity. Both paths end in gotoFindClass, which records how the
 * code was obtained (2 for typed, 1 for scanned) in joinType and asks SearchClassPresenter to
 * search; the presenter answers through onStartSearchClass, onSearchClassSuccess and
 * onSearchClassFailed. Scanning first asks for camera permission, and once it is granted
 * hasPermissionsDo opens MyCaptureActivity for a result. When the info screen later returns
 * RESULT_OK for request 1003, this screen finishes as well.
 */
package com.renroria.bbteacher.ui.activitys.classinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.reconsitution.present.main.MainContract;
import com.hhixtech.lib.reconsitution.present.main.SearchClassPresenter;
import com.hhixtech.lib.utils.SoftInputUtil;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ClearEditText;
import com.hhixtech.lib.views.RoundRectTextView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.activitys.school.SchoolChooseActivity;

public class JoinClassActivity extends BaseActivity implements View.OnClickListener,
        ClearEditText.OnTextChangedListener, MainContract.ISearchClassView<NewClassEntity> {

    @BindView(R.id.et_classcode)
    ClearEditText etClasscode;
    @BindView(R.id.btn_join_class)
    RoundRectTextView btnJoinClass;
    @BindView(R.id.btn_scanning)
    TextView btnScanning;
    @BindView(R.id.tv_search_school)
    TextView tvSearchSchool;

    private int VERTYNUM = 6;
    /**
     * Request code for the scanner; onActivityResult reads a scan result only for this value,
     * while 1003 is used for the class info screen.
     */
    private static final int REQUEST_CODE = 1001;
    private String classCode;
    /**
     * Written by gotoFindClass just before each search and read in onSearchClassSuccess, so it
     * tells the next screen which path found the class.
     */
    private int joinType = 2;
    private SearchClassPresenter searchClassPresenter;

    @Override
    protected String getResumeAnalyticsKey() {
        return "class_add_joinpage";
    }

    private void goCapture() {
        Intent intent = new Intent(this, MyCaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_join_class);
        fitSystemWithSoftMode(20);
    }

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    @Override
    protected void initView() {
        mPageTitle.hideMoreBtn();
        SoftInputUtil.showKeyboard(etClasscode);

        btnJoinClass.setOnClickListener(this);
        btnScanning.setOnClickListener(this);
        tvSearchSchool.setOnClickListener(this);
        etClasscode.setOnTextChangedListener(this);
    }


    @Override
    protected void initData() {
        searchClassPresenter = new SearchClassPresenter(this);
        // The presenter is created here and tied to this activity's lifecycle.
        addLifeCyclerObserver(searchClassPresenter);
    }

    @Override
    protected void onClickBack() {
        // The keyboard is hidden before leaving so it does not stay open over the previous screen.
        if (etClasscode != null) {
            SoftInputUtil.hiderKeyboard(etClasscode);
        }
        super.onClickBack();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_join_class:
                if (etClasscode != null) {
                    SoftInputUtil.hiderKeyboard(etClasscode);
                }
                if (validate()) {
                    gotoFindClass(2);
                }
                break;
            case R.id.btn_scanning:
                if (etClasscode != null) {
                    SoftInputUtil.hiderKeyboard(etClasscode);
                }
                // The scanner is not opened here; it opens from hasPermissionsDo once the camera
                // permission is held.
                requestPermissions("扫码需要获取相机权限，请点击允许", new String[]{Manifest.permission.CAMERA});
                break;
            case R.id.tv_search_school:
                // Opens school search with type 3; this screen does not wait for a result from it.
                startActivity(new Intent(JoinClassActivity.this, SchoolChooseActivity.class).putExtra("type", 3));
                break;
            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private boolean validate() {
        // The trimmed text is stored in classCode, which gotoFindClass then sends. A code made
        // only of spaces counts as empty and shows the error toast instead.
        classCode = etClasscode.getText().toString().trim();
        if (TextUtils.isEmpty(classCode)) {
            ToastUtils.showIconCenter(R.drawable.wrong_toast, getString(R.string.join_class_name));
            return false;
        }
        return true;
    }


    private void gotoFindClass(int joinType) {
        this.joinType = joinType;
        searchClassPresenter.searchClass(classCode);
    }

    private void enableAll(boolean isnew) {
        // Passing true puts the button in state 0 and enables the field; passing false gives state
        // 1 and disables input.
        btnJoinClass.setState(isnew ? 0 : 1);
        etClasscode.setEnabled(isnew);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan is accepted only when result_type is 1 and the text splits on '?' into exactly
        // two parts, with a non-empty code parameter in the second part. For example, a link
        // ending in ?code=ABC123 splits into the parts before and after '?', the query parses to
        // code ABC123, and a search starts with joinType 1. Text with no '?', or with two of them,
        // fails the length check and shows the failure toast. result_type 2 also shows that toast,
        // while other values and empty text do nothing.
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    if (bundle.getInt("result_type") == 1) {
                        String url = bundle.getString("result_string");
                        if (!TextUtils.isEmpty(url)) {
                            String firstSp[] = url.split("\\?");
                            if (firstSp != null && firstSp.length == 2) {
                                if (!TextUtils.isEmpty(firstSp[1])) {
                                    String code = StringUtils.getUrlParams(firstSp[1]).get("code");
                                    if (!TextUtils.isEmpty(code)) {
                                        classCode = code;
                                        gotoFindClass(1);
                                    } else {
                                        ToastUtils.show("解析二维码失败");
                                    }
                                }
                            } else {
                                ToastUtils.show("解析二维码失败");
                            }
                        }
                    } else if (bundle.getInt("result_type") == 2) {
                        ToastUtils.show("解析二维码失败");
                    }
                }
            }
        } else if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (etClasscode != null) {
            SoftInputUtil.hiderKeyboard(etClasscode);
        }
        super.onBackPressed();
    }

    @Override
    protected void hasPermissionsDo() {
        goCapture();
    }

    @Override
    public void onStartSearchClass() {
        // The progress dialog shown here is dismissed by either the success or the failure
        // callback.
        mProgressDialog.showProgressDialog(this, TAG);
    }

    @Override
    public void onSearchClassSuccess(NewClassEntity mNewClassEntity) {
        mProgressDialog.dissMissProgressDialog();
        // With a null result the dialog closes, but nothing else happens and no message is shown.
        if (mNewClassEntity != null) {
            Intent intent = new Intent(this, JoinClassInfoActivity.class);
            intent.putExtra("class_entity", mNewClassEntity);
            intent.putExtra("joinclass_type", joinType);
            startActivityForResult(intent, 1003);
        }
    }

    @Override
    public void onSearchClassFailed(final int errorCode, final String errorMsg) {
        // The presenter's error message is shown as it is; errorCode is not used.
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.showIconCenter(R.drawable.wrong_toast, errorMsg);
    }
}
