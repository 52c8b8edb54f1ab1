/*
 * Builds a member request from a ChatMemberBean and chooses which fields to copy by whether the
 * member has a child uid.
 */
package com.renroria.bbteacher.entity;

import android.text.TextUtils;

import com.hhixtech.lib.entity.ChatMemberBean;

public class ChatMemRequest {
    public String class_id = "";
    public String class_name = "";
    public String child_name;
    public String child_id;
    public String join_nick;
    public int relation_code;
    public int user_role;
    public String user_id = "";

    /**
     * If child_uid is null or empty, only the class, nickname, role and user id are copied;
     * child_name and child_id stay null and relation_code stays 0. Otherwise the child name, child
     * uid and relation code are copied as well. class_id, class_name and user_id start as empty
     * strings but are overwritten in both branches, so they become null whenever the bean's values
     * are null.
     */
    public static ChatMemRequest toDiscussItemEntity(ChatMemberBean chatMemberBean){
        ChatMemRequest itemEntity = new ChatMemRequest();
        if (TextUtils.isEmpty(chatMemberBean.child_uid)){
            itemEntity.class_id = chatMemberBean.class_id;
            itemEntity.class_name  = chatMemberBean.class_name;
            itemEntity.join_nick = chatMemberBean.display_name;
            itemEntity.user_role = chatMemberBean.user_role;
            itemEntity.user_id = chatMemberBean.user_id;
        }else{
            itemEntity.child_name = chatMemberBean.name;
            itemEntity.child_id = chatMemberBean.child_uid;
            itemEntity.class_id = chatMemberBean.class_id;
            itemEntity.class_name  = chatMemberBean.class_name;
            itemEntity.join_nick = chatMemberBean.display_name;
            itemEntity.relation_code = chatMemberBean.relation_code;
            itemEntity.user_role = chatMemberBean.user_role;
            itemEntity.user_id = chatMemberBean.user_id;
        }
        return itemEntity;
    }
}
