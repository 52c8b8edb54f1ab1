/*
 * Checks IxSortUtil's two comparisons. sort orders display names, Chinese ones by their pinyin,
 * and puts names that don't start with a letter after all lettered ones. sortOther compares pinyin
 * strings ignoring case and puts empty or digit-led strings last.
 */
package com.hhixtech.lib.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The contact-list order: by pinyin letter, names that do not start with a letter ('#') last.
 */
public class IxSortUtilTest {

    @Test
    public void namesSortByPinyinWithNonLettersLast() {
        List<String> names = new ArrayList<String>(Arrays.asList("张三", "123", "李四", "Bob", "王五", "", "abc", "#1"));
        Collections.sort(names, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return IxSortUtil.sort(o1, o2);
            }
        });
        // Latin and Chinese names interleave by initial: a, b, l, w, z, with case ignored.
        assertEquals(Arrays.asList("abc", "Bob", "李四", "王五", "张三"), names.subList(0, 5));
        // the '#' group keeps no letter in front
        for (String rest : names.subList(5, names.size())) {
            // Only membership of the '#' group is checked; the order of "123", "" and "#1" among
            // themselves is not asserted.
            assertEquals(true, rest.isEmpty() || !Character.isLetter(rest.charAt(0)));
        }
    }

    @Test
    public void pinyinCompareIgnoresCaseAndPutsNonLettersLast() {
        assertEquals(true, IxSortUtil.sortOther("liming", "WANGFANG") < 0);
        assertEquals(true, IxSortUtil.sortOther("", "zhao") > 0);
        assertEquals(true, IxSortUtil.sortOther("9a", "zhao") > 0);
        assertEquals(0, IxSortUtil.sortOther("LiMing", "liming"));
    }
}
