// Stand-in for TinyPinyin 2.x (com.github.promeg.pinyinhelper.PinyinMapDict), which no registry serves: a
// PinyinDict given as a map from word to its syllables.
package com.github.promeg.pinyinhelper;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public abstract class PinyinMapDict implements PinyinDict {

    /** Word to syllables, e.g. "重庆" to {"CHONG", "QING"}. */
    public abstract Map<String, String[]> mapping();

    @Override
    public Set<String> words() {
        Map<String, String[]> mapping = mapping();
        return mapping == null ? Collections.<String>emptySet() : mapping.keySet();
    }

    @Override
    public String[] toPinyin(String word) {
        Map<String, String[]> mapping = mapping();
        return mapping == null ? null : mapping.get(word);
    }
}
