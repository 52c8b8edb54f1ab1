/*
 * Builds a student's report from three presenters, all tied to the screen's lifecycle.
 * ClassReportListPresenter fills the totals header. ClassReportDetailPresenter pages the records
 * list. ClassReportDeletePresenter deletes one record. initData reads the filters from the intent,
 * adds the header to the base adapter, and loadFirstPage asks for the totals and the first page of
 * records together; more pages are asked for after the last record's id. A long press checks
 * rights and confirms, then stores the record in mPendingDelete. The delete callbacks use it to
 * remove the row, post an AssessmentEvent and reload the totals.
 */
package com.hhixtech.lib.ui.activitys.assessment;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hhixtech.lib.R;
import com.hhixtech.lib.base.BaseListActivity;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.dialogs.DialogDeleteConfirm;
import com.hhixtech.lib.event.EventPoster;
import com.hhixtech.lib.reconsitution.entity.AssessmentEvent;
import com.hhixtech.lib.reconsitution.entity.ClassReportEntity;
import com.hhixtech.lib.reconsitution.entity.StudentReportEntity;
import com.hhixtech.lib.reconsitution.present.assessment.AssessmentContract;
import com.hhixtech.lib.reconsitution.present.assessment.ClassReportDeletePresenter;
import com.hhixtech.lib.reconsitution.present.assessment.ClassReportDetailPresenter;
import com.hhixtech.lib.reconsitution.present.assessment.ClassReportListPresenter;
import com.hhixtech.lib.ui.adapter.StudentReportDetailAdapter;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * A student's assessment report: the student's praise and to-improve totals over a period, the
 * total of each evaluation item, and the student's assessment records.
 * <p>
 * Extras: "class_id", "child_uid", "child_name", "isMaster", and the period and kind of the
 * report as the ranking's filters give them, "timeId" ("1" today … "4" all, default all) and
 * "typeId" ("0" all, "1" praise, "2" to improve, default all). The records come a page at a time,
 * newest first. A long press deletes a record: the head teacher ("isMaster") any record, another
 * teacher only their own; the totals are loaded again afterwards.
 */
