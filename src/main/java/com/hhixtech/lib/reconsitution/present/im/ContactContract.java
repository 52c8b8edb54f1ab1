package com.hhixtech.lib.reconsitution.present.im;

/**
 * Screens for the contact book and contacts. Each screen first gets start, then either success or
 * failed. T is the type the returned data is parsed into.
 */
public interface ContactContract {

    /**
     * Contact book: the teachers, and the students and parents of each class
     */
    interface IContactBookView<T> {
        void onStartGetContactBook();

        void onGetContactBookSuccess(T data);

        void onGetContactBookFailed(int status, String msg);
    }

    /**
     * Group chats I have joined. isRefresh is the value passed in the call, handed back as it was.
     */
    interface IJoinedGroupView<T> {
        void onStartGetJoinedGroup();

        void onGetJoinedGroupSuccess(boolean isRefresh, T data);

        void onGetJoinedGroupFailed(int errorCode, String errorMsg);
    }

    /**
     * Profile card of a teacher, a student or a parent
     */
    interface IPersonalInfoView<T> {
        void onStartGetPersonalInfo();

        void onGetPersonalInfoSuccess(T data);

        void onGetPersonalInfoFailed(int errorCode, String errorMsg);
    }

    /**
     * Remark names I have set for others (JSON text)
     */
    interface IUsersRemarkNameView<T> {
        void onStartGetRemarkNames();

        void onGetRemarkNamesSuccess(T data);

        void onGetRemarkNamesFailed(int errorCode, String errorMsg);
    }
}
