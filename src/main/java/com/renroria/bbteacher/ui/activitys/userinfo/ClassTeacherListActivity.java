/*
 * Lets a class master pick one other teacher of the class and hand the master role to that
 * teacher. The class comes from the class_entity parcelable extra. initData loads the teachers
 * through ClassTeachersPresenter, and onGetClassTeachersSuccess removes the current user before
 * showing the list. Row taps keep at most one row checked, and the title's confirm text is enabled
 * only while one is. The confirm text opens a confirmation dialog; on OK,
 * ClassChangeMasterPresenter sends the change, and success posts the class-list reload events and
 * closes the screen.
 */
package com.renroria.bbteacher.ui.activitys.userinfo;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.hhixtech.lib.base.BaseContentActivity;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.reconsitution.present.main.ClassTeachersPresenter;
import com.hhixtech.lib.reconsitution.present.main.MainContract;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.presenter.ClassChangeMasterPresenter;
import com.renroria.bbteacher.presenter.ClassContract;
import com.renroria.bbteacher.ui.adapter.ClassTeacherListAdapter;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 班主任转移
 */
public class ClassTeacherListActivity extends BaseContentActivity implements MainContract.IClassTeachersView<List<ClassContactEntity>>, ClassContract.IChangeMasterView<String>{
    @BindView(R.id.data_list)
    RecyclerView dataList;

    private List<ClassContactEntity> mDatas = new ArrayList<>();//班主任数据列表
    private ClassTeacherListAdapter mAdapter = null;//适配器

    private ClassChangeMasterPresenter changeMasterPresenter;
    private ClassTeachersPresenter teachersPresenter;
    private NewClassEntity entity = null;
    /**
     * Row found to be checked when the confirm text is pressed; the dialog's OK handler passes it
     * to transferPermissions.
     */
    private ClassContactEntity selBean = null;

    @Override
    protected int getRealContentId() {
        return R.layout.activity_class_teacherlist;
    }

