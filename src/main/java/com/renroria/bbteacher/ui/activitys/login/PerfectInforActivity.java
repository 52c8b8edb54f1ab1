/*
 * Collects a new teacher's name, subject and role, saves name and subject to the profile, then
 * reloads the user and moves on. On start it fetches a subject list from the server, caches the
 * raw reply in preferences, and shows the first three subjects plus a trailing "更多" label that
 * opens a popup with the full list. Label clicks and popup picks both write subjectId and
 * strSubject, which validate checks before anything is submitted. Submitting runs two presenter
 * calls in order: the profile update, then, on its success, a fetch of the current user, whose
 * result is stored and, together with the selected role, decides the next screen.
 */
package com.renroria.bbteacher.ui.activitys.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.dialogs.LoadingDialog;
import com.hhixtech.lib.entity.User;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.reconsitution.present.user.UpdateProfilePresent;
import com.hhixtech.lib.reconsitution.present.user.UserContract;
import com.hhixtech.lib.reconsitution.present.user.UserInfoPresent;
import com.hhixtech.lib.utils.SharedPrefUtil;
import com.hhixtech.lib.utils.SharedPreferencesUtil;
import com.hhixtech.lib.utils.SoftInputUtil;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ClearEditText;
import com.hhixtech.lib.views.LabelsView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.GradeSubjectEntity;
import com.renroria.bbteacher.entity.SubjectEntity;
import com.renroria.bbteacher.ui.activitys.MainActivity;
import com.renroria.bbteacher.ui.adapter.PopSubjectAdapter;
import com.renroria.bbteacher.util.PopSelectViewUtils;

import java.util.ArrayList;
import java.util.List;

import online.bugfly.kim.util.GsonUtil;

