/*
 * Candidate source that pages through an externally filled list of strings, the public words list,
 * instead of a dictionary. predict resets the cursors, records the context text and returns the
 * size of words. getNextCandidate then pulls entries one by one through getWord, which wraps each
 * string in a DictionaryWord, drops duplicates and filtered words, and caches the rest in
 * wordList. handleAction scrolls the service's candidate view, while convert, learn and the other
 * interface methods return fixed values.
 */
package com.renrilia.hwr;

import android.content.SharedPreferences;

import com.solnora.ime.mengwen.CandidateProvider;
import com.solnora.ime.mengwen.CandidateView;
import com.solnora.ime.mengwen.DictionaryWord;
import com.solnora.ime.mengwen.InputContext;
import com.solnora.ime.mengwen.OpenWnnZHCN;
import com.solnora.ime.mengwen.WordFilter;

import java.util.ArrayList;
import java.util.HashMap;

public class HwrCandidateProvider implements CandidateProvider {
    /**
     * Set by setInput from the case of the first one or two input characters: 0, 1 or 3.
     */
    private int capsMode;
    private CandidateView candidateView = null;
    private String inputText;
    private String lowerInput = null;
    /**
     * Position in wordList of the next candidate getNextCandidate will return.
     */
    private int nextIndex = 0;
    /**
     * Position in words of the next raw string getWord will wrap.
     */
    private int readIndex = 0;
    /**
     * Keyed by candidate text, so each candidate string appears at most once in wordList.
     */
    private HashMap wordMap = new HashMap();
    /**
     * Raw candidate strings; predict returns their count, and getWord reads them only while this
     * is non-null.
     */
    public ArrayList words;
    private ArrayList wordList = new ArrayList();
    private WordFilter wordFilter = null;

    public HwrCandidateProvider(String context) {
    }

    /**
     * Returns false and changes nothing for an empty string; otherwise stores the text and a
     * lowercased copy that each new DictionaryWord receives. Examples: "Ab" gives capsMode 3, "AB"
     * gives 1, "a" gives 0, and a lone "A" gives 3.
     */
    private boolean setInput(String input) {
        boolean result = false;
        if (input.length() != 0) {
            inputText = input;
            lowerInput = input.toLowerCase();
            if (Character.isUpperCase(input.charAt(0))) {
                if (input.length() > 1 && Character.isUpperCase(input.charAt(1))) {
                    // ABC -> all capital
                    capsMode = 1;
                } else {
                    // Abc -> first character is capital
                    capsMode = 3;
                }
            } else {
                // abc -> all small characters
                capsMode = 0;
            }
            result = true;
        }

        return result;
    }


    /**
     * A word is kept only if its candidate is non-null, not already in wordMap, and accepted by
     * wordFilter when one is set; wordFilter is never assigned in this class, so only the first
     * two checks apply.
     */
    private boolean addWord(DictionaryWord word) {
        boolean result = false;
        if (word.candidate != null && !wordMap.containsKey(word.candidate) && (wordFilter == null || wordFilter.isValid(word))) {
            wordMap.put(word.candidate, word);
            wordList.add(word);
            result = true;
        }

        return result;
    }

    /**
     * Returns null when words is unset or index is beyond the words that were kept.
     */
    private DictionaryWord getWord(int index) {
        DictionaryWord word = null;

        if (words != null && index < words.size()) {
            // Words are read on from readIndex until wordList has grown past index, reached 300
            // entries or run out of words; a duplicate or filtered word is skipped.
            while (wordList.size() < 300 && index >= wordList.size() && readIndex < words.size()) {
                word = new DictionaryWord((String) words.get(readIndex++), lowerInput);
                if (word == null) {
                    break;
                }
                addWord(word);
            }
            // Example: index 2 with words ["a","a","b","c"] reads "a", skips the duplicate "a",
            // reads "b" and "c", and returns "c" with readIndex at 4.
            word = index < wordList.size() ? (DictionaryWord) wordList.get(index) : null;
        }

        return word;
    }

    /**
     * Rewinds both cursors so the next getWord rereads words from the first entry; lowerInput
     * stays null until setInput runs again.
     */
    private void clearCache() {
        wordList.clear();
        wordMap.clear();
        nextIndex = 0;
        readIndex = 0;
        lowerInput = null;
    }

    @Override
    public int convert(InputContext context) {
        return 0;
    }


    @Override
    public int predict(InputContext context, int maxLen, int oper) {
        int n = 0;
        // The cache is always cleared first, so candidates for an earlier input are dropped even
        // when 0 is returned for a null context or empty text.
        clearCache();

        if (context != null) {
            String input = context.getText(1);
            if (input == null || input.length() == 0) {
                return 0;
            }
            if (setInput(context.getText(1))) {
                n = words.size();
            }
        }
        return n;
    }

    @Override
    public void init() {
    }

    @Override
    public void close() {
    }

    @Override
    public void setPreferences(SharedPreferences sharedPreferences) {
    }

    /**
     * Code 1 scrolls down, 2 scrolls up the service's candidates view; other codes return false.
     */
    public boolean handleAction(int actionCode) {
        boolean result = true;
        // The view is fetched from the service's candidatesViewFactory on every call and cast to
        // CandidateView.
        candidateView = (CandidateView) OpenWnnZHCN.getInstance().candidatesViewFactory;
        CandidateView view = candidateView;
        switch (actionCode) {
            case 1:
                // Paging is switched on only around the single page step and switched off right
                // after.
                view.setPaging(true);
                view.showNextPage();
                view.setPaging(false);
                break;
            case 2:
                view.setPaging(true);
                view.showPreviousPage();
                view.setPaging(false);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public boolean learn(DictionaryWord word) {
        return true;
    }

    @Override
    public int makeCandidateListOf(int index) {
        return 0;
    }

    @Override
    public void breakSequence() {

    }

    @Override
    public DictionaryWord getNextCandidate() {
        // The cursor advances only when a word is found, so once the list runs out every later
        // call returns null at the same index.
        DictionaryWord word = getWord(nextIndex);
        if (word != null) {
            nextIndex = nextIndex + 1;
        }
        return word;
    }
}
