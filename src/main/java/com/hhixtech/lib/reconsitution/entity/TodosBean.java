package com.hhixtech.lib.reconsitution.entity;

import java.util.List;

/**
 * 待办消息：待处理的和已处理的
 */
public class TodosBean {
    public List<DynamicBean> untreated;
    public List<DynamicBean> treated;
}
