/*
 * Models one home feed item as parsed from the server, plus a few public fields set on the client.
 * Besides getters and setters, it derives display text from ann_type through getTag and
 * getDefaultTitle. It also turns the item into starting content for a new notice, task or
 * clock-in: the no-argument conversion methods pass this to their overloads, which copy title,
 * content and attachments, plus the id and schedule for clock-ins, into a new NoticeDetailEntity
 * or ClockInTemplateEntity.
 */
package com.hhixtech.lib.reconsitution.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One feed item on the home screen. ann_type: 1 notice, 2 task, 3 survey, 4 clock-in, 6 report
 * card, 7 campaign (ad).
 * All times are in seconds. A campaign may carry a template (notice, task or clock-in) for creating
 * one.
 */
public class DynamicBean {
    private int feed_id;
    private int ann_id;
    private int ann_type;
    private String ann_title;
    private String ann_content;
    private long ann_sendtime;
    /**
     * Deadline; 0 means none.
     */
    private long ann_fixtime;
    /**
     * 1 ended by hand.
     */
    private int ann_makefix;
    /**
     * 3 deleted.
     */
    private int ann_status;
    /**
     * 1 needs a receipt/answer.
     */
    private int ann_reply;
    private int reply;
    private int reply_num;
    private int ann_readnum;
    private int ann_replynum;
    private int teacher_read_count;
    /**
     * Whether it was sent to the current user (received as a parent).
     */
    private boolean is_receive;
    private boolean is_top;
    /**
     * Null when the item carries no publisher; getUser returns it as it is.
     */
    private UserBean user;
    /**
     * Null when there are no attachments; both conversions test for null and leave the target's
     * files unset in that case.
     */
    private List<NoticeDetailEntity.FilesBean> files;
    private ExtBannerBean ext_banner;
    private ExtClockBean ext_clock;
    /**
     * Days and frequency of the clock-in template (see ClockInTemplateEntity).
     */
    private int ann_days;
    /**
     * Like ann_days and ann_freq, this field has a setter but no getter here;
     * changeToClockInTemplateEntity reads all three directly from the bean's fields.
     */
    private int ann_freqtype;
    private String ann_freq;

    /**
     * Public and read directly, outside the getter and setter pattern used for the private fields.
     */
    public int members_count;
    /**
     * Receipt options.
     */
    public ArrayList<NoticeDetailEntity.SelectBean> selects;
    /**
     * How far the current user has got: 0 not viewed, 1 viewed, 2 receipt sent/answered.
     */
    public int operational_steps;
    /**
     * Local state: handled in the to-do list.
     */
    public boolean hasTreated;

    /**
     * No-argument constructor, so an item can be created empty and filled through setters.
     */
    public DynamicBean() {
    }

    /**
     * Creates a notice or task with this feed item as the template.
     */
    public NoticeDetailEntity changeToNoticeDetailEntity() {
        return changeToNoticeDetailEntity(this);
    }

    /**
     * Reads every value from bean rather than from this, so any instance can convert any item.
     * Only title, content, attachments and receipt options carry over. classlist, link, kele and
     * panfiles stay null, and info.ann_fixtime stays 0, so the new notice starts with no deadline.
     */
    public NoticeDetailEntity changeToNoticeDetailEntity(DynamicBean bean) {
        NoticeDetailEntity entity = new NoticeDetailEntity();
        entity.info = new NoticeDetailEntity.InfoBean();
        entity.info.ann_title = bean.ann_title;
        entity.info.ann_content = bean.ann_content;
        if (bean.files != null) {
            // Builds a new list holding the same FilesBean objects. Adding or removing attachments
            // on the new entity leaves this item's list alone, but edits to a shared FilesBean
            // show in both.
            entity.files = new ArrayList<>(bean.files);
        }
        if (bean.selects != null) {
            // selects is copied the same way into select, and select stays null when the item has
            // no receipt options.
            entity.select = new ArrayList<NoticeDetailEntity.SelectBean>(bean.selects);
        }
        return entity;
    }

    /**
     * Creates a clock-in with this feed item as the template.
     */
    public ClockInTemplateEntity changeToClockInTemplateEntity() {
        // Shortcut that passes this to the overload, as changeToNoticeDetailEntity does.
        return changeToClockInTemplateEntity(this);
    }

    /**
     * Copies the id, text, schedule and attachments; cover, strfre and nj_num stay null because a
     * feed item holds none of them.
     */
    public ClockInTemplateEntity changeToClockInTemplateEntity(DynamicBean bean) {
        ClockInTemplateEntity entity = new ClockInTemplateEntity();
        // The template stores ids as strings, so the int is turned into text; for example, 42
        // becomes "42".
        entity.setAnn_id(String.valueOf(bean.ann_id));
        entity.setAnn_title(bean.ann_title);
        entity.setAnn_content(bean.ann_content);
        entity.setAnn_days(bean.ann_days);
        entity.setAnn_freqtype(bean.ann_freqtype);
        entity.setAnn_freq(bean.ann_freq);
        if (bean.files != null) {
            entity.setFiles(new ArrayList<>(bean.files));
        }
        return entity;
    }

