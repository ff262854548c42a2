package com.solnora.ime.mengwen.ZH.CN;

import com.solnora.ime.mengwen.DictionaryWord;

import java.util.Comparator;

/** 
 * Comparator to order DictionaryWord in ascending order of their stroke strings.
 * 
 * @see UserDictionaryToolsListZHCN
 * @see DictionaryWord
 * 
 */
public class WordOrderComparator implements Comparator {
    /**
     * Held but never read by the comparison itself.
     */
    final UserDictionaryToolsListZHCN list;

    protected WordOrderComparator(UserDictionaryToolsListZHCN list) {
        this.list = list;
    }

    /**
     * Compares the two DictionaryWord objects.
     * 
     * @param word1        The left DictionaryWord
     * @param word2        The right DictionaryWord
     * @return             A negative value: word1 &lt; word2, 0: word1 = word2, A positive value: word1 &gt; word2 
     * @see java.util.Comparator
     */
    public int compareByWord(DictionaryWord word1, DictionaryWord word2) {
        // Plain String ordering, so it is case-sensitive and by UTF-16 code unit; a null stroke
        // throws a NullPointerException.
        return word1.stroke.compareTo(word2.stroke);
    }

    /**
     * Compares two DictionaryWord objects by their stroke strings.
     * 
     * @param comp1        The left DictionaryWord
     * @param comp2        The right DictionaryWord
     * @return             A negative value: word1 &lt; word2, 0: word1 = word2, A positive value: word1 &gt; word2 
     * @see java.util.Comparator
     */
    @Override
    public int compare(Object comp1, Object comp2) {
        // Both arguments must be DictionaryWord, or a ClassCastException is thrown.
        return compareByWord((DictionaryWord)comp1, (DictionaryWord)comp2);
    }
}
