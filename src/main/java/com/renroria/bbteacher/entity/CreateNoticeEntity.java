/*
 * Holds a notice id and its option list, where each option has an id, number and content.
 */
package com.renroria.bbteacher.entity;

import java.util.List;

public class CreateNoticeEntity {
    public String ann_id;
    public List<SelectsBean> selects;
    public static class SelectsBean {
        public String s_id;
        public String s_anid;
        public String s_num;
        public String s_content;
    }
}
