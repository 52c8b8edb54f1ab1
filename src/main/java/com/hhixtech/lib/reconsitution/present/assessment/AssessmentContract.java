package com.hhixtech.lib.reconsitution.present.assessment;

import com.hhixtech.lib.reconsitution.entity.ClassBehaviourEntity;

/**
 * 课堂点评的各个界面。每个界面先收到 start，然后是 success 或 failed 之一。T 是返回数据解析成的类型。
 */
public interface AssessmentContract {

    /**
     * 获取班级的评价项（点评用）
     */
    interface IFetchClassBehaviourView<T> {
        void onStartFetchClassBehaviour();

        void onFetchClassBehaviourSuccess(T data);

        void onFetchClassBehaviourFailed(int errorCode, String errorMsg);
    }

    /**
     * 点评学生、全班或小组。classBehaviourEntity 是点评用的评价项，原样带回。
     */
    interface IScoreView<T> {
        void onStartScore();

        void onScoreSuccess(T data, ClassBehaviourEntity classBehaviourEntity);

        void onScoreFailed(int errorCode, String errorMsg);
    }

    /**
     * 撤销最近一次点评
     */
    interface IReverseEvaluateView<T> {
        void onStarReverseEvaluate();

        void onBatchReverseEvaluateSuccess(T data);

        void onBatchReverseEvaluateFailed(int errorCode, String errorMsg);
    }

    /**
     * 重新计分。pageIndex 是调用时传入的页码，原样带回。
     */
    interface IResetScoreView<T> {
        void onStartResetScore();

        void onAddResetScoreSuccess(T data, int pageIndex);

        void onAddResetScoreFailed(int errorCode, String errorMsg);
    }

    /**
     * 获取班级里各位老师的小组
     */
    interface IGetGroupsView<T> {
        void onStartGetGroups();

        void onGetGroupsSuccess(T data);

        void onGetGroupsFailed(int code, String msg);
    }

    /**
     * 获取小组成员
     */
    interface IFetchGroupMemberView<T> {
        void onStarFetchGroupMember();

        void onFetchGroupMemberSuccess(T data);

        void onFetchGroupMemberFailed(int errorCode, String errorMsg);
    }

    /**
     * 按名字添加学生
     */
    interface IAddStudentView<T> {
        void onStartAddStudent();

        void onAddStudentSuccess(T data);

        void onAddStudentFailed(int code, String message);
    }

    /**
     * 评价项管理列表。expand 是调用时传入的，原样带回。
     */
    interface IBehaviourManagerView<T> {
        void onStartBehaviourManager();

        void onBehaviourManagerSuccess(T data, boolean expand);

        void onBehaviourManagerFailed(int errorCode, String errorMsg);
    }

    /**
     * 新建评价项
     */
    interface IAddBehaviourView<T> {
        void onStarAddBehaviour();

        void onAddBehaviourSuccess(T s);

        void onAddBehaviourFailed(int errorCode, String errorMsg);
    }

    /**
     * 修改评价项
     */
    interface IModifyBehaviourView<T> {
        void onStarModifyBehaviour();

        void onModifyBehaviourSuccess(T s);

        void onModifyBehaviourFailed(int errorCode, String errorMsg);
    }

    /**
     * 删除评价项
     */
    interface IDeleteBehaviourView<T> {
        void onStarDeleteBehaviour();

        void onDeleteBehaviourSuccess(T s);

        void onDeleteBehaviourFailed(int errorCode, String errorMsg);
    }

    /**
     * 从其他班级批量添加或替换评价项。isOnly、isSame 是调用时传入的，原样带回。
     */
    interface IBatchBehaviourView<T> {
        void onStarBatchBehaviour();

        void onBatchBehaviourSuccess(T data, boolean isOnly, boolean isSame);

        void onBatchBehaviourFailed(int errorCode, String errorMsg);
    }

    /**
     * 班级点评报告（总分和各评价项）。needClear 是调用时传入的，原样带回。
     */
    interface IClassReportListView<T> {
        void onClassReportList();

        void onClassReportListSuccess(T data, boolean needClear);

        void onClassReportListFailed(int errorCode, String errorMsgStr, boolean isRefresh);
    }

    /**
     * 点评明细（记录列表）。refresh 为 true 是第一页。
     */
    interface IClassReportDetailView<T> {
        void onClassReportDetail();

        void onClassReportDetailSuccess(T data, boolean refresh);

        void onClassReportDetailFailed(int error, String errMsg, boolean refresh);
    }

    /**
     * 删除一条点评记录
     */
    interface IClassReportDeleteView<T> {
        void onClassReportDelete();

        void onClassReportDeleteSuccess(T data);

        void onClassReportDeleteFailed(int error, String errMsg);
    }

    /**
     * 一个评价项的详情：得到它的学生
     */
    interface IBehaviourDetailView<T> {
        void onStartBehaviourDetail();

        void onBehaviourDetailSuccess(T data);

        void onBehaviourDetailFailed(int err_code, String msg);
    }

    /**
     * 学生得分排行
     */
    interface IRankTopView<T> {
        void onStartRankTop();

        void onRankTopSuccess(T data);

        void onRankTopFailed(int errorCode, String errorMsg);
    }
}
