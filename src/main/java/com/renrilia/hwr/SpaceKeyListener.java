/*
 * Click handler that puts a single space into the service's pendingText and, when the engine is
 * not composing, sends it as a character event and clears pendingText.
 */
package com.renrilia.hwr;

import android.view.View;

import com.solnora.ime.mengwen.KeyCodeMap;
import com.solnora.ime.mengwen.OpenWnnZHCN;
import com.solnora.ime.mengwen.ZhCnEngine;

class SpaceKeyListener implements View.OnClickListener {

    final HwrRecognizer recognizer;

    SpaceKeyListener(HwrRecognizer recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    public void onClick(View view) {
        String sAppend = " ";
        OpenWnnZHCN.getInstance().pendingText = sAppend;
        // Unlike the punctuation keys, no Enter event follows the character here.
        if (!((ZhCnEngine) OpenWnnZHCN.getInstance().engine).isComposing()) {
            OpenWnnZHCN.getInstance().handleKeyEvent(new KeyCodeMap(-268435450, sAppend.toCharArray()));
            OpenWnnZHCN.getInstance().pendingText = null;
        }
    }
}
