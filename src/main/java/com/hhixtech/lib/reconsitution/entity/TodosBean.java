package com.hhixtech.lib.reconsitution.entity;

import java.util.List;

/**
 * To-do messages: pending and handled.
 */
public class TodosBean {
    public List<DynamicBean> untreated;
    public List<DynamicBean> treated;
}
