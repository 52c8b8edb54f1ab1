package com.hhixtech.lib.entity;

import java.util.List;

/**
 * 群聊的全部成员，分老师和家长
 */
public class AllGroupMemberModel {
    public String rc_talk_id;
    /**
     * 是否手动建的群
     */
    public boolean manual;
    public List<ParentBean> teachers;
    public List<ParentBean> parents;

    /**
     * 成员列表的一行
     */
    public static class ParentBean extends GroupMemberEntity {
        public String user_id;
        public String name;
        /**
         * 本地状态：分组标题、排序权重、选中、隐藏
         */
        public String title_name;
        public int weight;
        public boolean choice;
        public boolean hide;
    }
}
