package com.hhixtech.lib.regexp;

/**
 * One input check: field name, the text entered, rule name (see RegexpUtils)
 */
public class RegexpBean {
    /**
     * Field name, used in the hint, e.g. "phone number"
     */
    public final String name;
    public final String value;
    /**
     * Rule name: "novoid" must not be empty, "shoujiH_11" 11-digit phone number, "pwdreg" password
     */
    public final String rule;
    /**
     * Whether it is required: required text that is empty fails; text that is not required passes
     * when empty
     */
    public final boolean required;
    /**
     * Whether RegexpUtils shows a hint when the check fails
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
