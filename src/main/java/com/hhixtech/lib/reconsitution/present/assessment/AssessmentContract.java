package com.hhixtech.lib.reconsitution.present.assessment;

import com.hhixtech.lib.reconsitution.entity.ClassBehaviourEntity;

/**
 * The views of classroom assessment. Each view first gets start, then either success or failed. T
 * is the type the returned data is parsed into.
 */
public interface AssessmentContract {

    /**
     * Gets the class's behaviour items (for scoring).
     */
    interface IFetchClassBehaviourView<T> {
        void onStartFetchClassBehaviour();

        void onFetchClassBehaviourSuccess(T data);

        void onFetchClassBehaviourFailed(int errorCode, String errorMsg);
    }

    /**
     * Scores a student, the whole class or a group. classBehaviourEntity is the behaviour item
     * used, passed back as it is.
     */
    interface IScoreView<T> {
        void onStartScore();

        void onScoreSuccess(T data, ClassBehaviourEntity classBehaviourEntity);

        void onScoreFailed(int errorCode, String errorMsg);
    }

    /**
     * Undoes the latest assessment.
     */
    interface IReverseEvaluateView<T> {
        void onStarReverseEvaluate();

        void onBatchReverseEvaluateSuccess(T data);

        void onBatchReverseEvaluateFailed(int errorCode, String errorMsg);
    }

    /**
     * Resets the scores. pageIndex is the page index given in the call, passed back as it is.
     */
    interface IResetScoreView<T> {
        void onStartResetScore();

        void onAddResetScoreSuccess(T data, int pageIndex);

        void onAddResetScoreFailed(int errorCode, String errorMsg);
    }

    /**
     * Gets the groups of each teacher in the class.
     */
    interface IGetGroupsView<T> {
        void onStartGetGroups();

        void onGetGroupsSuccess(T data);

        void onGetGroupsFailed(int code, String msg);
    }

    /**
     * Gets the members of a group.
     */
    interface IFetchGroupMemberView<T> {
        void onStarFetchGroupMember();

        void onFetchGroupMemberSuccess(T data);

        void onFetchGroupMemberFailed(int errorCode, String errorMsg);
    }

    /**
     * Adds students by name.
     */
    interface IAddStudentView<T> {
        void onStartAddStudent();

        void onAddStudentSuccess(T data);

        void onAddStudentFailed(int code, String message);
    }

    /**
     * Behaviour item management list. expand is the value given in the call, passed back as it is.
     */
    interface IBehaviourManagerView<T> {
        void onStartBehaviourManager();

        void onBehaviourManagerSuccess(T data, boolean expand);

        void onBehaviourManagerFailed(int errorCode, String errorMsg);
    }

    /**
     * Creates a behaviour item.
     */
    interface IAddBehaviourView<T> {
        void onStarAddBehaviour();

        void onAddBehaviourSuccess(T s);

        void onAddBehaviourFailed(int errorCode, String errorMsg);
    }

    /**
     * Edits a behaviour item.
     */
    interface IModifyBehaviourView<T> {
        void onStarModifyBehaviour();

        void onModifyBehaviourSuccess(T s);

        void onModifyBehaviourFailed(int errorCode, String errorMsg);
    }

    /**
     * Deletes a behaviour item.
     */
    interface IDeleteBehaviourView<T> {
        void onStarDeleteBehaviour();

        void onDeleteBehaviourSuccess(T s);

        void onDeleteBehaviourFailed(int errorCode, String errorMsg);
    }

    /**
     * Adds or replaces behaviour items in bulk from other classes. isOnly and isSame are the values
     * given in the call, passed back as they are.
     */
    interface IBatchBehaviourView<T> {
        void onStarBatchBehaviour();

        void onBatchBehaviourSuccess(T data, boolean isOnly, boolean isSame);

        void onBatchBehaviourFailed(int errorCode, String errorMsg);
    }

    /**
     * Class assessment report (totals and each behaviour item). needClear is the value given in the
     * call, passed back as it is.
     */
    interface IClassReportListView<T> {
        void onClassReportList();

        void onClassReportListSuccess(T data, boolean needClear);

        void onClassReportListFailed(int errorCode, String errorMsgStr, boolean isRefresh);
    }

    /**
     * Assessment details (list of records). refresh true means the first page.
     */
    interface IClassReportDetailView<T> {
        void onClassReportDetail();

        void onClassReportDetailSuccess(T data, boolean refresh);

        void onClassReportDetailFailed(int error, String errMsg, boolean refresh);
    }

    /**
     * Deletes one assessment record.
     */
    interface IClassReportDeleteView<T> {
        void onClassReportDelete();

        void onClassReportDeleteSuccess(T data);

        void onClassReportDeleteFailed(int error, String errMsg);
    }

    /**
     * Details of one behaviour item: the students who got it.
     */
    interface IBehaviourDetailView<T> {
        void onStartBehaviourDetail();

        void onBehaviourDetailSuccess(T data);

        void onBehaviourDetailFailed(int err_code, String msg);
    }

    /**
     * Student score ranking.
     */
    interface IRankTopView<T> {
        void onStartRankTop();

        void onRankTopSuccess(T data);

        void onRankTopFailed(int errorCode, String errorMsg);
    }
}
