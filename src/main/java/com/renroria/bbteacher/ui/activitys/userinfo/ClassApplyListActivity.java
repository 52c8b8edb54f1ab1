/*
 * Shows the join-class applications for one class and lets the teacher approve, reject or delete
 * them. initData reads the class id from the intent, ties the adapter to the shared mDatas list,
 * creates both presenters and asks for the list. The list presenter answers through
 * onGetApplyListSuccess or onGetApplyListFailed, which fill mDatas and switch between the list and
 * the loading panel. A row click stores the row in the shared bean field. It then either calls the
 * approval presenter, whose success callback writes the result into that bean's status, or posts
 * straight to the delete endpoint and drops the row from mDatas. Both paths post reload events on
 * the EventBus so other class lists refresh.
 */
package com.renroria.bbteacher.ui.activitys.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.MyApplytBean;
import com.renroria.bbteacher.presenter.ClassContract;
import com.renroria.bbteacher.presenter.TeacherApplyListPresenter;
import com.renroria.bbteacher.presenter.TeacherApprovalPresenter;
import com.renroria.bbteacher.ui.adapter.ClassApplyListAdapter;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 入班审批列表
 */
public class ClassApplyListActivity extends BaseActivity implements ClassContract.ITeacherApprovalView<String>, ClassContract.ITeacherApplyListView<List<MyApplytBean>> {
    /**
     * Filled in by ClassApplyListActivity_ViewBinding from R.id.data_list, together with
     * loadingPanel below.
     */
    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;

