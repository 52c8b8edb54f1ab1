package com.pt.common;

/**
 * 一个可选的菜单项（如评价页标题栏“更多”里的一项）：id 区分是哪一项，title 是显示的文字。
 */
public class PTChooseListBean {
    public int id;
    public String title;
    /**
     * 菜单项的说明，没有时为空串
     */
    public String desc;
    /**
     * 是否为当前选中的一项
     */
    public boolean checked;

    public PTChooseListBean() {
    }

    public PTChooseListBean(int id, String title, String desc, boolean checked) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.checked = checked;
    }
}
