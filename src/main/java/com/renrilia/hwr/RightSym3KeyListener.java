/*
 * Commits a fixed punctuation mark from the handwriting panel, but only when the engine holds no
 * composition.
 */
package com.renrilia.hwr;

import android.view.KeyEvent;
import android.view.View;

import com.solnora.ime.mengwen.KeyCodeMap;
import com.solnora.ime.mengwen.OpenWnnZHCN;
import com.solnora.ime.mengwen.ZhCnEngine;

/**
 * Sends the character 65307 (；) as text, then an Enter key event.
 */
class RightSym3KeyListener implements View.OnClickListener {

    final HwrRecognizer recognizer;

    RightSym3KeyListener(HwrRecognizer recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    public void onClick(View view) {
        char sAppend1[] = {65307};
        String sAppend = new String(sAppend1);
        // This is set before the composing check. While the engine is composing, nothing is sent
        // here and the mark stays in pendingText.
        OpenWnnZHCN.getInstance().pendingText = sAppend;
        // The cast requires the engine to be a ZhCnEngine.
        if (!((ZhCnEngine) OpenWnnZHCN.getInstance().engine).isComposing()) {
            OpenWnnZHCN.getInstance().handleKeyEvent(new KeyCodeMap(-268435450, sAppend.toCharArray()));
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
            OpenWnnZHCN.getInstance().handleKeyEvent(new KeyCodeMap(-268435442, event));
            // pendingText is cleared only after both events have gone out, so it holds the mark
            // while they are handled.
            OpenWnnZHCN.getInstance().pendingText = null;
        }
    }
}
