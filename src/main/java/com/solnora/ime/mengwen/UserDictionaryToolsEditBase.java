package com.solnora.ime.mengwen;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Activity adding a word to the user dictionary, or editing one.
 * 
 * The intent extras "reading" and "word" name the word being edited.
 *
 */
public abstract class UserDictionaryToolsEditBase extends Activity implements View.OnClickListener {
    /** The OK button. */
    protected Button okButton;
    /** The Cancel button. */
    protected Button cancelButton;
    /** The class name of the list activity. */
    protected String listClassName;
    /** The package of both activities. */
    protected String packageName;

    /** The reading (pinyin) field. */
    private EditText readingEditText;
    /** The word field. */
    private EditText wordEditText;
    /** The word being edited, null when adding. */
    private DictionaryWord oldWord;

    /**
     * Constructor.
     */
    public UserDictionaryToolsEditBase() {
        super();
    }

    /**
     * Constructor.
     * 
     * @param parent    The parent view (not kept)
     * @param child     The child view (not kept)
     */
    public UserDictionaryToolsEditBase(View parent, View child) {
        super();
    }

    /**
     * Sends an event to the IME.
     * 
     * @param ev    The event
     * @return      The result of the IME
     */
    protected abstract boolean sendEvent(KeyCodeMap ev);

    /**
     * Creates the list belonging to this editor.
     * 
     * @return  The list
     */
    protected abstract UserDictionaryToolsListBase createUserDictionaryToolsList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_dictionary_tools_edit);
        readingEditText = (EditText) findViewById(R.id.user_dictionary_reading);
        wordEditText = (EditText) findViewById(R.id.user_dictionary_word);
        okButton = (Button) findViewById(R.id.user_dictionary_ok);
        cancelButton = (Button) findViewById(R.id.user_dictionary_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        String reading = getIntent().getStringExtra("reading");
        String word = getIntent().getStringExtra("word");
        // The activity edits only when both extras are present; otherwise it adds a new word.
        if (reading != null && word != null) {
            oldWord = new DictionaryWord(word, reading);
            readingEditText.setText(reading);
            wordEditText.setText(word);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            finish();
            return;
        }
        // The buttons stay disabled until the dialog closes or the activity finishes, so one tap
        // sends one set of events.
        okButton.setEnabled(false);
        cancelButton.setEnabled(false);
        DictionaryWord word = new DictionaryWord(wordEditText.getText().toString().trim(),
                readingEditText.getText().toString().trim());
        // Both fields are trimmed, so a field of only spaces counts as empty; the dialog enables
        // the buttons again.
        if (word.stroke.length() == 0 || word.candidate.length() == 0) {
            showError(R.string.user_dictionary_empty);
            return;
        }
        // The old pair is deleted before the add, so an unchanged pair can be added back.
        if (oldWord != null) {
            sendEvent(new KeyCodeMap(KeyCodeMap.USER_DICTIONARY_DELETE, oldWord));
        }
        // A false result is reported as the word already existing.
        if (!sendEvent(new KeyCodeMap(KeyCodeMap.USER_DICTIONARY_ADD, word))) {
            // The old pair comes back when the new one can't be added.
            if (oldWord != null) {
                sendEvent(new KeyCodeMap(KeyCodeMap.USER_DICTIONARY_ADD, oldWord));
            }
            showError(R.string.user_dictionary_exists);
            return;
        }
        // The list activity reloads in onResume once this one closes.
        finish();
    }

    /**
     * Shows a message; closing it enables the buttons again.
     * 
     * @param message   The string id of the message
     */
    private void showError(int message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new EnableOnClickListener(this))
                .setOnCancelListener(new EnableOnCancelListener(this))
                .show();
    }
}
