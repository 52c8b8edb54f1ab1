package com.hhixtech.lib.regexp;

/**
 * 一条输入校验：字段名、输入的内容、规则名（见 RegexpUtils）
 */
public class RegexpBean {
    /**
     * 字段名，用在提示里，如“手机号码”
     */
    public final String name;
    public final String value;
    /**
     * 规则名："novoid" 不能为空，"shoujiH_11" 11 位手机号，"pwdreg" 密码
     */
    public final String rule;
    /**
     * 是否必填：必填的内容为空时不通过；不必填的内容为空时通过
     */
    public final boolean required;
    /**
     * 不通过时是否由 RegexpUtils 弹出提示
     */
    public final boolean showTip;

    public RegexpBean(String name, String value, String rule) {
        this(name, value, rule, true, true);
    }

    public RegexpBean(String name, String value, String rule, boolean required, boolean showTip) {
        this.name = name;
        this.value = value;
        this.rule = rule;
        this.required = required;
        this.showTip = showTip;
    }
}
