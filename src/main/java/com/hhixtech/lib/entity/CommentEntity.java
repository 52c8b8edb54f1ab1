package com.hhixtech.lib.entity;

/**
 * A posted comment.
 */
public class CommentEntity {
}
