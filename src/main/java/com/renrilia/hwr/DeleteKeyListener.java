/*
 * Turns a click on the handwriting delete button into a backspace key press for the input engine.
 */
package com.renrilia.hwr;

import android.view.KeyEvent;
import android.view.View;

import com.solnora.ime.mengwen.KeyCodeMap;
import com.solnora.ime.mengwen.OpenWnnZHCN;

/**
 * Sends a DEL key event.
 */
class DeleteKeyListener implements View.OnClickListener {

    final HwrRecognizer recognizer;

    DeleteKeyListener(HwrRecognizer recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    public void onClick(View view) {
        // Only a down event is built, and it is wrapped in a KeyCodeMap with the same code the
        // Enter listeners use.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        OpenWnnZHCN.getInstance().handleKeyEvent(new KeyCodeMap(-268435442, event));
    }
}
