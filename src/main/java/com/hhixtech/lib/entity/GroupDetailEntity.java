package com.hhixtech.lib.entity;

import java.util.List;

/**
 * Group chat details.
 */
public class GroupDetailEntity {
    public String rc_talk_id;
    public String name;
    public String avatar;
    public String theme;
    public String talk_group_nick;
    /**
     * Whether the group was created by hand.
     */
    public boolean manual;
    /**
     * Whether mute-all is on.
     */
    public boolean gag;
    /**
     * Whether the current user is muted.
     */
    public boolean self_gag;
    /**
     * Whether the current user is still in the group.
     */
    public boolean exist;
    /**
     * 0 normal, 1 ended.
     */
    public int status;
    /**
     * Whether the current user can manage it (group owner).
     */
    public boolean operation;
    public boolean is_creator;
    /**
     * Whether the group name is made of the members' names (no group name set).
     */
    public boolean fill_name;
    public int members_count;
    public List<GroupMemberEntity> members;
}