    @Override
    protected void initView() {
        // Read in initView, which runs before initData, because initData, the retry handler and
        // transferPermissions all use entity.class_id.
        entity = (NewClassEntity) getIntent().getParcelableExtra("class_entity");
        mPageTitle.setTitleName(R.string.class_teacher_title);
        // The confirm text starts disabled; refreshMoreBtnStatus enables it once a row is checked.
        mPageTitle.setMoreTextEnable(false);
        mPageTitle.setMoreText(getString(R.string.folder_new_ok));
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                if (mDatas != null) {
                    selBean = null;
                    int size = mDatas.size();
                    // Scans every row, and the last checked row wins; the row click handler keeps
                    // at most one row checked, so normally there is only one.
                    for (int i = 0 ; i < size ; i++) {
                        if (mDatas.get(i).checked) {
                            selBean = mDatas.get(i);
                        }
                    }
                    if (selBean != null) {
                        // The tip text is filled with the class name plus the chosen teacher's
                        // subject and real name.
                        final String tips = getString(R.string.teah_trans_tips1, entity.name, selBean.subject, selBean.real_name);
                        mProgressDialog.showDelConfirmDialog(ClassTeacherListActivity.this, tips, TAG,
                                new DialogDeleteConfirm.BtnClickListener() {
                                    @Override
                                    public void onOK() {
                                        //转移确认
                                        transferPermissions(selBean);
                                    }

                                    @Override
                                    public void onCancle() {

                                    }
                                });

                    }
                }
            }
        });
        dataList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected OnStateViewClickListener onStateViewClickListener() {
        // Tapping the fail-state view reloads the teacher list for the same class.
        return new OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                //重新加载数据
                getTeachers(entity.class_id);
            }
        };
    }

    @Override
    protected void initData() {

        mAdapter = new ClassTeacherListAdapter(mDatas, onItemClickListener);
        dataList.setAdapter(mAdapter);

        teachersPresenter = new ClassTeachersPresenter(this);
        addLifeCyclerObserver(teachersPresenter);
        changeMasterPresenter = new ClassChangeMasterPresenter(this);
        addLifeCyclerObserver(changeMasterPresenter);
        getTeachers(entity.class_id);
    }

    /**
     * 刷新确定按钮的状态
     */
    public void refreshMoreBtnStatus(){
        // Called after every row tap, so the enabled state follows the current selection.
        mPageTitle.setMoreTextEnable(validate());
    }

    /**
     * 判断是否有选中
     */
    private boolean validate() {
        if (mDatas != null) {
            int size = mDatas.size();
            for (int i = 0; i < size; i++) {
                ClassContactEntity bean = mDatas.get(i);
                if (bean != null && bean.checked) {
                    return true;
                }
            }
        }
        return false;
    }

    //老师点击列表的监听事件
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            if (mDatas == null || mDatas.isEmpty()
                    || position < 0 || position >= mDatas.size()) {
                return;
            }
            ClassContactEntity bean = mDatas.get(position);

            // Tapping the row that is already checked changes nothing, so a selection cannot be
            // cleared by tapping. Otherwise every row is unchecked and only this one is checked.
            if (bean != null && !bean.checked) {
                int size = mDatas.size();
                for (int i = 0; i < size; i++) {
                    ClassContactEntity t = mDatas.get(i);
                    t.checked = false;
                }
                bean.checked = true;
                mAdapter.notifyDataSetChanged();
            }
            //判断是否有选中的
            refreshMoreBtnStatus();
        }

        @Override
        public void onItemLongClick(View v, int position) {

        }
    };

    private void getTeachers(String classId) {
        teachersPresenter.getClassStudents(classId);
    }

    private void transferPermissions(ClassContactEntity bean) {
        // Sends the class id and the chosen teacher's user_id; the result arrives in
        // onChangeMasterSuccess or onChangeMasterFailed.
        changeMasterPresenter.changeMaster(entity.class_id, bean.user_id);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onStartGetClassTeachers() {
        changeToLoadingState();
    }

    @Override
    public void onGetClassTeachersSuccess(List<ClassContactEntity> techs) {
        if (techs != null) {
            // Finds the last row whose user_id equals the logged-in user's and removes it, so the
            // current user is not offered as a choice; for example, ids [a, me, b] leave [a, b].
            int removePosition = -1;
            for (int i = 0; i < techs.size(); i++) {
                ClassContactEntity t = techs.get(i);
                if (TextUtils.equals(mUser.user_id, t.user_id)) {
                    removePosition = i;
                }
            }
            if (removePosition > -1){
                techs.remove(removePosition);
            }
            mDatas.clear();
            mDatas.addAll(techs);
        }
        mAdapter.notifyDataSetChanged();
        // The empty flag lets the base class show its empty state when no other teacher remains.
        changeToSuccessState(mDatas.isEmpty());
    }

    @Override
    public void onGetClassTeachersFailed(int errorCode, String errMsg) {
        // Switching to the fail state is what makes the retry handler from
        // onStateViewClickListener reachable.
        changeToFailState();
        ToastUtils.show(errMsg);
    }

    @Override
    public void onStartChangeMaster() {
        // The loading dialog is dismissed in both the success and failure callbacks.
        mProgressDialog.showLoadingDialog(this, "正在转移");
    }

    @Override
    public void onChangeMasterSuccess(String data) {
        mProgressDialog.dissMissLoadingDialog();
        ToastUtils.showIconCenter(R.drawable.toast_suss, "转移权限成功");
        EventBus.getDefault().post("reload_classlist");
        EventBus.getDefault().post("reload_myclasslist");
        // The screen closes only on success; on failure the selection stays, so the user can
        // confirm again.
        finish();
    }

    @Override
    public void onChangeMasterFailed(int errorCode, String errMsg) {
        mProgressDialog.dissMissLoadingDialog();
        ToastUtils.showIconCenter(R.drawable.toast_false, errMsg);
    }
}
