// Stand-in for TinyPinyin 2.x (com.github.promeg.pinyinhelper.PinyinDict), which no registry serves: a
// dictionary of words with fixed readings, which Pinyin uses before reading character by character.
package com.github.promeg.pinyinhelper;

import java.util.Set;

public interface PinyinDict {

    /** The words this dictionary knows. */
    Set<String> words();

    /** The syllables of word, one a character, or null if the word is not known. */
    String[] toPinyin(String word);
}
