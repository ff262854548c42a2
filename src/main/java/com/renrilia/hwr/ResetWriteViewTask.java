/*
 * Runnable that clears the recognizer's writing board by calling its resetWriteView.
 */
package com.renrilia.hwr;

class ResetWriteViewTask implements Runnable {

    final HwrRecognizer recognizer;

    ResetWriteViewTask(HwrRecognizer recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    public void run() {
        recognizer.resetWriteView();
    }
}
