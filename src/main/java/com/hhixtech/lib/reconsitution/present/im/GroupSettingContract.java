package com.hhixtech.lib.reconsitution.present.im;

/**
 * 群聊和群设置的界面。每个界面先收到 start，然后是 success 或 failed 之一。T 是返回数据解析成的类型。
 */
public interface GroupSettingContract {

    /**
     * 创建群聊
     */
    interface CreateGroupView<T> {
        void onStartCreateGroup();

        void onCreateGroupSuccess(T data);

        void onCreateGroupFailed(int code, String message);
    }

    /**
     * 解散群聊
     */
    interface DisbandGroupView<T> {
        void onStartDisband();

        void onDisbandSuccess(T data);

        void onDisbandFailed(int errorCode, String errorMsg);
    }

    /**
     * 修改群名称、话题或全员禁言。type 是修改的是哪一项，原样带回。
     */
    interface EditGroupInfoView<T> {
        void onStartEdit(int type);

        void onEditSuccess(int type, T data);

        void onEditFailed(int type, int errorCode, String errorMsg);
    }

    /**
     * 添加群成员
     */
    interface GroupAddMembersView<T> {
        void onStartAdd();

        void onAddSuccess(T data);

        void onAddFailed(int errorCode, String errorMsg);
    }

    /**
     * 退出群聊，或把成员移出群聊
     */
    interface GroupExitView<T> {
        void onStartExit();

        void onExitSuccess(T data);

        void onExitFailed(int errorCode, String errorMsg);
    }

    /**
     * 群里一个成员的信息
     */
    interface GroupMemberInfoView<T> {
        void onStartGetInfo();

        void onGetInfoSuccess(T data);

        void onGetInfoFailed(int errorCode, String errorMsg);
    }

    /**
     * 群的全部成员
     */
    interface GroupMembersView<T> {
        void onStartGetMembers();

        void onGetMembersSuccess(T data);

        void onGetMembersFailed(int errorCode, String errorMsg);
    }

    /**
     * 群设置页的群详情
     */
    interface GroupSettingDetailView<T> {
        void onStartGetDetail();

        void onGetDetailSuccess(T data);

        void onGetDetailFailed(int errorCode, String errorMsg);
    }

    /**
     * 修改我在群里的昵称
     */
    interface IEditGroupNicknameView<T> {
        void onStartEditGroupNickname();

        void onEditGroupNicknameSuccess(T data);

        void onEditGroupNicknameFailed(int errorCode, String errorMsg);
    }

    /**
     * 给老师或学生设置备注名
     */
    interface IEditRemarkNameView<T> {
        void onStartEditRemarkName();

        void onEditRemarkNameSuccess(T data);

        void onEditRemarkNameFailed(int errorCode, String errorMsg);
    }

    /**
     * 一个或多个群的状态（是否还在群里、是否结束、是否被禁言）
     */
    interface IGroupInfosView<T> {
        void onStartGetGroupsInfo();

        void onGetGroupsInfoSuccess(T entity);

        void onGetGroupsInfoFailed(int err, String message);
    }

    /**
     * 群主是谁
     */
    interface isGroupMasterView<T> {
        void onStartGet();

        void onGetIsMasterSuccess(T data);

        void onGetIsMasterFailed(int errorCode, String errorMsg);
    }
}
