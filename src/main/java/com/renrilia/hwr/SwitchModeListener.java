package com.renrilia.hwr;

import android.view.View;

import com.solnora.ime.mengwen.KeyCodeMap;
import com.solnora.ime.mengwen.OpenWnnZHCN;

/**
 * Goes back to the keyboard: sends the toolbar's keyboards code.
 */
class SwitchModeListener implements View.OnClickListener {

    final HwrRecognizer recognizer;

    SwitchModeListener(HwrRecognizer recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    public void onClick(View view) {
        // Only a code is sent, with no KeyEvent, unlike the Enter and delete buttons.
        OpenWnnZHCN.getInstance().handleKeyEvent(new KeyCodeMap(-268435419));
    }
}
