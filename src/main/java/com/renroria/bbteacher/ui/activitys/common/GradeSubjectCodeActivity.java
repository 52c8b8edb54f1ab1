/*
 * Lets the user pick one grade or one subject from a list fetched from v1/api/common/techinfo and
 * cached in shared preferences for seven days. initView reads the mode extras, and initData
 * chooses between the cache and the network. handleData turns the JSON into list rows with the
 * current value checked. Tapping a row either returns the pick at once when type is 1, or first
 * saves it to the profile through UpdateProfilePresent and returns it once the update succeeds.
 * The parsed entity and curPosition are the shared state that links these steps.
 */
package com.renroria.bbteacher.ui.activitys.common;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.base.BaseListActivity;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.reconsitution.present.user.UpdateProfilePresent;
import com.hhixtech.lib.reconsitution.present.user.UserContract;
import com.hhixtech.lib.utils.SharedPrefUtil;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.utils.ToastUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.GradeSubjectEntity;
import com.renroria.bbteacher.entity.SubjectEntity;
import com.renroria.bbteacher.ui.adapter.GradeSubjectAdapter;

import java.util.ArrayList;
import java.util.List;

public class GradeSubjectCodeActivity extends BaseListActivity<SubjectEntity, GradeSubjectAdapter> implements CommonRecyclerAdapter.OnItemClickListener<SubjectEntity>, UserContract.IUpdateProfileView<String> {

    private SharedPrefUtil sharedPrefUtil;
    private String gradeSubjectList;
    private String gradeName, subjectName;
    /**
     * Holds the last parsed response. Item clicks and the update callbacks index its grade or
     * subject list by the tapped position, so it stays null until handleData has parsed non-empty
     * data.
     */
    private GradeSubjectEntity entity = null;
    private long gradeSubjectListDate;
    private int selType = 0;      //0年级,1科目
    private int type = 1;         //1：创建,2：编辑
    /**
     * Stores the position sent in alterinfo; onUpdateProfileSuccess reads it back to pick the
     * saved value.
     */
    private int curPosition = 0;

    @Override
    protected boolean enablePullToRefresh() {
        return false;
    }

    @Override
    protected boolean enablePullToLoadMore() {
        return false;
    }

