/*
 * Each run deletes once through the input method singleton and posts the host's repeat task again
 * after 100 ms, so deletion repeats for as long as that task keeps being posted.
 */
package com.renrilia;

import android.view.KeyEvent;

import com.solnora.ime.mengwen.KeyCodeMap;
import com.solnora.ime.mengwen.OpenWnnZHCN;

/**
 * Sends a backspace key event and posts itself again after 100 ms.
 */
class BackspaceRepeater implements Runnable {
    final TalkHost host;

    BackspaceRepeater( TalkHost host) {
        this.host = host;
    }

    public void run() {
        OpenWnnZHCN.getInstance().handleKeyEvent( new KeyCodeMap( -268435442, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
        OpenWnnZHCN.getInstance().inputViewFactory.afterKeyInput();
        // This posts host.repeatTask rather than this, so the repetition continues only while that
        // field refers to this repeater.
        host.handler.postDelayed( host.repeatTask, 100);
    }
}
