package com.hhixtech.lib.entity;

/**
 * 发表的评论
 */
public class CommentEntity {
}