    private Intent intent;//intent
    /**
     * The adapter receives this list once in initData; it is cleared and refilled in place rather
     * than replaced, so the adapter keeps reading the same instance.
     */
    private List<MyApplytBean> mDatas = new ArrayList<>();//数据列表
    private ClassApplyListAdapter mAdapter = null;//适配器
    private String classid;//班级id
    /**
     * Row last acted on; onApprovalSuccess writes the returned status into it, so it must still
     * refer to the row whose approval request is in flight.
     */
    private MyApplytBean bean;//当前操作对象
    private TeacherApprovalPresenter teacherApprovalPresenter;
    private TeacherApplyListPresenter teacherApplyListPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_class_applylist);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.apply_title);
        mPageTitle.hideMoreBtn();

        dataList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        intent = getIntent();
        if (intent != null) {
            // With no intent, classid stays null and is passed to the presenter as it is.
            classid = intent.getStringExtra("class_id");
        }
        // The adapter must exist before the list request below, because onGetApplyListSuccess
        // calls mAdapter.notifyDataSetChanged without a null check.
        mAdapter = new ClassApplyListAdapter(mDatas, onItemClickListener);
        dataList.setAdapter(mAdapter);

        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A tap retries only while the panel shows Failed; taps in the Loading or NoData
                // state do nothing.
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    teacherApplyListPresenter.teacherApplyList(classid);
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                }
            }
        });

        teacherApprovalPresenter = new TeacherApprovalPresenter(this);
        addLifeCyclerObserver(teacherApprovalPresenter);
        teacherApplyListPresenter = new TeacherApplyListPresenter(this);
        addLifeCyclerObserver(teacherApplyListPresenter);
        // Issued last, after both presenters exist, so the retry listener above and the callbacks
        // below always find them set.
        teacherApplyListPresenter.teacherApplyList(classid);
    }

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // Ignores clicks whose position no longer fits the list, for example a stale position
            // after a row was deleted.
            if (mDatas == null || mDatas.isEmpty()
                    || position < 0 || position >= mDatas.size()) {
                return;
            }
            bean = mDatas.get(position);
            if (bean == null) {
                return;
            }
            // btn_pass approves with code "1". menu_del is shared: rows with status "1" or "2" are
            // deleted, rows with status "0" or "3" are rejected with code "2", and any other
            // status is ignored.
            switch (v.getId()) {
                case R.id.btn_pass:
                    checkTeacherApply(bean, "1");
                    break;
                case R.id.menu_del:
                    if ("1".equals(bean.status) || "2".equals(bean.status)) {//已审批，只能删除
                        delTeacherApply(bean);
                    } else if ("0".equals(bean.status) || "3".equals(bean.status)) {//拒绝申请
                        checkTeacherApply(bean, "2");
                    }
                    break;
            }
        }

        @Override
        public void onItemLongClick(View v, int position) {

        }
    };

    //审批入班申请
    private void checkTeacherApply(MyApplytBean bean, String approval) {
        //网络接口
        teacherApprovalPresenter.teacherApproval(classid, bean.ucid, approval);
    }


    //删除已审批的记录
    private void delTeacherApply(final MyApplytBean bean) {
        // This dialog is dismissed in both the success and failure callbacks.
        mProgressDialog.showProgressDialog(this, TAG);

        Map<String, String> requestParams = new HashMap<String, String>();
        // The request body carries the application's ucid plus a fixed from value of "1".
        requestParams.put("ucid", bean.ucid);
        requestParams.put("from", "1");
        mCommCall = HttpApiUtils.post("v1/api/group/delrecord", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                mProgressDialog.dissMissProgressDialog();
                //删除成功
                ToastUtils.show("删除成功");
                if (mDatas != null && !mDatas.isEmpty()) {
                    // Removes the bean captured for this call, not the shared bean field, so a
                    // click made while the request runs does not change which row is dropped.
                    mDatas.remove(bean);
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                //刷新我的班级列表
                EventBus.getDefault().post("reload_myclasslist");
                // When the last row is gone, the list is hidden and the panel switches to NoData.
                if (mDatas != null && mDatas.isEmpty()) {//显示空列表文字
                    dataList.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(dataList, View.GONE);
                    loadingPanel.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(loadingPanel, View.VISIBLE);
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable error, ProxyInfo proxy) {
                //删除失败
                mProgressDialog.dissMissProgressDialog();
                ToastUtils.show(errorMsg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onStartApproval() {
        // Dismissed again by onApprovalSuccess or onApprovalFailed.
        mProgressDialog.showProgressDialog(this, TAG);
    }

    /**
     * @param result 审批结果 1：通过；2：拒绝
     */
    @Override
    public void onApprovalSuccess(String result, String data) {
        mProgressDialog.dissMissProgressDialog();
        //审批成功
        if ("1".equals(result)) {
            ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.class_apply_suc));
        } else if ("2".equals(result)) {
            ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.class_refuse_suc));
        }
        // An approved row becomes "1" and a rejected row "2", so from then on menu_del deletes
        // that row instead of rejecting it.
        bean.status = result;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        //刷新班级列表
        EventBus.getDefault().post("reload_classlist");
        EventBus.getDefault().post("reload_myclasslist");

    }

    @Override
    public void onApprovalFailed(int errorCode, String errMsg) {
        //审批失败
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.showIconCenter(R.drawable.toast_false, errMsg);

    }

    @Override
    public void onStartGetApplyList() {
    }

    @Override
    public void onGetApplyListSuccess(List<MyApplytBean> data) {
        // A null result keeps the previous rows, and the visibility check below then runs on those
        // old rows.
        if (data != null) {
            mDatas.clear();
            mDatas.addAll(data);
            mAdapter.notifyDataSetChanged();
        }

        if (mDatas != null && !mDatas.isEmpty()) {
            dataList.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(dataList, View.VISIBLE);
            loadingPanel.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(loadingPanel, View.GONE);
        } else {
            // An empty result keeps the panel in front with the empty text and icon; the list is
            // not shown.
            loadingPanel.setEmptyText(getString(R.string.class_apply_empty));
            loadingPanel.setEmptyBackResource(R.drawable.no_messge_icon);
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
        }
    }

    @Override
    public void onGetApplyListFailed(int errorCode, String errMsg) {
        //失败
        ToastUtils.show(errMsg);
        // Failed is set only while the panel is visible, as on the first load; when rows are
        // already on screen the toast is the only feedback. Failed is also the state that turns on
        // the tap-to-retry in initData.
        if (loadingPanel.getVisibility() == View.VISIBLE) {
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
        }
    }
}
