package com.solnora.ime.mengwen.prediction;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.seldelin.ime.Candidate;
import com.seldelin.ime.CandidateComparator;
import com.seldelin.ime.SeldelinIME;
import com.solnora.ime.mengwen.CandidateProvider;
import com.solnora.ime.mengwen.CandidateView;
import com.solnora.ime.mengwen.DictionaryWord;
import com.solnora.ime.mengwen.InputContext;
import com.solnora.ime.mengwen.MengwenInputService;
import com.solnora.ime.mengwen.OpenWnnZHCN;
import com.solnora.ime.mengwen.WordFilter;
import com.renrilia.ImeViewController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles predictions.
 * */
public class SeldelinPredictionEngine implements CandidateProvider {

    // Current input.
    private String inputText; // literal input text
    private String lowerText; // lowercase input text (private)

    /**
     * Maps each accepted candidate string to its word so the same string is never added to the
     * cache twice.
     */
    private HashMap seen;
    private int capsMode;
    private int cursor = 0;

    private WordFilter filter = null;
    public int sortMode = 1;

    private ArrayList cache = new ArrayList();
    private ArrayList entries = new ArrayList();
    private ArrayList suggestions = new ArrayList();
    public ArrayList results = new ArrayList();

    // Current position for iteration.
    private int position = 0;
    // Next results entry to read into the cache.
    private int resultIndex = 0;

    private CandidateView candidateView = null;
    private SeldelinIME imeEngine;

    public SeldelinPredictionEngine( String name) {
        seen = new HashMap();
        lowerText = null;
    }

    /**
     * Adds the word to the cache if it passes the filter.
     *
     * @param word the word to add.
     * @return {@code true} if the word was added, {@code false} otherwise.
     */
    private boolean addCandidate( DictionaryWord word) {
        // A word is rejected if its candidate is null, was already added, or fails the filter; a
        // null filter accepts everything.
        if (word.candidate != null && !seen.containsKey(word.candidate)
                && (filter == null || filter.isValid(word))) {
            seen.put(word.candidate, word);
            cache.add(word);
            return true;
        }
        return false;
    }

    /**
     * Sets the current input and determines the caps mode.
     *
     * @param t the new input.
     */
    private boolean setInput(String t) {
        // Empty input is refused and leaves the previous input and caps mode unchanged.
        if (t.length() == 0) {
            return false;
        }
        inputText = t;
        lowerText = t.toLowerCase();

        // Determine the caps mode.
        if (Character.isUpperCase(t.charAt(0))) {
            // Two leading capitals give mode 1, one leading capital gives mode 3 and a lowercase
            // start gives mode 0. For example "AB" gives 1, "Ab" gives 3 and "A" gives 3.
            if (t.length() > 1 && Character.isUpperCase(t.charAt(1))) {
                capsMode = 1;
            } else {
                capsMode = 3;
            }
        } else {
            capsMode = 0;
        }

        return true;
    }


    /**
     * Returns the candidate at the given position.
     *
     * Note: May return null if the dictionary doesn't contain a prediction
     *       suitable for that position.
     *
     * @param position the position in the list of possible results.
     * @return the requested candidate, or null.
     */
    private DictionaryWord candidateAt(int position) {

        if (results == null) {
            return null;
        }
        if (results.size() == 0) {
            return null;
        }
        if (position >= results.size()) {
            return null;
        }

        // The loop reads the results in order from resultIndex, skipping rejected words, until the
        // cache grows past position or the results run out.
        while (cache.size() < MAX_RESULTS
                && position >= cache.size() && resultIndex < results.size()) {

            if ( cache.size() == 0 ) {
                addCandidate( (DictionaryWord)results.get(resultIndex++));
            }
            else {
                addCandidate( (DictionaryWord)results.get(resultIndex++));
            }
        }
        // Fall back to the typed input itself.
        if (position >= cache.size()) {
            // When the results cannot fill this position, the literal input and its capitalised
            // and upper-case forms are offered instead. Duplicates are dropped by addCandidate.
            DictionaryWord word = new DictionaryWord(inputText, lowerText);

             addCandidate(word);

            // Add a mix case word
            if (lowerText.length() > 1) {
                // For example "abc" becomes "Abc". A single letter skips this form, because its
                // capitalised form equals the upper-case one.
                word = new DictionaryWord(lowerText.substring(0, 1).toUpperCase()
                        + lowerText.substring(1), lowerText);

                 addCandidate(word);
            }

            // Add an uppercase word.
            word = new DictionaryWord(lowerText.toUpperCase(), lowerText);

            addCandidate(word);
        }
        if (position >= cache.size()) {
            return null;
        }

        return (DictionaryWord) cache.get(position);
    }


