package com.pt.common;

/**
 * A choosable menu item (e.g. an item in "More" on the title bar of the assessment screen): id
 * tells which item it is, title is the text shown.
 */
public class PTChooseListBean {
    public int id;
    public String title;
    /**
     * Description of the menu item; an empty string when there is none
     */
    public String desc;
    /**
     * Whether it is the currently selected item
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
