package com.hhixtech.lib.reconsitution.present.im;

/**
 * 通讯录和联系人的界面。每个界面先收到 start，然后是 success 或 failed 之一。T 是返回数据解析成的类型。
 */
public interface ContactContract {

    /**
     * 通讯录：老师和各班的学生、家长
     */
    interface IContactBookView<T> {
        void onStartGetContactBook();

        void onGetContactBookSuccess(T data);

        void onGetContactBookFailed(int status, String msg);
    }

    /**
     * 我加入的群聊。isRefresh 是调用时传入的，原样带回。
     */
    interface IJoinedGroupView<T> {
        void onStartGetJoinedGroup();

        void onGetJoinedGroupSuccess(boolean isRefresh, T data);

        void onGetJoinedGroupFailed(int errorCode, String errorMsg);
    }

    /**
     * 老师、学生或家长的资料卡
     */
    interface IPersonalInfoView<T> {
        void onStartGetPersonalInfo();

        void onGetPersonalInfoSuccess(T data);

        void onGetPersonalInfoFailed(int errorCode, String errorMsg);
    }

    /**
     * 我给别人设置的备注名（JSON 文本）
     */
    interface IUsersRemarkNameView<T> {
        void onStartGetRemarkNames();

        void onGetRemarkNamesSuccess(T data);

        void onGetRemarkNamesFailed(int errorCode, String errorMsg);
    }
}
