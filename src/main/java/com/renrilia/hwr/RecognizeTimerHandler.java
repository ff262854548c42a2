package com.renrilia.hwr;

import android.os.Handler;
import android.os.Message;

/**
 * The recognizer's timers: message 2 (pre-delay) makes sure a session is open, message 1 (pen
 * time) recognises all strokes and then clears the board.
 */
class RecognizeTimerHandler extends Handler {

    final HwrRecognizer recognizer;

    RecognizeTimerHandler(HwrRecognizer recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                recognizer.recognize(true);
                // The clear is posted, so it runs after recognize has returned.
                recognizer.handler.post(recognizer.resetTask);
                break;
            case 2:
                // A session already opened by a touch down is kept, not reopened.
                if (recognizer.session == null) {
                    recognizer.startSession();
                }
                break;
            default:
                break;
        }
    }
}
