/*
 * Turns a click on the handwriting Enter button into an Enter key press for the input engine.
 */
package com.renrilia.hwr;

import android.view.KeyEvent;
import android.view.View;

import com.solnora.ime.mengwen.KeyCodeMap;
import com.solnora.ime.mengwen.OpenWnnZHCN;

/**
 * Sends an Enter key event.
 */
class ReturnKeyListener implements View.OnClickListener {

    final HwrRecognizer recognizer;

    ReturnKeyListener(HwrRecognizer recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    public void onClick(View view) {
        // Only a down event is built, wrapped with the same KeyCodeMap code the delete listener
        // uses.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
        OpenWnnZHCN.getInstance().handleKeyEvent(new KeyCodeMap(-268435442, event));
    }
}
