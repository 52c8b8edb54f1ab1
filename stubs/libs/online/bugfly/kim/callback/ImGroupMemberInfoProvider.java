// Stand-in for the IM SDK online.bugfly.kim (callback.ImGroupMemberInfoProvider), whose
// messaging service can't be had: asked for members' nicknames in a group; the app answers through
// imUserService.updateGroupMemberInfo.
package online.bugfly.kim.callback;

public class ImGroupMemberInfoProvider {

    /** All members of a group, by the group's IM id. */
    public void fetchAllGroupMemberInfo(String groupId) {
    }

    /** One member of a group. */
    public void fetchGroupMemberInfo(String groupId, String memberId) {
    }
}