    /**
     * Type label on the card.
     */
    public String getTag() {
        // Each listed ann_type has a fixed Chinese label; code 5 and any other unlisted value fall
        // through to the default.
        switch (ann_type) {
            case 1:
                return "通知";
            case 2:
                return "作业";
            case 3:
                return "问卷";
            case 4:
                return "打卡";
            case 6:
                return "成绩单";
            case 7:
                return "活动";
            // Returns an empty string rather than null, so callers can set the result as text
            // without a null check.
            default:
                return "";
        }
    }

    /**
     * Title used when there is none.
     */
    public String getDefaultTitle() {
        // Uses the same codes as getTag except 7, which has no case here, so a campaign falls to
        // the empty default; code 6 returns the same text as its tag.
        switch (ann_type) {
            case 1:
                return "班级通知";
            case 2:
                return "班级作业";
            case 3:
                return "问卷调查";
            case 4:
                return "打卡活动";
            case 6:
                return "成绩单";
            default:
                return "";
        }
    }

    public int getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(int feed_id) {
        this.feed_id = feed_id;
    }

    public int getAnn_id() {
        return ann_id;
    }

    public void setAnn_id(int ann_id) {
        this.ann_id = ann_id;
    }

    public int getAnn_type() {
        return ann_type;
    }

    public void setAnn_type(int ann_type) {
        this.ann_type = ann_type;
    }

    public String getAnn_title() {
        return ann_title;
    }

    public void setAnn_title(String ann_title) {
        this.ann_title = ann_title;
    }

    public String getAnn_content() {
        return ann_content;
    }

    public void setAnn_content(String ann_content) {
        this.ann_content = ann_content;
    }

    public long getAnn_sendtime() {
        return ann_sendtime;
    }

    public void setAnn_sendtime(long ann_sendtime) {
        this.ann_sendtime = ann_sendtime;
    }

    public long getAnn_fixtime() {
        return ann_fixtime;
    }

    public void setAnn_fixtime(long ann_fixtime) {
        this.ann_fixtime = ann_fixtime;
    }

    public int getAnn_makefix() {
        return ann_makefix;
    }

    public void setAnn_makefix(int ann_makefix) {
        this.ann_makefix = ann_makefix;
    }

    public int getAnn_status() {
        return ann_status;
    }

    public void setAnn_status(int ann_status) {
        this.ann_status = ann_status;
    }

    public int getAnn_reply() {
        return ann_reply;
    }

    public void setAnn_reply(int ann_reply) {
        this.ann_reply = ann_reply;
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public int getAnn_readnum() {
        return ann_readnum;
    }

    public void setAnn_readnum(int ann_readnum) {
        this.ann_readnum = ann_readnum;
    }

    public int getAnn_replynum() {
        return ann_replynum;
    }

    public void setAnn_replynum(int ann_replynum) {
        this.ann_replynum = ann_replynum;
    }

    public int getTeacher_read_count() {
        return teacher_read_count;
    }

    public void setTeacher_read_count(int teacher_read_count) {
        this.teacher_read_count = teacher_read_count;
    }

    public boolean isIs_receive() {
        return is_receive;
    }

    public void setIs_receive(boolean is_receive) {
        this.is_receive = is_receive;
    }

    public boolean isIs_top() {
        return is_top;
    }

    public void setIs_top(boolean is_top) {
        this.is_top = is_top;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<NoticeDetailEntity.FilesBean> getFiles() {
        return files;
    }

    public void setFiles(List<NoticeDetailEntity.FilesBean> files) {
        this.files = files;
    }

    public ExtBannerBean getExt_banner() {
        return ext_banner;
    }

    public void setExt_banner(ExtBannerBean ext_banner) {
        this.ext_banner = ext_banner;
    }

    public ExtClockBean getExt_clock() {
        return ext_clock;
    }

    public void setExt_clock(ExtClockBean ext_clock) {
        this.ext_clock = ext_clock;
    }

    public void setAnn_days(int ann_days) {
        this.ann_days = ann_days;
    }

    public void setAnn_freqtype(int ann_freqtype) {
        this.ann_freqtype = ann_freqtype;
    }

    public void setAnn_freq(String ann_freq) {
        this.ann_freq = ann_freq;
    }

    /**
     * The teacher who published it.
     */
    public static class UserBean {
        /**
         * Plain public strings with no getters; any field that is not filled stays null.
         */
        public String user_id;
        public String name;
        public String subject;
        public String avatar;
    }

    /**
     * Image and target of a campaign. route_type: 0 web page, 1 new notice, 2 new task, 4 new
     * clock-in.
     */
    public static class ExtBannerBean {
        private String image;
        private int route_type;
        private String route_url;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getRoute_type() {
            return route_type;
        }

        public void setRoute_type(int route_type) {
            this.route_type = route_type;
        }

        public String getRoute_url() {
            return route_url;
        }

        public void setRoute_url(String route_url) {
            this.route_url = route_url;
        }
    }

    /**
     * Clock-in progress: times done / total times.
     */
    public static class ExtClockBean {
        /**
         * With call_num 3 and all_num 10, the progress reads 3/10; neither value is checked
         * against the other or against zero.
         */
        private int call_num;
        private int all_num;

        public int getCall_num() {
            return call_num;
        }

        public void setCall_num(int call_num) {
            this.call_num = call_num;
        }

        public int getAll_num() {
            return all_num;
        }

        public void setAll_num(int all_num) {
            this.all_num = all_num;
        }
    }
}
