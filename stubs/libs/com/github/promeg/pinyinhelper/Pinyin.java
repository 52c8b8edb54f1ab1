// Stand-in for TinyPinyin 2.x (com.github.promeg.pinyinhelper.Pinyin), which no registry serves. Turns Chinese
// text into UPPERCASE toneless pinyin (ü written V), one syllable a character: words of the configured
// dictionaries are read as the dictionary says, other Chinese characters through pinyin4j (their first
// reading), and any other character passes through as it is.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Pinyin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /** The dictionary words and their syllables; the first dictionary naming a word wins. */
    private static volatile Map<String, String[]> sWords = new HashMap<>();
    private static volatile int sMaxWordLength;

    private Pinyin() {
    }

    public static Config newConfig() {
        return new Config();
    }

    /** Uses the config's dictionaries for every later call. */
    public static void init(Config config) {
        Map<String, String[]> words = new HashMap<>();
        int max = 0;
        if (config != null) {
            for (PinyinDict dict : config.dicts) {
                if (dict == null || dict.words() == null) {
                    continue;
                }
                for (String word : dict.words()) {
                    String[] syllables = dict.toPinyin(word);
                    if (word == null || word.isEmpty() || syllables == null || words.containsKey(word)) {
                        continue;
                    }
                    words.put(word, syllables);
                    max = Math.max(max, word.length());
                }
            }
        }
        sWords = words;
        sMaxWordLength = max;
    }

    /**
     * The pinyin of str, one syllable (or other character) a part, the parts joined by separator;
     * e.g. toPinyin("长沙", " ") is "CHANG SHA" with the dictionary that reads it so.
     */
    public static String toPinyin(String str, String separator) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        Map<String, String[]> words = sWords;
        int maxLength = sMaxWordLength;
        List<String> parts = new ArrayList<>();
        int i = 0;
        while (i < str.length()) {
            String[] syllables = null;
            int matched = 0;
            // the longest dictionary word starting here
            for (int len = Math.min(maxLength, str.length() - i); len > 0 && syllables == null; len--) {
                syllables = words.get(str.substring(i, i + len));
                if (syllables != null) {
                    matched = len;
                }
            }
            if (syllables != null) {
                for (String syllable : syllables) {
                    parts.add(syllable);
                }
                i += matched;
            } else {
                parts.add(toPinyin(str.charAt(i)));
                i++;
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int p = 0; p < parts.size(); p++) {
            if (p > 0) {
                sb.append(separator);
            }
            sb.append(parts.get(p));
        }
        return sb.toString();
    }

    /** The first reading of a Chinese character, or the character itself. */
    private static String toPinyin(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (readings != null && readings.length > 0 && readings[0] != null) {
                return readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            // the format above is a valid combination
        }
        return String.valueOf(c);
    }

    /** The dictionaries Pinyin uses. */
    public static final class Config {
        private final List<PinyinDict> dicts = new ArrayList<>();

        private Config() {
        }

        public Config with(PinyinDict dict) {
            if (dict != null) {
                dicts.add(dict);
            }
            return this;
        }
    }
}
