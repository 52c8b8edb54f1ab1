package com.hhixtech.lib.ui.adapter;

/**
 * A group chat I have joined
 */
public class TalkGroupModel {
    public String rc_talk_id;
    public String name;
}
