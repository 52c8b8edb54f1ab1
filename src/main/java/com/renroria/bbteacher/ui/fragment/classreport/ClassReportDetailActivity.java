/*
 * Shows one class's review records for a chosen time and type as a paged list, and lets a user
 * delete a record with a long press. The time id, type id, class id and master flag come from
 * intent extras and feed ClassReportDetailPresenter. Its success and failure callbacks pass
 * through the base list's state handling, which drives the loading, empty and fail views.
 * Load-more uses the last loaded record id as the paging cursor. Deletion goes through
 * ClassReportDeletePresenter: the pending row and the event type are kept in fields between the
 * dialog's confirm and the delete callback, which removes the row, posts an AssessmentEvent and
 * may fetch more rows.
 */
package com.renroria.bbteacher.ui.fragment.classreport;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.hhixtech.lib.base.BaseListActivity;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.event.EventPoster;
import com.hhixtech.lib.reconsitution.entity.AssessmentEvent;
import com.hhixtech.lib.reconsitution.entity.StudentReportEntity;
import com.hhixtech.lib.reconsitution.present.assessment.AssessmentContract;
import com.hhixtech.lib.reconsitution.present.assessment.ClassReportDeletePresenter;
import com.hhixtech.lib.reconsitution.present.assessment.ClassReportDetailPresenter;
import com.hhixtech.lib.ui.adapter.StudentReportDetailAdapter;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * 特定时间、类型的点评的全班详情
 */