    @Override
    protected BaseContentActivity.OnStateViewClickListener onStateViewClickListener() {
        return new BaseContentActivity.OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                // Tapping the failure state fetches from the server again and skips the cache.
                getClassDataFromServer();
            }
        };
    }

    private UpdateProfilePresent updateProfilePresent = null;

    @Override
    protected GradeSubjectAdapter getAdapter() {
        return new GradeSubjectAdapter(this, mDataList);
    }

    @Override
    protected void initView() {
        super.initView();
        updateProfilePresent = new UpdateProfilePresent(this);
        addLifeCyclerObserver(updateProfilePresent);

        // select_type defaults to 0 and type to 1, so a launch without extras picks a grade and
        // returns it without updating the profile.
        selType = getIntent().getIntExtra("select_type", 0);
        type = getIntent().getIntExtra("type", 1);
        subjectName = getIntent().getStringExtra("subject_name");
        gradeName = getIntent().getStringExtra("grade_name");

        // Any other select_type leaves the default title, and handleData then produces an empty
        // list.
        if (selType == 0) {
            mPageTitle.setTitleName(R.string.create_class_grade);
        } else if (selType == 1) {
            mPageTitle.setTitleName(R.string.str_subject_1);
        }
        mPageTitle.hideMoreBtn();
        mCRAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // The cached JSON and its timestamp share one preferences file; a timestamp of 0 means
        // nothing was ever stored.
        sharedPrefUtil = new SharedPrefUtil(BaseApplication.getInstance(), "grade_subject_list");
        gradeSubjectList = sharedPrefUtil.getString("grade_subject_list", "");
        gradeSubjectListDate = sharedPrefUtil.getLong("grade_subject_list_date", 0);

        changeToLoadingState();
        // Refetches when the cache is empty, has no timestamp, or is at least 7 days old:
        // 7*24*60*60*1000 = 604,800,000 ms, which still fits in an int. For example, data saved 8
        // days ago is fetched again.
        if (TextUtils.isEmpty(gradeSubjectList) || gradeSubjectListDate == 0 || System.currentTimeMillis() - gradeSubjectListDate >= (7 * 24 * 60 * 60 * 1000)) {        //七天
            getClassDataFromServer();
        } else {
            handleData(gradeSubjectList);
        }
    }

    @Override
    protected void onClickBack() {
        finish();
    }

    private void getClassDataFromServer() {
        mCommCall = HttpApiUtils.get("v1/api/common/techinfo", new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                // The response is shown first, then cached only if non-empty, stamped with the
                // current time so initData can judge its age later.
                handleData(data);
                if (!StringUtils.isEmpty(data)) {
                    sharedPrefUtil.putString("grade_subject_list", data);
                    sharedPrefUtil.putLong("grade_subject_list_date", System.currentTimeMillis());
                    sharedPrefUtil.commit();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                // On failure the base class gets a null list instead of the empty list that
                // handleData passes for an empty response.
                dealStateAfterRefreshOrLoadMore(null, true, true, false);
            }
        });
    }

    /**
     * Builds the rows from scratch. In grade mode every grade string becomes a row, checked when
     * it equals grade_name. In subject mode each non-null subject becomes a row by its name,
     * checked when the name equals subject_name. Empty data, a missing grade list or an unknown
     * mode all end with an empty list.
     */
    private void handleData(String data) {
        List<SubjectEntity> list = new ArrayList<>();
        if (!StringUtils.isEmpty(data)) {
            entity = JSONObject.parseObject(data, GradeSubjectEntity.class);
            if (entity != null && entity.grade != null) {
                list.clear();
                if (selType == 0 && !entity.grade.isEmpty()) {
                    for (String s : entity.grade) {
                        if (!TextUtils.isEmpty(gradeName) && gradeName.equals(s)) {
                            list.add(new SubjectEntity(s, true));
                        } else {
                            list.add(new SubjectEntity(s, false));
                        }
                    }
                } else if (selType == 1 && !entity.subject.isEmpty()) {
                    for (int size = entity.subject.size(), i = 0; i < size; i++) {
                        SubjectEntity subjectEntity = entity.subject.get(i);
                        if (subjectEntity != null) {
                            if (!TextUtils.isEmpty(subjectName) && subjectEntity.name.equals(subjectName)) {
                                list.add(new SubjectEntity(subjectEntity.name, true));
                            } else {
                                list.add(new SubjectEntity(subjectEntity.name, false));
                            }
                        }
                    }
                }
            }

        }
        dealStateAfterRefreshOrLoadMore(list, true, true, false);
    }

    @Override
    public void onItemClick(int position, SubjectEntity data) {
        // A null list and out-of-range positions are ignored.
        if (mDataList != null && position >= 0 && position < mDataList.size()) {
            // Keeps a single selection: every row is unchecked, then only the tapped row is
            // checked and redrawn before the screen returns or saves.
            for (SubjectEntity entity : mDataList) {
                entity.checked = false;
            }
            mDataList.get(position).checked = true;
            mCRAdapter.notifyDataSetChanged();

            if (type == 1) {
                Intent intent = new Intent();
                // In create mode a grade goes back as its String under grade_info and a subject as
                // its SubjectEntity under subject_info. When entity has nothing for the mode the
                // extra is left out, but RESULT_OK is still set.
                if (selType == 0 && entity != null && !entity.grade.isEmpty()) {
                    intent.putExtra("grade_info", entity.grade.get(position));
                } else if (selType == 1 && entity != null && !entity.subject.isEmpty()) {
                    intent.putExtra("subject_info", entity.subject.get(position));
                }
                setResult(RESULT_OK, intent);
                finish();
            } else {
                alterinfo(position);
            }
        }
    }

    @Override
    public void onItemLongClick(int position, SubjectEntity data) {

    }

    private void alterinfo(int position) {
        // The dialog stays up until one of the update callbacks runs; a grade is saved by its
        // string and a subject by its name.
        mProgressDialog.showProgressDialog(this, TAG);
        this.curPosition = position;
        if (selType == 0 && entity != null && !entity.grade.isEmpty()) {
            updateProfilePresent.updateGrade(entity.grade.get(position));
        } else if (selType == 1 && entity != null && !entity.subject.isEmpty()) {
            updateProfilePresent.updateSubject(entity.subject.get(position).name);
        }
    }

    @Override
    public void onUpdateProfileSuccess(String data) {
        mProgressDialog.dissMissProgressDialog();
        // The same entity entry is written into the user and also returned under the keys used in
        // create mode, so callers read both modes the same way.
        if (selType == 0 && entity != null && !entity.grade.isEmpty()) {
            mUser.grade = entity.grade.get(curPosition);
        } else if (selType == 1 && entity != null && !entity.subject.isEmpty()) {
            mUser.subject = entity.subject.get(curPosition).name;
        }
        app.setUser(mUser);

        Intent intent = new Intent();
        if (selType == 0 && entity != null && !entity.grade.isEmpty()) {
            intent.putExtra("grade_info", entity.grade.get(curPosition));
        } else if (selType == 1 && entity != null && !entity.subject.isEmpty()) {
            intent.putExtra("subject_info", entity.subject.get(curPosition));
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onUpdateProfileFailed(int errorCode, String errorMsg) {
        // The activity stays open with the tapped row still checked, so the user can tap again.
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.show(errorMsg);
    }

}
