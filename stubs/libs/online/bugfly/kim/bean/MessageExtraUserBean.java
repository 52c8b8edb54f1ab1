// Stand-in for the IM SDK online.bugfly.kim (bean.MessageExtraUserBean), whose messaging service
// can't be had: one side of a chat as the app describes it when it opens one (IM id, shown name,
// avatar and, for a parent, the children the chat is about).
package online.bugfly.kim.bean;

import java.util.List;

public class MessageExtraUserBean {

    private String imUserId;
    private String name;
    private String avatar;
    private List<RelationUser> relationUsers;

    public MessageExtraUserBean(String imUserId, String name, String avatar) {
        this.imUserId = imUserId;
        this.name = name;
        this.avatar = avatar;
    }

    public String getImUserId() {
        return imUserId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<RelationUser> getRelationUsers() {
        return relationUsers;
    }

    public void setRelationUsers(List<RelationUser> relationUsers) {
        this.relationUsers = relationUsers;
    }

    /**
     * A user the chat partner is related to, e.g. the child of a parent, with the relation name
     * ("妈妈").
     */
    public class RelationUser {
        private String imUserId;
        private String name;
        private String relationName;

        public RelationUser(String imUserId, String name, String relationName) {
            this.imUserId = imUserId;
            this.name = name;
            this.relationName = relationName;
        }

        public String getImUserId() {
            return imUserId;
        }
    }
}