public class PerfectInforActivity extends BaseActivity implements UserContract.IUpdateProfileView<String>,
        UserContract.IGetUserInfoView<User> {

    @BindView(R.id.input_name)
    ClearEditText inputName;
    @BindView(R.id.btn_role_master)
    TextView btnRoleMaster;
    @BindView(R.id.btn_role_nor)
    TextView btnRoleNor;
    @BindView(R.id.rv_subject)
    LabelsView rvSubject;
    @BindView(R.id.start_btn)
    TextView startBtn;

    /**
     * Current form values: strName is read when validate runs; strSubject and subjectId are set by
     * label or popup clicks, and an empty subjectId means no subject has been picked yet.
     */
    private String strName, strSubject, subjectId;
    private GradeSubjectEntity entity = null;
    /**
     * Labels shown in rvSubject: up to three leading subjects, optionally a fourth picked from the
     * popup, and the "更多" entry last once data has loaded.
     */
    private List<SubjectEntity> mDatas = new ArrayList<>();
    /**
     * 弹出层科目实体
     */
    private ArrayList<SubjectEntity> mSubjectDatas = new ArrayList<>();
    private PopSubjectAdapter mPopAdapter = null;
    private PopSelectViewUtils<SubjectEntity> popSelectViewUtils = null;

    /**
     * 更新用户信息
     */
    private UpdateProfilePresent updateProfilePresent = null;


    private UserInfoPresent userInfoPresent = null;

    /**
     * Preferences store named "grade_subject_list", holding the last non-empty subject reply and
     * its fetch time in milliseconds.
     */
    private SharedPrefUtil sharedPrefUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.fragment_perfect_info);
    }

    @Override
    protected void initView() {
        // Both presenters are registered as lifecycle observers and report back through the two
        // view interfaces this activity implements.
        updateProfilePresent = new UpdateProfilePresent(this);
        addLifeCyclerObserver(updateProfilePresent);
        userInfoPresent = new UserInfoPresent(this);
        addLifeCyclerObserver(userInfoPresent);

        sharedPrefUtil = new SharedPrefUtil(BaseApplication.getInstance(), "grade_subject_list");
        popSelectViewUtils = new PopSelectViewUtils<>(this, new CommonRecyclerAdapter.OnViewClickListener.Stub
                <SubjectEntity>() {
            @Override
            public void onItemClick(int position, SubjectEntity subjectEntity) {
                if (null != subjectEntity) {
                    subjectId = subjectEntity.id;//科目id
                    strSubject = subjectEntity.name;//科目名称
                    int size = mDatas.size();
                    // Popup positions from 3 up are subjects not among the first three labels, so
                    // they go into label slot 3, just before "更多". Example: subjects A–E give
                    // labels [A, B, C, 更多] (size 4); picking E (position 4) inserts it, giving [A,
                    // B, C, E, 更多]; picking D next finds size 5 and replaces slot 3, giving [A, B,
                    // C, D, 更多].
                    if (position >= 3) {
                        if (size == 4) {//选择其他科目
                            mDatas.add(3, subjectEntity);//index处增加科目
                        } else if (size == 5) {//index处的科目替换成其他科目
                            mDatas.set(3, subjectEntity);//index处的科目替换成新科目
                        }
                        setSubjectLabels();
                        rvSubject.setSelects(3);
                    } else if (position >= 0) {
                        rvSubject.setSelects(position);
                    }
                }
            }
        });

        rvSubject.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY);
        rvSubject.setLastOnlyClick(true);
        rvSubject.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                SoftInputUtil.hiderKeyboard(inputName);
                // The last label is the "更多" entry, so it opens the full-list popup instead of
                // choosing a subject; any other in-range label sets the subject directly.
                if (position == mDatas.size() - 1) {
                    popSelectViewUtils.showListPopView(0.7f);
                } else if (position >= 0 && position < mDatas.size()) {
                    SubjectEntity entity = mDatas.get(position);
                    if (null != entity) {
                        subjectId = entity.id;//科目id
                        strSubject = entity.name;//科目名称
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        getSubjectDataFromServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        t("login_data_page_1");
    }

    /**
     * 获取科目信息
     */
    private void getSubjectDataFromServer() {
        // The list is fetched on every start. On failure a message is shown, and validate asks for
        // the list again while no subject has been loaded.
        mCommCall = HttpApiUtils.get("v1/api/common/techinfo", new ResultCallBack() {

            @Override
            public void onSuccess(String url, String data, String message) {
                // Empty replies are ignored and leave the current labels in place; the data is
                // parsed and shown before it is cached.
                if (!StringUtils.isEmpty(data)) {
                    handleData(data);
                    sharedPrefUtil.putString("grade_subject_list", data);
                    sharedPrefUtil.putLong("grade_subject_list_date", System.currentTimeMillis());
                    sharedPrefUtil.commit();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                Toast.makeText(PerfectInforActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 处理科目信息数据
     */
    private void handleData(String data) {
        // Nothing changes unless parsing gives an entity with a subject list; otherwise the labels
        // and popup keep their old contents.
        entity = JSONObject.parseObject(data, GradeSubjectEntity.class);
        if (null != entity && null != entity.subject) {
            mSubjectDatas.clear();
            mSubjectDatas.addAll(entity.subject);//添加到科目数据集合

            // The popup gets the full list, while mDatas is rebuilt below from only its first
            // three entries.
            mPopAdapter = new PopSubjectAdapter(this, mSubjectDatas);
            popSelectViewUtils.initPopSelectView(mPopAdapter, mSubjectDatas, getString(R.string.pop_input_subject));

            mDatas.clear();
            int size = entity.subject.size();
            if (size > 3)
                size = 3;//显示除去更多后前三科目

            for (int i = 0; i < size; i++) {
                SubjectEntity subjectEntity = entity.subject.get(i);
                // Null entries are skipped, so fewer than three subjects may be shown.
                if (null != subjectEntity)
                    mDatas.add(subjectEntity);
            }
            // The "更多" entry, with id "-1", is appended last; onLabelClick treats the final
            // position as this entry.
            mDatas.add(new SubjectEntity("-1", "更多", false));
            setSubjectLabels();
        }
    }

    private void setSubjectLabels() {
        rvSubject.setLabels(mDatas, new LabelsView.LabelTextProvider<SubjectEntity>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, SubjectEntity data) {
                // A null entry shows as an empty label.
                return (null != data) ? data.name : "";
            }
        });
    }


    @OnClick({R.id.btn_role_master, R.id.btn_role_nor, R.id.start_btn})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // The two role buttons are exclusive; their selected state is the only record of the
            // role, read later by validate and onGetUserInfoSuccess.
            case R.id.btn_role_master:
                btnRoleMaster.setSelected(true);
                btnRoleNor.setSelected(false);
                break;
            case R.id.btn_role_nor:
                btnRoleMaster.setSelected(false);
                btnRoleNor.setSelected(true);
                break;
            case R.id.start_btn:
                t("login_data_shiyong");
                if (validate()) {
                    gotoPerfectInfo();
                }
                break;
        }
    }

    /**
     * Toggles input on the name field and the start button together; disabling also hides the
     * keyboard.
     */
    private void enableAll(boolean enabled) {
        inputName.setFocusable(enabled);
        inputName.setFocusableInTouchMode(enabled);
        startBtn.setEnabled(enabled);
        if (!enabled) {
            SoftInputUtil.hiderKeyboard(inputName);
        }
    }

    /**
     * Checks name, then subject, then role, and shows a toast for the first missing one only;
     * returns true only when all three are present. The name is trimmed, so whitespace alone
     * counts as empty.
     */
    private boolean validate() {
        boolean result = false;
        strName = inputName.getText().toString().trim();
        if (TextUtils.isEmpty(strName)) {
            ToastUtils.show(R.string.please_input_name);
        } else if (TextUtils.isEmpty(subjectId)) {
            ToastUtils.show(R.string.please_input_subject);
            if (mSubjectDatas.isEmpty()) {
                getSubjectDataFromServer();
            }
        } else if ((!btnRoleMaster.isSelected()) && (!btnRoleNor.isSelected())) {
            ToastUtils.show(R.string.please_input_role);
        } else {
            result = true;
        }
        return result;
    }

    private void gotoPerfectInfo() {
        mProgressDialog.showLoadingDialog(this, "正在完善信息");
        // Sends the subject name, not subjectId; the result arrives in onUpdateProfileSuccess or
        // onUpdateProfileFailed.
        updateProfilePresent.updateNameSubject(strName, strSubject);
    }

    @Override
    public void onUpdateProfileSuccess(String s) {
        // A successful update leads to fetching the current user; the loading dialog stays up
        // until that call reports back.
        userInfoPresent.getCurUserInfo();
    }

    @Override
    public void onUpdateProfileFailed(int errorCode, String errorMsg) {
        // The dialog switches to a failure state showing the server message, and the form is
        // re-enabled so the user can retry.
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, errorMsg);
        enableAll(true);
    }

    @Override
    public void onStartGetUserInfo() {

    }


    @Override
    public void onGetUserInfoSuccess(User user) {
        mProgressDialog.dissMissLoadingDialog();
        enableAll(true);
        // A null user closes the dialog but leaves the user on this screen.
        if (user != null) {
            mUser = user;
            app.setUser(mUser);
            // The user is kept both on the application object and as JSON in preferences, along
            // with the phone number under its own key.
            SharedPreferencesUtil.saveValue(app, "user_info", GsonUtil.bean2Json(user));
            SharedPreferencesUtil.saveValue(app, "user_phone_numb", user.mobile);
            //如果是年级组长
            if (btnRoleMaster.isSelected()) {
                // With btnRoleMaster selected the next screen is class creation with can_skip set
                // to true; otherwise it is MainActivity. finish() then removes this form from the
                // back stack.
                startActivity(new Intent(PerfectInforActivity.this, PerfectCreateClassActivity.class)
                        .putExtra("can_skip", true));
            } else {
                startActivity(new Intent(PerfectInforActivity.this, MainActivity.class));
            }
            finish();
        }
    }

    @Override
    public void onGetUserInfoFailed(int errorCode, String errorMsg) {
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, errorMsg);
        enableAll(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
