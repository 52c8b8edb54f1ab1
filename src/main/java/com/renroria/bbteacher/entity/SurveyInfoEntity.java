/*
 * Holds one survey or notice record as plain data. A top-level object groups several beans: an
 * InfoBean with the notice fields, a ChildinfoBean, a MyselectBean with the reader's row, a
 * SubinfoBean with submission state, and a list of ClasslistBean rows, plus some untyped slots.
 * Every member is a private field with a getter that returns it as is and a setter that overwrites
 * it. There is no validation, no derived value and no required call order. Reference fields stay
 * null until set, while int fields start at 0. In the sample comments the beans link only by
 * value: ann_id, nj_anid and nc_anid all show 128705, and nj_recid matches nc_id at 1101492.
 */
package com.renroria.bbteacher.entity;

import java.util.List;

/**
 * The outer record. Its nested beans are static, so each can be built and filled on its own,
 * without an outer instance.
 */
public class SurveyInfoEntity {

    /**
     * Stays null until setInfo runs, so a reader must check it before calling anything on it, such
     * as getAnn_type().
     */
    private InfoBean info;
    private ChildinfoBean childinfo;
    /**
     * Typed as Object, so any value fits. A reader must test the runtime type with instanceof
     * before casting, or the cast throws ClassCastException.
     */
    private Object kele;
    private MyselectBean myselect;
    private SubinfoBean subinfo;
    /**
     * The three wildcard lists give up their element type. Items read back as Object, and nothing
     * but null can be added through a List<?> reference, so new content means building a list and
     * passing it to the setter.
     */
    private List<?> files;
    private List<?> select;
    private List<?> panfiles;
    /**
     * The only list here with a known element type; each element is one class row.
     */
    private List<ClasslistBean> classlist;


