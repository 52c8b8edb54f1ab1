// Stand-in for the IM SDK online.bugfly.kim (callback.ImGroupInfoProvider), whose messaging
// service can't be had: asked for the name and state of groups the IM does not know yet; the app
// answers through imUserService.updateGroupInfo and updateGroup*State.
package online.bugfly.kim.callback;

public class ImGroupInfoProvider {

    /** One group, by its IM id. */
    public void fetchGroupInfo(String groupId) {
    }

    /** Several groups, their IM ids joined with ",". */
    public void fetchAllGroupInfo(String groupIds) {
    }
}
