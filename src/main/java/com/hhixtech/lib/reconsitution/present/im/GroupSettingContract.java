package com.hhixtech.lib.reconsitution.present.im;

/**
 * Screens for group chats and group settings. Each screen first gets start, then either success or
 * failed. T is the type the returned data is parsed into.
 */
public interface GroupSettingContract {

    /**
     * Creating a group chat
     */
    interface CreateGroupView<T> {
        void onStartCreateGroup();

        void onCreateGroupSuccess(T data);

        void onCreateGroupFailed(int code, String message);
    }

    /**
     * Disbanding a group chat
     */
    interface DisbandGroupView<T> {
        void onStartDisband();

        void onDisbandSuccess(T data);

        void onDisbandFailed(int errorCode, String errorMsg);
    }

    /**
     * Changing the group name, the topic, or muting of all members. type is which of them is
     * changed, handed back as it was.
     */
    interface EditGroupInfoView<T> {
        void onStartEdit(int type);

        void onEditSuccess(int type, T data);

        void onEditFailed(int type, int errorCode, String errorMsg);
    }

    /**
     * Adding group members
     */
    interface GroupAddMembersView<T> {
        void onStartAdd();

        void onAddSuccess(T data);

        void onAddFailed(int errorCode, String errorMsg);
    }

    /**
     * Leaving a group chat, or removing members from it
     */
    interface GroupExitView<T> {
        void onStartExit();

        void onExitSuccess(T data);

        void onExitFailed(int errorCode, String errorMsg);
    }

    /**
     * Info of one member of a group
     */
    interface GroupMemberInfoView<T> {
        void onStartGetInfo();

        void onGetInfoSuccess(T data);

        void onGetInfoFailed(int errorCode, String errorMsg);
    }

    /**
     * All the members of a group
     */
    interface GroupMembersView<T> {
        void onStartGetMembers();

        void onGetMembersSuccess(T data);

        void onGetMembersFailed(int errorCode, String errorMsg);
    }

    /**
     * Group details for the group settings screen
     */
    interface GroupSettingDetailView<T> {
        void onStartGetDetail();

        void onGetDetailSuccess(T data);

        void onGetDetailFailed(int errorCode, String errorMsg);
    }

    /**
     * Changing my nickname in a group
     */
    interface IEditGroupNicknameView<T> {
        void onStartEditGroupNickname();

        void onEditGroupNicknameSuccess(T data);

        void onEditGroupNicknameFailed(int errorCode, String errorMsg);
    }

    /**
     * Setting a remark name for a teacher or a student
     */
    interface IEditRemarkNameView<T> {
        void onStartEditRemarkName();

        void onEditRemarkNameSuccess(T data);

        void onEditRemarkNameFailed(int errorCode, String errorMsg);
    }

    /**
     * State of one or more groups (whether I am still in it, whether it has ended, whether it is
     * muted)
     */
    interface IGroupInfosView<T> {
        void onStartGetGroupsInfo();

        void onGetGroupsInfoSuccess(T entity);

        void onGetGroupsInfoFailed(int err, String message);
    }

    /**
     * Who the group owner is
     */
    interface isGroupMasterView<T> {
        void onStartGet();

        void onGetIsMasterSuccess(T data);

        void onGetIsMasterFailed(int errorCode, String errorMsg);
    }
}