public class StudentReportActivity extends BaseListActivity<StudentReportEntity, StudentReportDetailAdapter>
        implements AssessmentContract.IClassReportListView<ClassReportEntity>,
        AssessmentContract.IClassReportDetailView<List<StudentReportEntity>>,
        AssessmentContract.IClassReportDeleteView<String>,
        CommonRecyclerAdapter.OnItemClickListener<StudentReportEntity> {

    private ClassReportListPresenter mReportPresenter;
    private ClassReportDetailPresenter mRecordsPresenter;
    private ClassReportDeletePresenter mDeletePresenter;
    /**
     * Filters read once in initData; every totals and records request uses them.
     */
    private String mClassId;
    private String mChildUid;
    private String mTimeId;
    private String mTypeId;
    private boolean mIsMaster;
    private TextView mPraiseTv;
    private TextView mImproveTv;
    private LinearLayout mItemsLayout;
    /** The record being deleted, and whether it was for students only. */
    private StudentReportEntity mPendingDelete;
    /**
     * Set when a delete is confirmed; the success callback uses it to choose the event kind.
     */
    private boolean mPendingStudentsOnly;

    @Override
    protected StudentReportDetailAdapter getAdapter() {
        // Built over the base class's mDataList, which onLoadMore and the delete success also
        // read.
        return new StudentReportDetailAdapter(this, mDataList);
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
    protected void initData() {
        mClassId = getIntent().getStringExtra("class_id");
        mChildUid = getIntent().getStringExtra("child_uid");
        mIsMaster = getIntent().getBooleanExtra("isMaster", false);
        mTimeId = getIntent().getStringExtra("timeId");
        mTypeId = getIntent().getStringExtra("typeId");
        // A missing or empty extra falls back to "4" (all periods), and typeId below to "0" (all
        // kinds).
        if (TextUtils.isEmpty(mTimeId)) {
            mTimeId = "4";
        }
        if (TextUtils.isEmpty(mTypeId)) {
            mTypeId = "0";
        }
        String childName = getIntent().getStringExtra("child_name");
        mPageTitle.hideMoreBtn();
        // A null name becomes "", so the title never shows "null".
        mPageTitle.setTitleName(getString(R.string.lib_screen_report_title, childName == null ? "" : childName));

        // Inflated against the list for its layout params but not attached; it becomes the
        // adapter's header.
        View header = LayoutInflater.from(this).inflate(R.layout.lib_screen_header_student_report, mListRv, false);
        mPraiseTv = (TextView) header.findViewById(R.id.lib_screen_report_praise);
        mImproveTv = (TextView) header.findViewById(R.id.lib_screen_report_improve);
        mItemsLayout = (LinearLayout) header.findViewById(R.id.lib_screen_report_items);
        mCRAdapter.setHeaderView(header);
        mCRAdapter.setOnItemClickListener(this);

        mReportPresenter = new ClassReportListPresenter(this);
        addLifeCyclerObserver(mReportPresenter);
        mRecordsPresenter = new ClassReportDetailPresenter(this);
        addLifeCyclerObserver(mRecordsPresenter);
        mDeletePresenter = new ClassReportDeletePresenter(this);
        addLifeCyclerObserver(mDeletePresenter);

        // The loading state is shown once, before both first requests go out.
        changeToLoadingState();
        loadFirstPage();
    }

    private void loadFirstPage() {
        mReportPresenter.getReportList(mTypeId, mTimeId, mChildUid, mClassId, true);
        // An empty last id asks for the newest records, and the final true marks the page as a
        // refresh.
        mRecordsPresenter.getClassReport(mTimeId, mTypeId, "", mLoadPageLimit, mChildUid, "", mClassId, true);
    }

    @Override
    protected OnStateViewClickListener onStateViewClickListener() {
        return new OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                // A retry reloads both the totals and the first page.
                loadFirstPage();
            }
        };
    }

    @Override
    public void changeToSuccessState(boolean isEmpty) {
        super.changeToSuccessState(isEmpty);
        if (isEmpty) {
            // The report's own empty text is set after the base class has switched to the empty
            // state.
            mRootStateView.setEmptyText(getString(R.string.lib_screen_report_empty));
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // A pull to refresh reloads the totals as well as the first page.
        loadFirstPage();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // The next page starts after the last record shown.
        String lastId = mDataList.isEmpty() ? "" : String.valueOf(mDataList.get(mDataList.size() - 1).getRecord_id());
        // With records 90, 85 and 80 shown, the next page asks after "80". An empty list sends "",
        // the first page, but with refresh false.
        mRecordsPresenter.getClassReport(mTimeId, mTypeId, lastId, mLoadPageLimit, mChildUid, "", mClassId, false);
    }

    // ------------------------------------------------------------------ totals

    @Override
    public void onClassReportList() {
    }

    @Override
    public void onClassReportListSuccess(ClassReportEntity data, boolean needClear) {
        // Null data or null totals show 0 for both counts.
        ClassReportEntity.ScoreTotalBean total = data == null ? null : data.getScore_total();
        mPraiseTv.setText(String.valueOf(total == null ? 0 : total.getPositive()));
        mImproveTv.setText(String.valueOf(total == null ? 0 : total.getNegative()));
        // The rows are rebuilt from scratch, so reloading after a delete does not add duplicates.
        mItemsLayout.removeAllViews();
        List<ClassReportEntity.ScoreOptionsBean> options = data == null ? null : data.getScore_options();
        if (options == null) {
            return;
        }
        for (ClassReportEntity.ScoreOptionsBean option : options) {
            View row = LayoutInflater.from(this).inflate(R.layout.lib_screen_item_report_option, mItemsLayout, false);
            ImageFetcher.loadImage(option.getUrl(), (ImageView) row.findViewById(R.id.lib_screen_option_icon),
                    R.drawable.lib_screen_avatar_placeholder, 0);
            ((TextView) row.findViewById(R.id.lib_screen_option_name)).setText(option.getName());
            TextView totalTv = (TextView) row.findViewById(R.id.lib_screen_option_total);
            int sum = option.getTotal();
            // A positive sum gets a plus sign: 3 shows "+3", 0 shows "0" and -2 shows "-2". Zero
            // and above use the praise colour.
            totalTv.setText(sum > 0 ? "+" + sum : String.valueOf(sum));
            totalTv.setTextColor(ContextCompat.getColor(this, sum >= 0 ? R.color.lib_screen_praise : R.color.lib_screen_improve));
            mItemsLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onClassReportListFailed(int errorCode, String errorMsgStr, boolean isRefresh) {
        // A totals failure only shows a toast; the page state is driven by the records request.
        if (!TextUtils.isEmpty(errorMsgStr)) {
            ToastUtils.show(errorMsgStr);
        }
    }

    // ------------------------------------------------------------------ records

    @Override
    public void onClassReportDetail() {
    }

    @Override
    public void onClassReportDetailSuccess(List<StudentReportEntity> data, boolean refresh) {
        // The records answer, not the totals, decides the list and the page state.
        dealStateAfterRefreshOrLoadMore(data, refresh, refresh, true);
    }

    @Override
    public void onClassReportDetailFailed(int error, String errMsg, boolean refresh) {
        // A failure passes null data to the same state handling.
        dealStateAfterRefreshOrLoadMore(null, refresh, refresh, true);
    }

    @Override
    public void onItemClick(int position, StudentReportEntity data) {
    }

    @Override
    public void onItemLongClick(int position, final StudentReportEntity data) {
        // It counts as the user's own record only when both the logged-in user and the record's
        // operator are known and their ids match.
        boolean own = mUser != null && data.getOperator_user() != null
                && TextUtils.equals(mUser.user_id, data.getOperator_user().user_id);
        if (!mIsMaster && !own) {
            ToastUtils.show(getString(R.string.lib_screen_report_delete_own));
            return;
        }
        // A record for students (or the whole class) changes the students' scores; one for groups
        // the groups' too.
        final boolean studentsOnly = data.getTarget_type() == 0 || data.getTarget_type() == 1;
        String content = getString(studentsOnly ? R.string.lib_screen_report_delete_student
                : R.string.lib_screen_report_delete_group);
        mProgressDialog.showDelConfirmDialog(this, getString(R.string.lib_screen_report_delete_title), content, TAG,
                new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        // Stored only once the user confirms, for the success callback to remove.
                        mPendingDelete = data;
                        mPendingStudentsOnly = studentsOnly;
                        mDeletePresenter.deleteReportItem(String.valueOf(data.getRecord_id()));
                    }

                    @Override
                    public void onCancle() {
                    }
                });
    }

    @Override
    public void onClassReportDelete() {
        // Called by the presenter when the delete starts; both outcomes dismiss the dialog.
        mProgressDialog.showProgressDialog(this, TAG);
    }

    @Override
    public void onClassReportDeleteSuccess(String data) {
        mProgressDialog.dissMissProgressDialog();
        if (mPendingDelete != null) {
            // The row is removed locally; the records list is not reloaded.
            mCRAdapter.removeItem(mPendingDelete);
            mPendingDelete = null;
        }
        // Other screens hear that scores changed: 3 students only, 4 students and groups.
        EventPoster.post(new AssessmentEvent(mPendingStudentsOnly ? 3 : 4, "", 0, ""));
        // Only the totals are asked for again, as a refresh.
        mReportPresenter.getReportList(mTypeId, mTimeId, mChildUid, mClassId, true);
        if (mDataList.isEmpty()) {
            // When the last record is removed, the empty state with the report's text is shown.
            changeToSuccessState(true);
        }
    }

    @Override
    public void onClassReportDeleteFailed(int error, String errMsg) {
        mProgressDialog.dissMissProgressDialog();
        // Cleared so a later success cannot remove this record.
        mPendingDelete = null;
        ToastUtils.show(errMsg);
    }
}
