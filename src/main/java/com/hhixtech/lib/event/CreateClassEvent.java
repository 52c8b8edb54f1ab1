package com.hhixtech.lib.event;

/**
 * 请首页弹出创建班级
 */
public class CreateClassEvent {
}
