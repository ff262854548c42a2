// Stand-in for the voice SDK's record settings: the AudioRecord arguments (source, rate, channel config,
// encoding). The file-backed recorder uses the rate; the audio is always mono 16-bit PCM.
package com.voice.recognizer;

public class RecordConfig {
	final int sampleRate;

	public RecordConfig(int audioSource, int sampleRate, int channelConfig, int audioFormat) {
		this.sampleRate = sampleRate;
	}
}
