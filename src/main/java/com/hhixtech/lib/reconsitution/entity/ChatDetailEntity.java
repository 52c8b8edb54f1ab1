package com.hhixtech.lib.reconsitution.entity;

import com.hhixtech.lib.entity.GroupMemberEntity;

/**
 * Details of one group member (IM user and group nickname), shaped like GroupMemberEntity.
 */
public class ChatDetailEntity extends GroupMemberEntity {
}
