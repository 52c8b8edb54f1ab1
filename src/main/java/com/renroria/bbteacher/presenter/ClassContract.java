/*
 * Groups the view callbacks that the class presenters report to. Each interface follows the same
 * three-step pattern: a start notice, a success carrying a result of type R, and a failure
 * carrying an error code and message. A presenter calls the start method before sending its
 * request. The success or failure method is then called from the request's observer. Some
 * interfaces echo request context back so the view can match an answer to its request.
 */
package com.renroria.bbteacher.presenter;

import java.util.Map;

public interface ClassContract {

    /**
     * Used by ClassCountsPresenter with R as the raw response string.
     */
    interface IClassCountView<R> {
        void onStartGetClassCount();
        void onGetClassCountSuccess(R res);
        void onGetClassCountFailed(int code, String msg);
    }

    /**
     * The success callback also receives the parameter map that was sent, so the view can apply
     * the changed fields locally.
     */
    interface IUpdateClassInfoView<R> {
        void onStartUpdateClassInfo();
        void onUpdateClassInfoSuccess(Map<String, String> params, R res);
        void onUpdateClassInfoFailed(int code, String msg);
    }

    interface IClassMembersView<R> {
        void onStartGetClassMembers();
        void onGetClassMembersSuccess(R res);
        void onGetClassMembersFailed(int code, String msg);
    }

    /**
     * loadMore passes through start and success, so the view can tell appending a page apart from
     * a fresh load. The failure callback does not carry it.
     */
    interface IClassInSchool<R> {
        void onStartGetClassList(boolean loadMore);
        void onGetClassListSuccess(boolean loadMore, R res);
        void onGetClassListFailed(int code, String msg);
    }

    interface IMyClassListView<R> {
        void onStartGetClasses();
        void onGetClassesSuccess(R res);
        void onGetClassesFailed(int code, String msg);
    }

    interface ITeacherApplyListView<R> {
        void onStartGetApplyList();
        void onGetApplyListSuccess(R res);
        void onGetApplyListFailed(int code, String msg);
    }

    interface ITeacherApplyView<R> {
        void onStartApply();
        void onApplySuccess(R res);
        void onApplyFailed(int code, String msg);
    }

    /**
     * Success carries the id of the teacher who was approved, along with the result.
     */
    interface ITeacherApprovalView<R> {
        void onStartApproval();
        void onApprovalSuccess(String teacherID, R res);
        void onApprovalFailed(int code, String msg);
    }

    interface IClassCreateView<R> {
        void onStartCreateClassDetail();
        void onClassCreateSuccess(R res);
        void onClassCreateFailed(int code, String msg);
    }

    /**
     * showDialog comes back on all three callbacks, so the view can decide whether to show or hide
     * a progress dialog.
     */
    interface IClassDetailView<R> {
        void onStartGetClassDetail(boolean showDialog);
        void onGetClassDetailSuccess(boolean showDialog, R res);
        void onGetClassDetailFailed(boolean showDialog, int code, String msg);
    }

    interface IClassDisbandView<R> {
        void onStartDisband();
        void onDisbandSuccess(R res);
        void onDisbandFailed(int code, String msg);
    }

    /**
     * Used by ClassChangeMasterPresenter with R as String.
     */
    interface IChangeMasterView<R> {
        void onStartChangeMaster();
        void onChangeMasterSuccess(R res);
        void onChangeMasterFailed(int code, String msg);
    }

    interface IClassJoinedView<R> {
        void onStartGetJoined();
        void onGetClassJoinedSuccess(R res);
        void onGetClassJoinedFailed(int code, String msg);
    }

    interface IMyCoursesView<R> {
        void onStartGetMyCourses();
        void onGetMyCoursesSuccess(R res);
        void onGetMyCoursesFailed(int code, String msg);
    }
}
