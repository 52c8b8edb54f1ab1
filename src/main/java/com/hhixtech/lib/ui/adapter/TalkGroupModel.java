package com.hhixtech.lib.ui.adapter;

/**
 * 我加入的一个群聊
 */
public class TalkGroupModel {
    public String rc_talk_id;
    public String name;
}
