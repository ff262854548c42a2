package com.solnora.ime.mengwen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Activity listing the words of the user dictionary.
 * 
 * A tap on a word opens it in the editor, a long press offers to delete it,
 * the add button opens an empty editor.
 *
 */
public abstract class UserDictionaryToolsListBase extends Activity {
    /** The class name of the list activity. */
    protected String listClassName;
    /** The class name of the edit activity. */
    protected String editClassName;
    /** The package of both activities. */
    protected String packageName;

    /** The words shown, in list order. */
    private List<DictionaryWord> words = new ArrayList<DictionaryWord>();

    /** The list view. */
    private ListView listView;

    /**
     * Sends an event to the IME.
     * 
     * @param ev    The event
     * @return      The result of the IME
     */
    protected abstract boolean sendEvent(KeyCodeMap ev);

    /**
     * Creates the editor belonging to this list.
     * 
     * @param parent    The parent view
     * @param child     The child view
     * @return          The editor
     */
    protected abstract UserDictionaryToolsEditBase createUserDictionaryToolsEdit(View parent, View child);

    /** Sets the custom title. */
    protected abstract void initHeader();

    /**
     * The order of the list.
     * 
     * @return  A comparator of DictionaryWord
     */
    protected abstract Comparator getComparator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.user_dictionary_tools_list);
        // This runs after setContentView, which is where a custom title layout can be set.
        initHeader();

        listView = (ListView) findViewById(R.id.user_dictionary_list);
        findViewById(R.id.user_dictionary_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEdit(null);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes words, which keeps the same sorted order as the adapter rows.
                startEdit(words.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(words.get(position));
                // Returning true consumes the long press, so it does not also count as a tap.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on each resume, so changes made in the editor show on return.
        reload();
    }

    /** Reads the words from the IME and shows them sorted. */
    @SuppressWarnings("unchecked")
    private void reload() {
        KeyCodeMap ev = new KeyCodeMap(KeyCodeMap.USER_DICTIONARY_LIST);
        // A fresh list, so a failed or empty reply shows no words.
        words = new ArrayList<DictionaryWord>();
        // ev.words is filled by the receiving side; a false result or a null list leaves the list
        // empty.
        if (sendEvent(ev) && ev.words != null) {
            words.addAll(ev.words);
        }
        // Sorting happens before the rows are built, so each row position matches words.
        Collections.sort(words, getComparator());
        List<String> rows = new ArrayList<String>();
        for (DictionaryWord word : words) {
            // Each row shows the reading, two spaces, then the word.
            rows.add(word.stroke + "  " + word.candidate);
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Opens the editor.
     * 
     * @param word  The word to edit, or null to add one
     */
    private void startEdit(DictionaryWord word) {
        Intent intent = new Intent();
        intent.setClassName(packageName, editClassName);
        // With no extras, the editor opens empty and adds a new word.
        if (word != null) {
            intent.putExtra("reading", word.stroke);
            intent.putExtra("word", word.candidate);
        }
        startActivity(intent);
    }

    /**
     * Asks whether to delete the word and deletes it.
     * 
     * @param word  The word
     */
    private void confirmDelete(final DictionaryWord word) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.user_dictionary_delete, word.candidate))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendEvent(new KeyCodeMap(KeyCodeMap.USER_DICTIONARY_DELETE, word));
                        // The list is reloaded whatever the delete returned.
                        reload();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
