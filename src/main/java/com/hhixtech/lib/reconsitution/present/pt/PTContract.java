package com.hhixtech.lib.reconsitution.present.pt;

/**
 * 班级成员、待办和互动消息的界面。每个界面先收到 start，然后是 success 或 failed 之一。T 是返回数据解析成的类型。
 */
public interface PTContract {

    /**
     * 发送对象：我的各个班级和班里的学生、老师
     */
    interface IClassMemberView<T> {
        void onStartGetClassMember();

        void onGetClassMemberSuccess(T data);

        void onGetClassMemberFail(int errorCode, String errorMsg);
    }

    /**
     * 互动消息（点赞、评论、回复），按最后一条的 id 分页。isRefresh 是调用时传入的，原样带回。
     */
    interface IMutuallyMsgList<T> {
        void onGetMutuallyMsgListStart(boolean isRefresh);

        void onGetMutuallyMsgListSuccess(boolean isRefresh, T data);

        void onGetMutuallyMsgListFail(boolean isRefresh, int errorCode, String errorMsg);
    }

    /**
     * 提交回执的选项
     */
    interface IPTCommitSelectView<T> {
        void onStartPTCommitSelect();

        void onPTCommitSelectSuccess(T data);

        void onPTCommitSelectFailed(int errorCode, String errorMsg);
    }

    /**
     * 退出班级。isVirtualClass 是调用时传入的，原样带回。
     */
    interface IPTExitClassView<T> {
        void onStartPTExitClass();

        void onPTExitClassSuccess(T data, boolean isVirtualClass);

        void onPTExitClassFailed(int errorCode, String errorMsg);
    }

    /**
     * 把成员移出班级
     */
    interface IPTRemoveMemberFromClassView<T> {
        void onStartPTRemoveMemberFromClass();

        void onPTRemoveMemberFromClassSuccess(T data);

        void onPTRemoveMemberFromClassFailed(int errorCode, String errorMsg);
    }

    /**
     * 孩子的待办数
     */
    interface IParentTodoCount<T> {
        void onGetTodoCountStart();

        void onGetTodoCountSuccess(T data, String childId);

        void onGetTodoCountFailed(int errorCode, String errorMsg);
    }

    /**
     * 待办：未处理的和已处理的。isRefresh 是调用时传入的，原样带回。
     */
    interface ITodoList<T> {
        void startGetTodoList(boolean isRefresh);

        void getTodoListSuccess(boolean isRefresh, T data);

        void getTodoListFailed(int errorCode, String errorMsg);
    }
}
