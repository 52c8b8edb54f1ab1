package com.hhixtech.lib.entity;

/**
 * 创建群聊的结果
 */
public class CreateGroupModel {
    public String rc_talk_id;
    public String name;
}