    /**
     * Returns the stored bean itself, so changes made through it show up in this record.
     */
    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }


    public ChildinfoBean getChildinfo() {
        return childinfo;
    }

    public void setChildinfo(ChildinfoBean childinfo) {
        this.childinfo = childinfo;
    }

    public Object getKele() {
        return kele;
    }

    public void setKele(Object kele) {
        this.kele = kele;
    }

    public MyselectBean getMyselect() {
        return myselect;
    }

    public void setMyselect(MyselectBean myselect) {
        this.myselect = myselect;
    }

    public SubinfoBean getSubinfo() {
        return subinfo;
    }

    public void setSubinfo(SubinfoBean subinfo) {
        this.subinfo = subinfo;
    }

    public List<?> getFiles() {
        return files;
    }

    public void setFiles(List<?> files) {
        this.files = files;
    }

    public List<?> getSelect() {
        return select;
    }

    public void setSelect(List<?> select) {
        this.select = select;
    }

    public List<?> getPanfiles() {
        return panfiles;
    }

    public void setPanfiles(List<?> panfiles) {
        this.panfiles = panfiles;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this entity. It is
     * null when never set, which is distinct from an empty list.
     */
    public List<ClasslistBean> getClasslist() {
        return classlist;
    }

    public void setClasslist(List<ClasslistBean> classlist) {
        this.classlist = classlist;
    }


    /**
     * Notice fields mixed with author fields such as realname, avatar and subject. Several fields
     * are declared after the getters that use them, which Java allows because a field's scope is
     * the whole class.
     */
    public static class InfoBean {
        /**
         * ann_id : 128705
         * ann_title:"公告标题"
         * ann_type : 2
         * ann_anony : 0
         * ann_autocon : 0
         * ann_makefix : 0
         * ann_othertype : 0
         * ann_putuid : 0
         * ann_putip :
         * ann_dateline : 1481441882
         * ann_createtime : 1481441883
         */

        private String ann_id;//公告id
        private String ann_title;//公告标题
        /**
         * Held as a String like most flags and counters here, so a check for type 2 must compare
         * against "2" with equals, or parse the value first.
         */
        private String ann_type;//公告类型:1点赞,2问卷
        private String ann_anony;//是否匿名,1为匿名,0为不匿名
        private String ann_autocon;//开启二次反馈   1开启  2关闭
        private String ann_makefix;//计划任务
        private String ann_othertype;
        private String ann_putuid;
        private String ann_putip;
        /**
         * Digits held as text. Compare timestamps numerically after parsing, because string order
         * is lexical: "9" sorts after "10" although 9 is smaller.
         */
        private String ann_dateline;
        private String ann_createtime;

        public String getAnn_id() {
            return ann_id;
        }

        public void setAnn_id(String ann_id) {
            this.ann_id = ann_id;
        }

        public String getAnn_type() {
            return ann_type;
        }

        public void setAnn_type(String ann_type) {
            this.ann_type = ann_type;
        }

        public String getAnn_title() {
            return ann_title;
        }

        public void setAnn_title(String ann_title) {
            this.ann_title = ann_title;
        }

        /**
         * Reads ann_content, which is declared further down; field order has no effect on
         * behaviour.
         */
        public String getAnn_content() {
            return ann_content;
        }

        public void setAnn_content(String ann_content) {
            this.ann_content = ann_content;
        }

        public String getAnn_dateline() {
            return ann_dateline;
        }

        public void setAnn_dateline(String ann_dateline) {
            this.ann_dateline = ann_dateline;
        }

        public String getAnn_createtime() {
            return ann_createtime;
        }

        public void setAnn_createtime(String ann_createtime) {
            this.ann_createtime = ann_createtime;
        }

        public String getAnn_sendtime() {
            return ann_sendtime;
        }

        public void setAnn_sendtime(String ann_sendtime) {
            this.ann_sendtime = ann_sendtime;
        }

        /**
         * Returns Object because the field is untyped, so a caller must test the type before
         * casting.
         */
        public Object getAnn_fixtime() {
            return ann_fixtime;
        }

        public void setAnn_fixtime(Object ann_fixtime) {
            this.ann_fixtime = ann_fixtime;
        }

        public Object getAnn_wartime() {
            return ann_wartime;
        }

        public void setAnn_wartime(Object ann_wartime) {
            this.ann_wartime = ann_wartime;
        }

        public String getAnn_makefix() {
            return ann_makefix;
        }

        public void setAnn_makefix(String ann_makefix) {
            this.ann_makefix = ann_makefix;
        }

        public String getAnn_putuid() {
            return ann_putuid;
        }

        public void setAnn_putuid(String ann_putuid) {
            this.ann_putuid = ann_putuid;
        }

        public String getAnn_putip() {
            return ann_putip;
        }

        public void setAnn_putip(String ann_putip) {
            this.ann_putip = ann_putip;
        }

        /**
         * Unlike its String neighbours this is an int. A record that never set it reads 0, the
         * same as an explicit 0.
         */
        public int getAnn_status() {
            return ann_status;
        }

        public void setAnn_status(int ann_status) {
            this.ann_status = ann_status;
        }

        public String getAnn_reply() {
            return ann_reply;
        }

        public void setAnn_reply(String ann_reply) {
            this.ann_reply = ann_reply;
        }

        public String getAnn_stunum() {
            return ann_stunum;
        }

        public void setAnn_stunum(String ann_stunum) {
            this.ann_stunum = ann_stunum;
        }

        public String getAnn_readnum() {
            return ann_readnum;
        }

        public void setAnn_readnum(String ann_readnum) {
            this.ann_readnum = ann_readnum;
        }

        public String getAnn_replynum() {
            return ann_replynum;
        }

        public void setAnn_replynum(String ann_replynum) {
            this.ann_replynum = ann_replynum;
        }

        public String getAnn_hasatt() {
            return ann_hasatt;
        }

        public void setAnn_hasatt(String ann_hasatt) {
            this.ann_hasatt = ann_hasatt;
        }

        public String getAnn_marknum() {
            return ann_marknum;
        }

        public void setAnn_marknum(String ann_marknum) {
            this.ann_marknum = ann_marknum;
        }

        public String getAnn_othertype() {
            return ann_othertype;
        }

        public void setAnn_othertype(String ann_othertype) {
            this.ann_othertype = ann_othertype;
        }

        public String getAnn_fixpush() {
            return ann_fixpush;
        }

        public void setAnn_fixpush(String ann_fixpush) {
            this.ann_fixpush = ann_fixpush;
        }

        public String getAnn_remindpush() {
            return ann_remindpush;
        }

        public void setAnn_remindpush(String ann_remindpush) {
            this.ann_remindpush = ann_remindpush;
        }

        public String getAnn_autocon() {
            return ann_autocon;
        }

        public void setAnn_autocon(String ann_autocon) {
            this.ann_autocon = ann_autocon;
        }

        public String getAnn_realstunum() {
            return ann_realstunum;
        }

        public void setAnn_realstunum(String ann_realstunum) {
            this.ann_realstunum = ann_realstunum;
        }

        public String getAnn_finishremind() {
            return ann_finishremind;
        }

        public void setAnn_finishremind(String ann_finishremind) {
            this.ann_finishremind = ann_finishremind;
        }

        public String getAnn_survey() {
            return ann_survey;
        }

        public void setAnn_survey(String ann_survey) {
            this.ann_survey = ann_survey;
        }

        private String ann_content;//点赞公告的标题内容或者问卷的内容
        private String ann_sendtime;//公告发布时间，取自createTime
        /**
         * Object rather than String, so this field's shape is not fixed by its type.
         */
        private Object ann_fixtime;//计划任务发布时间 1有时间,0为没有时间
        private Object ann_wartime;
        private String ann_reply;
        private String ann_stunum;
        /**
         * Counter stored as text; to add or compare counts, parse them first.
         */
        private String ann_readnum;//0这条公告被观看次数（阅读量）
        private String ann_replynum;//0这条公告被赞的总次数
        private String ann_hasatt;//这条动态是否带有附件
        private String ann_marknum;
        private String ann_fixpush;
        private String ann_remindpush;
        private String ann_realstunum;
        private String ann_finishremind;
        private String ann_survey;//是否是问卷
        private String ann_mfromkey;

        public String getAnn_mfromkey() {
            return ann_mfromkey;
        }

        public void setAnn_mfromkey(String ann_mfromkey) {
            this.ann_mfromkey = ann_mfromkey;
        }

        public String getAnn_goodnum() {
            return ann_goodnum;
        }

        public void setAnn_goodnum(String ann_goodnum) {
            this.ann_goodnum = ann_goodnum;
        }

        private String ann_goodnum;

        public String getAnn_anony() {
            return ann_anony;
        }

        public void setAnn_anony(String ann_anony) {
            this.ann_anony = ann_anony;
        }

        /**
         * A primitive int like ann_status, so it also reads 0 when unset.
         */
        private int nb_status;
        private String realname;
        private String avatar;
        /**
         * Nothing in these classes ties this field to subinfo.info.ann_status. Each setter assigns
         * only its own field, so the two copies can hold different values.
         */
        private int ann_status;//0已发布（问卷默认投票中），1修改，2已结束

        public int getNb_status() {
            return nb_status;
        }

        public void setNb_status(int nb_status) {
            this.nb_status = nb_status;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        private String subject;


    }

    /**
     * Has the same two fields as SubinfoBean.ChildinfoBeanX, but the types are unrelated. Moving
     * data between them means copying realname and pnum by hand.
     */
    public static class ChildinfoBean {

        private String realname;
        private String pnum;

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getPnum() {
            return pnum;
        }

        public void setPnum(String pnum) {
            this.pnum = pnum;
        }
    }

    /**
     * One row for the reader. In the samples, nj_anid equals InfoBean's ann_id and nj_class
     * carries the same text as ClasslistBean's nc_class. No field here holds a reference to
     * another bean, so rows match only by these values.
     */
    public static class MyselectBean {

        /**
         * nj_id : 168892
         * nj_type : 2
         * nj_anid : 128705
         * nj_recid : 1101492
         * nj_class : 2c4430b79b9ed37b400663f60f4f3abe
         * nj_feedback :
         * nj_read : 0
         * nj_fbuid :
         * nj_relation :
         * nj_fbselect : null
         * nj_subcon : null
         * nj_marktime : null
         * nj_markscore :
         * nj_subtime : null
         * nj_role : 4
         * nj_putuid : 8f14e45fceea167a5a36dedd4bea2543
         * nj_status : 0
         * nj_myself :
         * nj_readtime : 1481441882
         * nj_marktxt :
         * nj_goodwork : 0
         * nj_marktxt2 :
         */

        private String nj_id;
        private String nj_type;
        private String nj_anid;
        private String nj_recid;
        /**
         * Opaque identifier text. Match it with equals against nc_class, never by parsing.
         */
        private String nj_class;
        private String nj_feedback;
        private String nj_read;
        private String nj_fbuid;
        private String nj_relation;
        /**
         * This field and nj_subcon, nj_marktime and nj_subtime are Objects and show null in the
         * sample. Any non-null value must be type-checked before use.
         */
        private Object nj_fbselect;
        private Object nj_subcon;
        private Object nj_marktime;
        private String nj_markscore;
        private Object nj_subtime;
        private String nj_role;
        private String nj_putuid;
        /**
         * Text, unlike the int ann_status in InfoBean, so the same kind of status value is read
         * two ways across these beans.
         */
        private String nj_status;
        private String nj_myself;
        /**
         * Digits as text, the same value as ann_dateline in the samples; parse before doing
         * arithmetic.
         */
        private String nj_readtime;
        private String nj_marktxt;
        private String nj_goodwork;
        private String nj_marktxt2;

        public String getNj_id() {
            return nj_id;
        }

        public void setNj_id(String nj_id) {
            this.nj_id = nj_id;
        }

        public String getNj_type() {
            return nj_type;
        }

        public void setNj_type(String nj_type) {
            this.nj_type = nj_type;
        }

        public String getNj_anid() {
            return nj_anid;
        }

        public void setNj_anid(String nj_anid) {
            this.nj_anid = nj_anid;
        }

        public String getNj_recid() {
            return nj_recid;
        }

        public void setNj_recid(String nj_recid) {
            this.nj_recid = nj_recid;
        }

        public String getNj_class() {
            return nj_class;
        }

        public void setNj_class(String nj_class) {
            this.nj_class = nj_class;
        }

        public String getNj_feedback() {
            return nj_feedback;
        }

        public void setNj_feedback(String nj_feedback) {
            this.nj_feedback = nj_feedback;
        }

        public String getNj_read() {
            return nj_read;
        }

        public void setNj_read(String nj_read) {
            this.nj_read = nj_read;
        }

        public String getNj_fbuid() {
            return nj_fbuid;
        }

        public void setNj_fbuid(String nj_fbuid) {
            this.nj_fbuid = nj_fbuid;
        }

        public String getNj_relation() {
            return nj_relation;
        }

        public void setNj_relation(String nj_relation) {
            this.nj_relation = nj_relation;
        }

        public Object getNj_fbselect() {
            return nj_fbselect;
        }

        public void setNj_fbselect(Object nj_fbselect) {
            this.nj_fbselect = nj_fbselect;
        }

        public Object getNj_subcon() {
            return nj_subcon;
        }

        public void setNj_subcon(Object nj_subcon) {
            this.nj_subcon = nj_subcon;
        }

        public Object getNj_marktime() {
            return nj_marktime;
        }

        public void setNj_marktime(Object nj_marktime) {
            this.nj_marktime = nj_marktime;
        }

        public String getNj_markscore() {
            return nj_markscore;
        }

        public void setNj_markscore(String nj_markscore) {
            this.nj_markscore = nj_markscore;
        }

        public Object getNj_subtime() {
            return nj_subtime;
        }

        public void setNj_subtime(Object nj_subtime) {
            this.nj_subtime = nj_subtime;
        }

        public String getNj_role() {
            return nj_role;
        }

        public void setNj_role(String nj_role) {
            this.nj_role = nj_role;
        }

        public String getNj_putuid() {
            return nj_putuid;
        }

        public void setNj_putuid(String nj_putuid) {
            this.nj_putuid = nj_putuid;
        }

        public String getNj_status() {
            return nj_status;
        }

        public void setNj_status(String nj_status) {
            this.nj_status = nj_status;
        }

        public String getNj_myself() {
            return nj_myself;
        }

        public void setNj_myself(String nj_myself) {
            this.nj_myself = nj_myself;
        }

        public String getNj_readtime() {
            return nj_readtime;
        }

        public void setNj_readtime(String nj_readtime) {
            this.nj_readtime = nj_readtime;
        }

        public String getNj_marktxt() {
            return nj_marktxt;
        }

        public void setNj_marktxt(String nj_marktxt) {
            this.nj_marktxt = nj_marktxt;
        }

        public String getNj_goodwork() {
            return nj_goodwork;
        }

        public void setNj_goodwork(String nj_goodwork) {
            this.nj_goodwork = nj_goodwork;
        }

        public String getNj_marktxt2() {
            return nj_marktxt2;
        }

        public void setNj_marktxt2(String nj_marktxt2) {
            this.nj_marktxt2 = nj_marktxt2;
        }
    }

    /**
     * Submission state. It mixes String fields such as survey with int fields anony and hassub.
     * When unset, the ints read 0 while the Strings read null.
     */
    public static class SubinfoBean {
        /**
         * info : {"ann_status":0}
         * survey : 0
         * subrelation :
         * anony : 0
         * hassub : 0
         * subuid :
         * subid :
         * mymark : 保密
         * myrelation :
         * jwt :
         */

        private InfoBeanX info;
        private String survey;
        private String subrelation;
        /**
         * An int here, while InfoBean keeps ann_anony as a String. A 0 from an unset field looks
         * the same as an explicit 0.
         */
        private int anony;
        private int hassub;
        private String subuid;
        private String subid;
        private String mymark;
        private String myrelation;
        /**
         * Stored as plain text; nothing in this class parses or checks it.
         */
        private String jwt;
        /**
         * Absent from the sample above, so it stays null unless set.
         */
        private ChildinfoBeanX childinfo;

        public InfoBeanX getInfo() {
            return info;
        }

        public void setInfo(InfoBeanX info) {
            this.info = info;
        }

        public String getSurvey() {
            return survey;
        }

        public void setSurvey(String survey) {
            this.survey = survey;
        }

        public String getSubrelation() {
            return subrelation;
        }

        public void setSubrelation(String subrelation) {
            this.subrelation = subrelation;
        }

        public int getAnony() {
            return anony;
        }

        public void setAnony(int anony) {
            this.anony = anony;
        }

        public int getHassub() {
            return hassub;
        }

        public void setHassub(int hassub) {
            this.hassub = hassub;
        }

        public String getSubuid() {
            return subuid;
        }

        public void setSubuid(String subuid) {
            this.subuid = subuid;
        }

        public String getSubid() {
            return subid;
        }

        public void setSubid(String subid) {
            this.subid = subid;
        }

        public String getMymark() {
            return mymark;
        }

        public void setMymark(String mymark) {
            this.mymark = mymark;
        }

        public String getMyrelation() {
            return myrelation;
        }

        public void setMyrelation(String myrelation) {
            this.myrelation = myrelation;
        }

        public String getJwt() {
            return jwt;
        }

        public void setJwt(String jwt) {
            this.jwt = jwt;
        }

        public ChildinfoBeanX getChildinfo() {
            return childinfo;
        }

        public void setChildinfo(ChildinfoBeanX childinfo) {
            this.childinfo = childinfo;
        }

        /**
         * Holds only ann_status as an int. An absent status therefore reads as 0, identical to the
         * sample value.
         */
        public static class InfoBeanX {
            /**
             * ann_status : 0
             */

            private int ann_status;

            public int getAnn_status() {
                return ann_status;
            }

            public void setAnn_status(int ann_status) {
                this.ann_status = ann_status;
            }
        }

        /**
         * Has the same fields as the outer ChildinfoBean, yet the two types are not
         * interchangeable.
         */
        public static class ChildinfoBeanX {

            private String realname;
            private String pnum;


            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getPnum() {
                return pnum;
            }

            public void setPnum(String pnum) {
                this.pnum = pnum;
            }
        }
    }

    /**
     * One class row. Besides its nc_ fields it carries three nj_-prefixed counters, and
     * nc_feedback, which the sample omits.
     */
    public static class ClasslistBean {
        /**
         * nc_id : 1101492
         * nc_type : 2
         * nc_anid : 128705
         * nc_class : 2c4430b79b9ed37b400663f60f4f3abe
         * nc_classname : 2年级2班
         * nc_allclass : 0
         * nc_allstu : 0
         * nc_alltea : 0
         * nc_realstu : 0
         * nj_read : 2
         * nj_stunum : 0
         * nj_parnum : 3
         */

        private String nc_id;
        private String nc_type;
        private String nc_anid;
        private String nc_class;
        private String nc_classname;
        private String nc_feedback;
        /**
         * Counts stay Strings. Summing two rows whose nj_read are "2" and "3" with + yields "23";
         * parse each value first to get 5.
         */
        private String nj_read;
        private String nj_stunum;
        /**
         * In the sample this reads "3" while nj_stunum reads "0"; both are text and need parsing
         * before comparison.
         */
        private String nj_parnum;
        private String nc_realstu;
        private String nc_allclass;
        private String nc_allstu;
        private String nc_alltea;

        public String getNc_feedback() {
            return nc_feedback;
        }

        /**
         * Like every setter here, it stores whatever string it gets, including null, without
         * checking that the value is numeric.
         */
        public void setNc_feedback(String nc_feedback) {
            this.nc_feedback = nc_feedback;
        }

        public String getNc_id() {
            return nc_id;
        }

        public void setNc_id(String nc_id) {
            this.nc_id = nc_id;
        }

        public String getNc_type() {
            return nc_type;
        }

        public void setNc_type(String nc_type) {
            this.nc_type = nc_type;
        }

        public String getNc_anid() {
            return nc_anid;
        }

        public void setNc_anid(String nc_anid) {
            this.nc_anid = nc_anid;
        }

        public String getNc_class() {
            return nc_class;
        }

        public void setNc_class(String nc_class) {
            this.nc_class = nc_class;
        }

        public String getNc_classname() {
            return nc_classname;
        }

        public void setNc_classname(String nc_classname) {
            this.nc_classname = nc_classname;
        }

        public String getNj_read() {
            return nj_read;
        }

        public void setNj_read(String nj_read) {
            this.nj_read = nj_read;
        }

        public String getNj_stunum() {
            return nj_stunum;
        }

        public void setNj_stunum(String nj_stunum) {
            this.nj_stunum = nj_stunum;
        }

        public String getNj_parnum() {
            return nj_parnum;
        }

        public void setNj_parnum(String nj_parnum) {
            this.nj_parnum = nj_parnum;
        }

        public String getNc_realstu() {
            return nc_realstu;
        }

        public void setNc_realstu(String nc_realstu) {
            this.nc_realstu = nc_realstu;
        }

        public String getNc_allclass() {
            return nc_allclass;
        }

        /**
         * A flag held as text, "0" in the sample. Compare it with equals rather than by reference.
         */
        public void setNc_allclass(String nc_allclass) {
            this.nc_allclass = nc_allclass;
        }

        public String getNc_allstu() {
            return nc_allstu;
        }

        public void setNc_allstu(String nc_allstu) {
            this.nc_allstu = nc_allstu;
        }

        public String getNc_alltea() {
            return nc_alltea;
        }

        /**
         * The last member of the row. Adding a field means adding its own getter and setter, since
         * nothing here is generated at runtime.
         */
        public void setNc_alltea(String nc_alltea) {
            this.nc_alltea = nc_alltea;
        }
    }
}