    /**
     * Resets the predictor.
     */
    private void reset() {
        cache.clear();
        seen.clear();
        position = 0;
        resultIndex = 0;
        // With the results cleared, candidateAt returns null before its fallback, which needs
        // lowerText, until predict has run again.
        results.clear();
        lowerText = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int convert(InputContext context) {
        reset();

        return 0;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public int predict( InputContext context, int start, int count) {

        reset();

        if (context == null) {
            return 0;
        }
        // A null getText result would throw here.
        String input = context.getText(1);
        if (input.length() == 0 ) {
            return 0;
        }

        // setInput runs only after a successful search, so inputText and lowerText are set only
        // when results exist.
        if (!searchWords(input) || !setInput(context.getText(1))) {
            return 0;
        }

        return results.size();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean learn( DictionaryWord word) {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int makeCandidateListOf( int position) {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DictionaryWord getNextCandidate() {
        DictionaryWord word = candidateAt(position);
        if (word != null) {
            // The position advances only on success, so a null result can be asked for again
            // without skipping an entry.
            position++;
        }
        return word;
    }

    @Override
    public void init() {
        // Do nothing.
    }

    @Override
    public void breakSequence() {
        // Do nothing.
    }

    @Override
    public void close() {
        // Do nothing.
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setPreferences(SharedPreferences prefs) {
        // Do nothing.
    }


    private static final int MAX_RESULTS = 300;


    public void setFilter( WordFilter filter) {
        this.filter = filter;

    }

    public void flush() {
    }

    public DictionaryWord getEntry( int position) {
        if (entries.size() <= position ) {
            return null;
        }

        return (DictionaryWord)entries.get(position);
    }


    /**
     * Loads the entries from a UTF-16 asset file, one entry per line.
     * @param path the asset path
     */
    public void loadDictionary( String path) {
        // The file is loaded only once; later calls do nothing while entries is non-empty.
        if (entries.size() > 0) {
            //already loaded
            return;
        }

        Context context = MengwenInputService.getAppContext();
        try {
            InputStream stream = context.getResources().getAssets().open(path);
            if (stream != null) {
                // The asset is decoded as UTF-16, so a byte order mark decides the byte order.
                InputStreamReader reader = new InputStreamReader(stream, "utf-16");
                BufferedReader bufferedReader = new BufferedReader(reader);

                int readedChar;
                StringBuffer buffer=new StringBuffer();
                while(true) {
                    readedChar =bufferedReader.read();
                    if (readedChar == -1) {
                        break;
                    }
                    char c=(char) readedChar;
                    // Each line break ends an entry; after "\r" one more character, the "\n" of a
                    // "\r\n" pair, is skipped.
                    if ('\r' == c || '\n' == c ) {
                        DictionaryWord word = new DictionaryWord(buffer.toString(), " ", 9);
                        entries.add(word);
                        buffer.setLength(0);
                        if ('\r' == c)
                            readedChar =bufferedReader.read();
                    }
                    else {
                        buffer.append(c);
                    }
                }
                // The last line may have no line break.
                if (buffer.length() > 0)
                    entries.add(new DictionaryWord(buffer.toString(), " ", 9));
                // The stream is closed only on the normal path; an IOException during reading
                // leaves it open.
                stream.close();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean searchWords( String text) {
        results.clear();

        // combine dead-key accents with the following character
        StringBuffer buffer = new StringBuffer();
        for ( int i = 0; i < text.length(); i++ ) {
            int ch = text.charAt(i);
            // Clears the top bit of the character value before the dead-key check.
            if ( (ch & KeyCharacterMap.COMBINING_ACCENT) != 0 ) {
                ch &= KeyCharacterMap.COMBINING_ACCENT_MASK;
            }

            if ( buffer.length() > 0 ) {
                // A previous character that combines with this one as a dead key is replaced by
                // the combined character.
                int diac = KeyEvent.getDeadChar(buffer.charAt(buffer.length()-1), ch);
                if ( diac != 0 ) {
                    buffer.setLength(buffer.length()-1);
                    ch = diac;
                }
            }

            buffer.append((char)ch);
        }

        SeldelinIME engine = getEngine();
        List list = engine.getCandidates( buffer.toString());

        if ( list != null ) {

            for ( int i = 0; i < list.size(); i++ ) {
                DictionaryWord word = new DictionaryWord();
                // The stroke keeps the raw text, not the combined buffer that was sent to the
                // engine.
                word.stroke = text;
                word.engineCandidate = (Candidate)list.get(i);
                word.candidate = word.engineCandidate.getWord();

                Candidate.highlightMatch( text, word.engineCandidate, 15, 0xff);

                results.add( word);
            }

            // Any non-null list counts as success, even an empty one.
            return true;

        }

        return (results.size() != 0);
    }

    public SeldelinIME getEngine() {
        // The engine is created lazily with the fuzzy letter flags of the output setting at that
        // moment.
        if ( imeEngine == null ) {
            Context context = MengwenInputService.getAppContext();
            CandidateComparator comparator = new CandidateComparator();
            int fuzzyFlags = OpenWnnZHCN.getInstance().getSettings().getOutputCode();
            ImeViewController.outputFlags = OpenWnnZHCN.getInstance().getSettings().getOutputCode();
            imeEngine = new SeldelinIME( context, true, fuzzyFlags, comparator );
       }
        return imeEngine;
    }

    public boolean handleAction(int action) {
        this.candidateView = (CandidateView) OpenWnnZHCN.getInstance().candidatesViewFactory;
        CandidateView candidateView = this.candidateView;
        switch (action) {
            // Action 1 shows the next page and action 2 the previous one; any other action returns
            // false. Paging stays on only while the page changes.
            case 1:
                candidateView.setPaging(true);

                candidateView.showNextPage();

                candidateView.setPaging(false);
                return true;

            case 2:
                candidateView.setPaging(true);

                candidateView.showPreviousPage();

                candidateView.setPaging(false);
                return true;
        }
        return false;
    }

    public void setSortMode( int sortMode) {
        // The value is stored only when it differs or no entries are loaded; otherwise it is
        // already equal.
        if ( this.sortMode != sortMode || entries.size() == 0 ) {
            this.sortMode = sortMode;
        }
    }
}
