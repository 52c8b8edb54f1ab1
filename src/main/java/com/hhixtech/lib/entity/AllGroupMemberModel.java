package com.hhixtech.lib.entity;

import java.util.List;

/**
 * All members of a group chat, split into teachers and parents.
 */
public class AllGroupMemberModel {
    public String rc_talk_id;
    /**
     * Whether the group was created by hand.
     */
    public boolean manual;
    public List<ParentBean> teachers;
    public List<ParentBean> parents;

    /**
     * One row of the member list.
     */
    public static class ParentBean extends GroupMemberEntity {
        public String user_id;
        public String name;
        /**
         * Local state: group title, sort weight, selected, hidden.
         */
        public String title_name;
        public int weight;
        public boolean choice;
        public boolean hide;
    }
}
