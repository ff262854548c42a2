// Stand-in for the speech SDK's recorder listener: an abstract RecordListener for the app to extend.
package com.speech.recorder;

import com.voice.recognizer.RecordListener;

public abstract class RecorderListener implements RecordListener {
}
