/*
 * Validates form fields described by RegexpBean. A blank value fails only when required, and any
 * other value must match its rule's pattern or fail with a hint built from the field name. A list
 * stops at the first failure, so at most one hint shows.
 */
package com.hhixtech.lib.regexp;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Checks input by RegexpBean; the first check that fails shows a hint.
 */
public class RegexpUtils {
    /**
     * 11-digit phone number
     */
    private static final Pattern MOBILE_11 = Pattern.compile("^1\\d{10}$");
    /**
     * Password: 6 to 16 letters or digits
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    /**
     * @return true when all pass
     */
    public static boolean regexpDate(Context context, ArrayList<RegexpBean> beans) {
        // A null list counts as passing, and so does an empty one.
        if (beans == null) {
            return true;
        }
        for (RegexpBean bean : beans) {
            if (!regexpDate(context, bean)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return true when it passes
     */
    public static boolean regexpDate(Context context, RegexpBean bean) {
        if (bean == null) {
            return true;
        }
        // Surrounding spaces are trimmed before both the empty check and the pattern, so "
        // 12345678901 " is tested as eleven digits and passes the phone rule.
        String value = bean.value == null ? "" : bean.value.trim();
        if (TextUtils.isEmpty(value)) {
            if (bean.required) {
                tip(context, bean, bean.name + "不能为空");
                return false;
            }
            return true;
        }
        // Rules without a pattern here, such as "novoid", get only the non-empty check above.
        Pattern pattern = null;
        if ("shoujiH_11".equals(bean.rule)) {
            pattern = MOBILE_11;
        } else if ("pwdreg".equals(bean.rule)) {
            pattern = PASSWORD;
        }
        if (pattern != null && !pattern.matcher(value).matches()) {
            tip(context, bean, bean.name + "格式不正确");
            return false;
        }
        return true;
    }

    private static void tip(Context context, RegexpBean bean, String message) {
        if (bean.showTip && context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
