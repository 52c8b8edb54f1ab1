package com.hhixtech.lib.reconsitution.present.pt;

/**
 * Screens for class members, to-dos and interaction messages. Each screen first gets start, then
 * either success or failed. T is the type the returned data is parsed into.
 */
public interface PTContract {

    /**
     * Recipients: my classes and their students and teachers
     */
    interface IClassMemberView<T> {
        void onStartGetClassMember();

        void onGetClassMemberSuccess(T data);

        void onGetClassMemberFail(int errorCode, String errorMsg);
    }

    /**
     * Interaction messages (likes, comments, replies), paged by the id of the last one. isRefresh
     * is the value passed in the call, handed back as it was.
     */
    interface IMutuallyMsgList<T> {
        void onGetMutuallyMsgListStart(boolean isRefresh);

        void onGetMutuallyMsgListSuccess(boolean isRefresh, T data);

        void onGetMutuallyMsgListFail(boolean isRefresh, int errorCode, String errorMsg);
    }

    /**
     * Submitting the chosen receipt option
     */
    interface IPTCommitSelectView<T> {
        void onStartPTCommitSelect();

        void onPTCommitSelectSuccess(T data);

        void onPTCommitSelectFailed(int errorCode, String errorMsg);
    }

    /**
     * Leaving a class. isVirtualClass is the value passed in the call, handed back as it was.
     */
    interface IPTExitClassView<T> {
        void onStartPTExitClass();

        void onPTExitClassSuccess(T data, boolean isVirtualClass);

        void onPTExitClassFailed(int errorCode, String errorMsg);
    }

    /**
     * Removing a member from a class
     */
    interface IPTRemoveMemberFromClassView<T> {
        void onStartPTRemoveMemberFromClass();

        void onPTRemoveMemberFromClassSuccess(T data);

        void onPTRemoveMemberFromClassFailed(int errorCode, String errorMsg);
    }

    /**
     * To-do count of a child
     */
    interface IParentTodoCount<T> {
        void onGetTodoCountStart();

        void onGetTodoCountSuccess(T data, String childId);

        void onGetTodoCountFailed(int errorCode, String errorMsg);
    }

    /**
     * To-dos: the open ones and the handled ones. isRefresh is the value passed in the call, handed
     * back as it was.
     */
    interface ITodoList<T> {
        void startGetTodoList(boolean isRefresh);

        void getTodoListSuccess(boolean isRefresh, T data);

        void getTodoListFailed(int errorCode, String errorMsg);
    }
}
