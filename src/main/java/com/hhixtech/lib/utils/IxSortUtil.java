package com.hhixtech.lib.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Name sorting. Names are ordered like a contact list: by the pinyin of the name, letter groups A-Z
 * first and everything that does not start with a letter (digits, signs, empty names) last, as
 * the '#' group.
 */
public class IxSortUtil {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * Compares two names (Chinese or not): "Li Si" in Chinese sorts as LISI, so before "Wang Wu"
     * and after "abc"; "123" and "" come after all letters. Names with the same pinyin keep a
     * stable order by their text.
     */
    public static int sort(String name1, String name2) {
        int result = sortOther(toPinyin(name1), toPinyin(name2));
        if (result != 0) {
            return result;
        }
        return nullToEmpty(name1).compareTo(nullToEmpty(name2));
    }

    /**
     * Compares two names already given in pinyin or latin letters, by the same rule: letters A-Z
     * first, ignoring case, then the '#' group.
     */
    public static int sortOther(String pinyin1, String pinyin2) {
        String s1 = nullToEmpty(pinyin1).toUpperCase();
        String s2 = nullToEmpty(pinyin2).toUpperCase();
        boolean letter1 = startsWithLetter(s1);
        boolean letter2 = startsWithLetter(s2);
        if (letter1 != letter2) {
            return letter1 ? -1 : 1;
        }
        return s1.compareTo(s2);
    }

    private static boolean startsWithLetter(String s) {
        if (s.isEmpty()) {
            return false;
        }
        char c = s.charAt(0);
        return c >= 'A' && c <= 'Z';
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * Chinese characters become their (first) pinyin syllable, other characters stay.
     */
    private static String toPinyin(String name) {
        String text = nullToEmpty(name);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] pinyins = null;
            if (c > 127) {
                try {
                    pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    pinyins = null;
                }
            }
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
