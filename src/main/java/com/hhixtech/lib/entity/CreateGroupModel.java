package com.hhixtech.lib.entity;

/**
 * Result of creating a group chat.
 */
public class CreateGroupModel {
    public String rc_talk_id;
    public String name;
}
