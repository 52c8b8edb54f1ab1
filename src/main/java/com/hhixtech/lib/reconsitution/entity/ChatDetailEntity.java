package com.hhixtech.lib.reconsitution.entity;

import com.hhixtech.lib.entity.GroupMemberEntity;

/**
 * 群里一个成员的详情（IM 用户和群昵称），与 GroupMemberEntity 同形
 */
public class ChatDetailEntity extends GroupMemberEntity {
}
