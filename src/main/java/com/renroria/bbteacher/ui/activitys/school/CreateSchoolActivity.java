/*
 * Form for adding a new school. The name comes from the edit text's change listener, and the
 * district comes from a SelectDistrictEvent posted on EventBus after the city row opens
 * SelectCityActivity. checkCanNormal sets the button state whenever either value changes, and
 * onClick validates both before addSchool posts them to the server. With intent type 1 the new
 * school is handed back to listeners as a SelectSchoolEvent; with any other type it is first saved
 * as the user's school through UpdateProfilePresent, and onUpdateProfileSuccess posts the event.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.renroria.bbteacher.ui.activitys.school;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.entity.SchoolEntity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.reconsitution.present.user.UpdateProfilePresent;
import com.hhixtech.lib.reconsitution.present.user.UserContract;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ClearEditText;
import com.hhixtech.lib.views.LoadingButton;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.SelectDistrictEvent;
import com.renroria.bbteacher.entity.SelectSchoolEvent;
import com.renroria.bbteacher.ui.activitys.common.SelectCityActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateSchoolActivity extends BaseActivity implements ClearEditText.OnTextChangedListener, UserContract.IUpdateProfileView<String> {
    @BindView(R.id.tv_name)
    ClearEditText tvName;
    @BindView(R.id.ll_city)
    LinearLayout ll_city;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.btn_create_school)
    LoadingButton btn_create_school;

    private String name;
    private Intent intent;
    /**
     * Read from the intent extra "type" and defaults to 1 when absent. 1 only returns the new
     * school, while any other value also updates the profile.
     */
    private int type = 1;
    private String districtId;
    private String cityDistrict;

    /**
     * Kept between addSchool's response and onUpdateProfileSuccess, which needs them to build the
     * user's school and the event.
     */
    private String schoolId;
    private String schoolName;

    private UpdateProfilePresent updateProfilePresent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_create_school);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        updateProfilePresent = new UpdateProfilePresent(this);
        addLifeCyclerObserver(updateProfilePresent);
        intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 1);
        }
        if (mPageTitle != null) {
            mPageTitle.setTitleName(R.string.add_school);
            mPageTitle.hideMoreBtn();
        }
        tvName.setOnTextChangedListener(this);
        btn_create_school.setText(getString(R.string.verify_add_school));
        // Starts in state 2, the state checkCanNormal also sets while a field is missing.
        btn_create_school.setState(2);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.btn_create_school, R.id.ll_city})
    @Instrumented
    void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_city:
                Intent intent = new Intent(this, SelectCityActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_create_school:
                // District is checked before name, so with both empty only the city prompt
                // appears.
                if (TextUtils.isEmpty(districtId)) {
                    ToastUtils.showIconCenter(R.drawable.wrong_toast, getString(R.string.please_create_school_choose_city));
                } else if (TextUtils.isEmpty(name)) {
                    ToastUtils.showIconCenter(R.drawable.wrong_toast, getString(R.string.please_create_school_name));
                } else {
                    addSchool(districtId, name);
                }
                break;
        }
    }

    /**
     * 调用新增学校接口
     */
    private void addSchool(String district, final String sname) {
        // State 3 and disabled inputs block a second submission while the request runs. Each
        // callback path below restores state 1, except the type-not-1 path, which leaves that to
        // the profile update callbacks.
        btn_create_school.setState(3);
        enableAll(false);
        Map<String, String> params = new HashMap<>();
        params.put("area", district);
        params.put("sname", sname);
        mCommCall = HttpApiUtils.post("v1/api/common/newschool", params, new ResultCallBack() {
            @Override
            public void onSuccess(String requestUrl, String data, String msg) {
                ToastUtils.showIconCenter(R.drawable.toast_suss, "添加学校成功");
                try {
                    // The response is parsed for school_id and s_name; a missing key throws
                    // JSONException, which restores the form and shows the message.
                    JSONObject obj = new JSONObject(data);
                    if (type == 1) {
                        btn_create_school.setState(1);
                        enableAll(true);
                        EventBus.getDefault().post(new SelectSchoolEvent("select_school", obj.getString("school_id"), obj.getString("s_name")));
                        finish();
                    } else {
                        alterinfo(obj.getString("school_id"), obj.getString("s_name"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    btn_create_school.setState(1);
                    enableAll(true);
                    ToastUtils.showIconCenter(R.drawable.wrong_toast, e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg, Throwable t, ProxyInfo info) {
                btn_create_school.setState(1);
                enableAll(true);
                ToastUtils.showIconCenter(R.drawable.wrong_toast, error_msg);
            }
        });
    }

    private void enableAll(boolean able) {
        btn_create_school.setEnabled(able);
        ll_city.setEnabled(able);
        tvName.setEnabled(able);
    }

    private boolean checkCanNormal() {
        // Both name and district must be non-empty for state 1; otherwise the button drops to
        // state 2.
        boolean could = true;
        if (!TextUtils.isEmpty(this.name) && !TextUtils.isEmpty(districtId)) {
            btn_create_school.setState(1);
        } else {
            could = false;
            btn_create_school.setState(2);
        }
        return could;
    }

    private void alterinfo(String sid, String sname) {
        btn_create_school.setState(3);
        enableAll(false);
        schoolId = sid;
        schoolName = sname;
        updateProfilePresent.updateSchool(sid);
    }

    @Override
    public void onUpdateProfileSuccess(String data) {
        btn_create_school.setState(1);
        enableAll(true);
        // Replaces the user's school with a new entity holding only the name, then saves the user
        // through the app object before announcing the choice.
        mUser.school = new SchoolEntity();
        mUser.school.name = schoolName;
        app.setUser(mUser);
        EventBus.getDefault().post(new SelectSchoolEvent("select_school", schoolId, schoolName));
        finish();
    }

    @Override
    public void onUpdateProfileFailed(int errorNo, String errorMsg) {
        btn_create_school.setState(1);
        enableAll(true);
        ToastUtils.showIconCenter(R.drawable.wrong_toast, errorMsg);
    }

    // 事件总线监听事件
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onDistrictSelected(SelectDistrictEvent event) {
        // Only events tagged "select_district" are handled. The district id is stored for the
        // request, and the city and district text is shown in the row.
        if (event.event.equals("select_district")) {
            districtId = event.districtId;
            cityDistrict = event.cityDistrict;
            tvCity.setText(cityDistrict);
            this.checkCanNormal();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The input is trimmed, so a name of only spaces counts as empty: "  " gives "" and the
        // button stays in state 2.
        if (TextUtils.isEmpty(s)) {
            this.name = "";
        } else {
            this.name = s.toString().trim();
        }
        this.checkCanNormal();
    }
}