public class ClassReportDetailActivity extends BaseListActivity<StudentReportEntity, StudentReportDetailAdapter> implements AssessmentContract.IClassReportDetailView<List<StudentReportEntity>>,
        CommonRecyclerAdapter.OnItemClickListener<StudentReportEntity>, AssessmentContract.IClassReportDeleteView<String> {
    private ClassReportDetailPresenter detailPresenter;
    private String timeId;
    private String typeId;
    private String classId;
    private boolean isMaster;
    private ClassReportDeletePresenter deletePresenter;
    /**
     * Event type posted after a successful delete: 3 when the record's target type is 0 or 1,
     * otherwise 4.
     */
    private int type;
    /**
     * Row waiting for the server to confirm its delete. It is cleared on both success and failure
     * so a later callback cannot remove it a second time.
     */
    private StudentReportEntity deletingItem;

    @Override
    protected StudentReportDetailAdapter getAdapter() {
        return new StudentReportDetailAdapter(this, mDataList);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName("点评明细");
        // With no intent, the ids stay null and isMaster stays false, so only records whose
        // operator is the current user can be deleted.
        if (getIntent() != null) {
            timeId = getIntent().getStringExtra("timeId");
            typeId = getIntent().getStringExtra("typeId");
            classId = getIntent().getStringExtra("class_id");
            isMaster = getIntent().getBooleanExtra("isMaster", false);
        }
        detailPresenter = new ClassReportDetailPresenter(this);
        addLifeCyclerObserver(detailPresenter);
        // An empty record id asks for the first page; refresh and the retry button send the same
        // request.
        detailPresenter.getClassReport(timeId, typeId, "", classId);
        deletePresenter = new ClassReportDeletePresenter(this);
        addLifeCyclerObserver(deletePresenter);

        changeToLoadingState();
        mCRAdapter.setOnItemClickListener(this);
    }

    @Override
    protected boolean enablePullToRefresh() {
        return true;
    }

    @Override
    protected boolean enablePullToLoadMore() {
        return true;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        if (null != detailPresenter) {
            detailPresenter.getClassReport(timeId, typeId, "", classId);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        if (null != detailPresenter) {
            // Cursor for the next page is the last row's record id, e.g. a last id of 1057 becomes
            // "1057"; with an empty list it falls back to "", the same as a refresh.
            String recId = mDataList != null && mDataList.size() > 0 ? String.valueOf(mDataList.get(mDataList.size() - 1).getRecord_id()) : "";
            // This longer overload also passes the page size mLoadPageLimit.
            detailPresenter.getClassReport(timeId, typeId, recId,mLoadPageLimit, "", "", classId,false);
        }
    }

    @Override
    protected void onResume() {
        t("classroom_dp");
        super.onResume();
    }


    @Override
    public void onClassReportDetail() {

    }

    @Override
    public void onClassReportDetailSuccess(List<StudentReportEntity> data, boolean refresh) {
        // Success and failure use the same base handler; failure passes null data so only the
        // state changes.
        dealStateAfterRefreshOrLoadMore(data, refresh, refresh,false);
    }

    @Override
    public void onClassReportDetailFailed(int error, String errMsg, boolean refresh) {
        dealStateAfterRefreshOrLoadMore(null, refresh, refresh,false);
    }


    @Override
    public void changeToSuccessState(boolean isEmpty) {
        super.changeToSuccessState(isEmpty);
        // The empty-state picture and text are only set when there are no rows; the upload text is
        // hidden because the fail state may have shown it.
        if (isEmpty) {
            mRootStateView.setEmptyBackResource(R.drawable.no_records_icon);
            mRootStateView.setEmptyText("暂时还没有点评记录哦～");
            mRootStateView.setAlbumUpLoadTextVisiable(View.GONE);
        }
    }


    @Override
    public void changeToFailState() {
        super.changeToFailState();
        mRootStateView.setLoadingState(ListEmptyView.LoadingState.UploadAlbum);
        mRootStateView.setEmptyBackResource(R.drawable.no_network_icon);
        mRootStateView.setEmptyText("网络不太给力\n请检查网络设置或重新加载看看吧～");
        mRootStateView.setAlbumUpLoadText("重新加载");
        mRootStateView.setAlbumUpLoadTextVisiable(View.VISIBLE);
        mRootStateView.setAlbumUpLoadTextBackgroundResource(R.drawable.bg_gray_with_dark_slide);
        mRootStateView.setAlbumUpLoadTextColor(Color.parseColor("#606372"));
        // The retry button shows loading again and reloads from the first page.
        mRootStateView.setAlbumUpLoadTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeToLoadingState();
                if (null != detailPresenter) {
                    detailPresenter.getClassReport(timeId, typeId, "", classId);
                }
            }
        });
    }

    @Override
    public void onItemClick(int position, StudentReportEntity data) {

    }

    @Override
    public void onItemLongClick(int position, StudentReportEntity data) {
        // && binds tighter than ||, so a master may delete any record, and anyone else only
        // records whose operator user id equals the logged-in user's id.
        if (!isMaster && mUser != null && data.getOperator_user() != null && TextUtils.equals(mUser.user_id, data.getOperator_user().user_id) || isMaster) {
            String content;
            // Target types 0 and 1 warn only about student scores; every other type also warns
            // about group scores.
            if (data.getTarget_type() == 0 || data.getTarget_type() == 1) {
                content = "删除记录后，会影响学生的得分，你确定要删除吗？";
                // Kept in a field because the delete callback reads it later. Each long press sets
                // it again before the dialog opens.
                type = 3;
            } else {
                content = "删除记录后，会影响学生和小组的得分，你确定要删除吗？";
                type = 4;
            }

            mProgressDialog.showDelConfirmDialog(this, "删除记录", "取消", "确定", content, Color.parseColor("#393C46"), TAG, new DialogDeleteConfirm.BtnClickListener() {
                @Override
                public void onOK() {
                    if (null != deletePresenter) {
                        // The row is removed and the event posted once the server confirms the
                        // delete.
                        deletingItem = data;
                        deletePresenter.deleteReportItem(data.getRecord_id() + "");
                    }
                }

                @Override
                public void onCancle() {

                }
            });
        } else {
            ToastUtils.show("只能删除自己点评的记录哦~");
        }


    }

    /**
     * Runs after a delete to refill the page. An empty list switches to the empty state. A list
     * exactly one short of a page (e.g. 19 rows with mLoadPageLimit 20 after deleting one from a
     * full page) fetches the next page after the last remaining record.
     */
    private void loadNext() {
        if (mDataList.isEmpty()) {
            changeToSuccessState(true);
        } else {
            if (mDataList.size() == mLoadPageLimit-1 && detailPresenter != null) {
                detailPresenter.getClassReport(timeId, typeId, String.valueOf(mDataList.get(mDataList.size() - 1).getRecord_id()), mLoadPageLimit, "", "", classId,false);
            }
        }
    }

    @Override
    public void onClassReportDelete() {

    }

    @Override
    public void onClassReportDeleteSuccess(String data) {
        // The row is only removed when a delete is pending, so a success callback without one
        // changes no rows.
        if (null != mCRAdapter && deletingItem != null) {
            mCRAdapter.removeItem(deletingItem);
        }
        deletingItem = null;
        // Posts the type chosen at the long press, so listeners get the target kind of the deleted
        // record.
        EventPoster.post(new AssessmentEvent(type, "", 0, ""));
        loadNext();
    }

    @Override
    public void onClassReportDeleteFailed(int error, String errMsg) {
        // The server message is shown when present; otherwise a default failure text is shown.
        deletingItem = null;
        ToastUtils.show(TextUtils.isEmpty(errMsg) ? "删除失败" : errMsg);
    }
}
