package com.solnora.ime.mengwen;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solnora.ime.mengwen.ZH.ZhDictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * The Chinese (pinyin) engine.
 * 
 * Turns the pinyin of the composition into candidates from the user dictionary
 * and {@link ZhDictionary}. The user dictionary is kept in SQLite.
 *
 */
public class ZhCnEngine implements CandidateProvider {
    /** The database of the user dictionary. */
    private static final String USER_DB_NAME = "zh_user_dictionary.db";

    /** The composition of the service. */
    private final InputContext composition;

    /** The user dictionary (opened on first use). */
    private SQLiteOpenHelper userDb;

    /** The candidates of the last search. */
    private final ArrayList<DictionaryWord> candidates = new ArrayList<DictionaryWord>();

    /** The next candidate to hand out. */
    private int position = 0;

    /**
     * Constructor.
     * 
     * @param composition   The composition of the service
     */
    public ZhCnEngine(InputContext composition) {
        // The composition is kept, not copied, so isComposing always reflects what the service is
        // typing now.
        this.composition = composition;
    }

    /**
     * Whether pinyin is being typed.
     * 
     * @return  {@code true} if the composition is not empty
     */
    public boolean isComposing() {
        return composition.length() > 0;
    }

    @Override
    public void init() {
        // The dictionary is loaded here, and the user database is opened early so the first search
        // does not have to create it.
        ZhDictionary.load(MengwenInputService.getAppContext());
        getUserDb();
    }

    @Override
    public int predict(InputContext context, int start, int count) {
        // Every search starts from an empty list at position 0. Without this, the previous
        // reading's hanzi would stay in the list, and the dedupe in addCandidate would hide the
        // new ones.
        breakSequence();
        // Apostrophes are dropped and the text is lowercased, so "Ni'hao" and "nihao" search the
        // same code.
        String code = context.getText(1).toLowerCase().replace("'", "");
        // An empty reading gives no candidates, and the list has already been cleared.
        if (code.length() == 0) {
            return 0;
        }
        // Apostrophes are also stripped from the stored readings, so a user word saved as "ni'hao"
        // still matches "nihao". The '''' is one escaped quote.
        Cursor cursor = getUserDb().getReadableDatabase().rawQuery(
                "SELECT word, reading FROM words WHERE replace(reading, '''', '') = ?", new String[] { code });
        while (cursor.moveToNext()) {
            addCandidate(new DictionaryWord(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        // The order of the sources is the candidate order. Because addCandidate keeps the first
        // word with a given hanzi, user words come first, then exact matches, prefixes, the first
        // syllable and initials.
        addCandidates(ZhDictionary.getWords(code));
        addCandidates(ZhDictionary.getWordsStartingWith(code));
        // This uses the text with its apostrophes. When the whole code is one syllable, its words
        // were already added, so they are skipped.
        String first = ZhDictionary.getFirstSyllable(context.getText(1).toLowerCase());
        if (first != null && !first.equals(code)) {
            addCandidates(ZhDictionary.getWords(first));
        }
        addCandidates(ZhDictionary.getWordsByInitials(code));
        return candidates.size();
    }

    @Override
    public int convert(InputContext context) {
        // predict ignores start and count, so a conversion is the same full search.
        return predict(context, 0, -1);
    }

    @Override
    public DictionaryWord getNextCandidate() {
        // Returns null once every candidate has been handed out. Only breakSequence resets
        // position.
        return position < candidates.size() ? candidates.get(position++) : null;
    }

    /**
     * Raises the frequency of the chosen word.
     * 
     * @param word  The chosen word
     * @return      Always {@code true}
     */
    @Override
    public boolean learn(DictionaryWord word) {
        // Only the in-memory word changes. Nothing is written to the user dictionary.
        word.frequency++;
        return true;
    }

    @Override
    public int makeCandidateListOf(int position) {
        return 0;
    }

    @Override
    public void breakSequence() {
        candidates.clear();
        position = 0;
    }

    @Override
    public void setPreferences(SharedPreferences prefs) {
    }

    @Override
    public void close() {
        // userDb is still null if neither init nor a dictionary event ever ran.
        if (userDb != null) {
            userDb.close();
        }
    }

    /**
     * Handles an event of the user dictionary tools.
     * 
     * @param ev    USER_DICTIONARY_ADD / USER_DICTIONARY_DELETE ({@code ev.word}: stroke = reading,
     *              candidate = word) or USER_DICTIONARY_LIST (fills {@code ev.words})
     * @return      {@code true} if done; {@code false} for an empty or existing word to add, or another code
     */
    public boolean userDictionaryEvent(KeyCodeMap ev) {
        SQLiteDatabase db = getUserDb().getWritableDatabase();
        if (ev.keyCode == KeyCodeMap.USER_DICTIONARY_LIST) {
            List<DictionaryWord> words = new ArrayList<DictionaryWord>();
            Cursor cursor = db.rawQuery("SELECT word, reading FROM words", null);
            while (cursor.moveToNext()) {
                words.add(new DictionaryWord(cursor.getString(0), cursor.getString(1)));
            }
            cursor.close();
            ev.words = words;
            return true;
        }
        // Only the list needs no word. Add and delete both need ev.word.
        if (ev.word == null) {
            return false;
        }
        // The order, reading then word, matches the placeholders of both the delete and the
        // existence query.
        String[] pair = { ev.word.stroke, ev.word.candidate };
        if (ev.keyCode == KeyCodeMap.USER_DICTIONARY_DELETE) {
            return db.delete("words", "reading = ? AND word = ?", pair) > 0;
        }
        if (ev.keyCode != KeyCodeMap.USER_DICTIONARY_ADD || pair[0] == null || pair[0].length() == 0
                || pair[1] == null || pair[1].length() == 0) {
            return false;
        }
        // The table has no unique key, so this query is all that keeps a reading and word pair
        // from being stored twice.
        Cursor cursor = db.rawQuery("SELECT 1 FROM words WHERE reading = ? AND word = ?", pair);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        if (exists) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("reading", pair[0]);
        values.put("word", pair[1]);
        // insert returns -1 when it fails.
        return db.insert("words", null, values) >= 0;
    }

    /** Opens the user dictionary if it is not open yet. */
    private SQLiteOpenHelper getUserDb() {
        if (userDb == null) {
            // Created on first use and then reused, so init and the dictionary events share one
            // helper.
            userDb = new SQLiteOpenHelper(MengwenInputService.getAppContext(), USER_DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE words (reading TEXT NOT NULL, word TEXT NOT NULL)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return userDb;
    }

    private void addCandidates(List<DictionaryWord> words) {
        for (DictionaryWord word : words) {
            addCandidate(word);
        }
    }

    /** Adds the word unless the same hanzi is already a candidate. */
    private void addCandidate(DictionaryWord word) {
        // Duplicates are found by hanzi alone, so the first reading seen for a word is the one
        // kept.
        for (DictionaryWord c : candidates) {
            if (c.candidate.equals(word.candidate)) {
                return;
            }
        }
        candidates.add(word);
    }
}
