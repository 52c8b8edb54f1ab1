// Stand-in for the IM SDK online.bugfly.kim (the service behind ServiceManager.imUserService),
// whose messaging service can't be had: the signed-in user, login and logout, and what the app
// tells the IM of groups and their members.
package online.bugfly.kim.service;

import android.text.TextUtils;

import online.bugfly.kim.store.ImStore;

public class ImUserService {

    ImUserService() {
    }

    /**
     * The signed-in user's IM id, shown name and avatar.
     */
    public void setSelfInfo(String imUserId, String name, String avatar) {
        if (!TextUtils.isEmpty(imUserId)) {
            ImStore.getInstance().setSelf(imUserId, name, avatar);
        }
    }

    /**
     * Connects the user set by {@link #setSelfInfo}; succeeds with the user's IM id. With no
     * messaging service there is nobody to check the token against, so only its presence is
     * checked.
     */
    public void login(String token, IOperateCallback<String> callback) {
        if (callback != null) {
            callback.onStart();
        }
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFail(-1, "token为空");
            }
        } else if (!ImStore.getInstance().connect()) {
            if (callback != null) {
                callback.onFail(-2, "未设置IM用户");
            }
        } else if (callback != null) {
            callback.onSuccess(ImStore.getInstance().getSelfId());
        }
    }

    public void logout() {
        ServiceManager.getInstance().notificationService.cancelAll();
        ImStore.getInstance().disconnect();
    }

    /**
     * Name and avatar of a group; a null value keeps what is known.
     */
    public void updateGroupInfo(String groupId, String name, String avatar) {
        synchronized (ImStore.getInstance()) {
            ImStore.GroupInfo group = ImStore.getInstance().group(groupId);
            if (name != null) {
                group.name = name;
            }
            if (avatar != null) {
                group.avatar = avatar;
            }
        }
        ImStore.getInstance().changed();
    }

    public void updateGroupInfoName(String groupId, String name) {
        updateGroupInfo(groupId, name, null);
    }

    /** Whether the signed-in user is (still) in the group. */
    public void updateGroupInState(String groupId, boolean in) {
        synchronized (ImStore.getInstance()) {
            ImStore.getInstance().group(groupId).in = in;
        }
        ImStore.getInstance().changed();
    }

    /** Whether the group is in its normal state (neither ended nor otherwise closed). */
    public void updateGroupNormalState(String groupId, boolean normal) {
        synchronized (ImStore.getInstance()) {
            ImStore.getInstance().group(groupId).normal = normal;
        }
        ImStore.getInstance().changed();
    }

    /** Whether the group has ended. */
    public void updateGroupOverState(String groupId, boolean over) {
        synchronized (ImStore.getInstance()) {
            ImStore.getInstance().group(groupId).over = over;
        }
        ImStore.getInstance().changed();
    }

    /** Whether the signed-in user may not speak in the group. */
    public void updateGroupForbiddenState(String groupId, boolean forbidden) {
        synchronized (ImStore.getInstance()) {
            ImStore.getInstance().group(groupId).forbidden = forbidden;
        }
        ImStore.getInstance().changed();
    }

    /** A member's nickname in a group. */
    public void updateGroupMemberInfo(String groupId, String imUserId, String nick) {
        ImStore.getInstance().putGroupMemberNick(groupId, imUserId, nick);
    }
}
