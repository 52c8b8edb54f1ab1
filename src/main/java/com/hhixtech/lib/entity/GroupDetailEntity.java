package com.hhixtech.lib.entity;

import java.util.List;

/**
 * 群聊详情
 */
public class GroupDetailEntity {
    public String rc_talk_id;
    public String name;
    public String avatar;
    public String theme;
    public String talk_group_nick;
    /**
     * 是否手动建的群
     */
    public boolean manual;
    /**
     * 是否开启了全员禁言
     */
    public boolean gag;
    /**
     * 自己是否被禁言
     */
    public boolean self_gag;
    /**
     * 自己是否还在群里
     */
    public boolean exist;
    /**
     * 0 正常，1 已结束
     */
    public int status;
    /**
     * 是否可以管理（群主）
     */
    public boolean operation;
    public boolean is_creator;
    /**
     * 群名是否由成员名拼成（没有设置群名）
     */
    public boolean fill_name;
    public int members_count;
    public List<GroupMemberEntity> members;
}
