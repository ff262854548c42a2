// Stand-in for the voice SDK's recognizer. The microphone is a device, so the recorder reads 16-bit mono
// little-endian PCM (at the configured rate) from the file named by the setting "voice_audio_source"
// (default <files dir>/voice_input.pcm), in real time, and saves what it recorded to getAudioFilePath().
// recognize() POSTs the audio to an ASR server: url?appId=..&appKey=..&lang=.., raw PCM body, text reply.
package com.voice.recognizer;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class VoiceRecognizer {
	private static VoiceRecognizer instance;

	public boolean recording;
	private Context context;
	private RecordConfig config;
	private int maxDuration;
	private int interval;
	private RecordListener listener;
	private volatile boolean stop;
	private Thread recorder;

	public static VoiceRecognizer getInstance() {
		if (instance == null)
			instance = new VoiceRecognizer();
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/** The stand-in keeps no model files: a model is its name. */
	public String findModel(String name) {
		return name;
	}

	public void setModel(String model) {
	}

	public VoiceRecognizer setRecordConfig(RecordConfig config) {
		this.config = config;
		return this;
	}

	public VoiceRecognizer setMaxDuration(int ms) {
		maxDuration = ms;
		return this;
	}

	public void setInterval(int ms) {
		interval = ms;
	}

	public void setListener(RecordListener listener) {
		this.listener = listener;
	}

	/** Stops the recorder still running from an earlier session, if any, and starts a new recording. */
	public synchronized void stopRecorder() {
		stopRecording();
		try {
			if (recorder != null)
				recorder.join();
		} catch (InterruptedException e) {
			return;
		}
		stop = false;
		recording = true;
		recorder = new Thread(this::record, "VoiceRecorder");
		recorder.start();
	}

	/** Ends the recording at the next interval; the recorder then calls onRecordStop and onRecordEnd. */
	public void stopRecording() {
		stop = true;
	}

	public String getAudioFilePath() {
		return new File(context.getFilesDir(), "voice_record.pcm").getPath();
	}

	public byte[] readAudioFile(String path) {
		try {
			return Files.readAllBytes(Paths.get(path));
		} catch (Exception e) {
			return new byte[0];
		}
	}

	private void record() {
		String source = PreferenceManager.getDefaultSharedPreferences(context).getString("voice_audio_source",
				new File(context.getFilesDir(), "voice_input.pcm").getPath());
		ByteArrayOutputStream audio = new ByteArrayOutputStream();
		String reason = "max duration";
		try (InputStream in = new FileInputStream(source)) {
			listener.onRecordStart();
			byte[] buf = new byte[config.sampleRate * interval / 1000 * 2];
			for (int ms = 0; ms < maxDuration; ms += interval) {
				int n = in.readNBytes(buf, 0, buf.length) / 2;
				if (stop || n == 0) {
					reason = stop ? "stopped" : "end of audio source";
					break;
				}
				short[] samples = new short[n];
				ByteBuffer.wrap(buf, 0, n * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
				double sum = 0;
				for (short s : samples)
					sum += s * s;
				audio.write(buf, 0, n * 2);
				listener.onAudioData(samples, n);
				listener.onVolumeChanged((int) (20 * Math.log10(Math.sqrt(sum / n) + 1)) + 20);
				Thread.sleep(interval);
			}
			Files.write(Paths.get(getAudioFilePath()), audio.toByteArray());
		} catch (Exception e) {
			recording = false;
			listener.onError(e.toString());
			return;
		}
		recording = false;
		listener.onRecordStop(reason);
		listener.onRecordEnd();
	}

	/** Returns the server's text for the audio, or "" when the request fails. */
	public String recognize(String url, String appId, String appKey, String lang, byte[] data) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url + "?appId=" + URLEncoder.encode(appId, "UTF-8")
					+ "&appKey=" + URLEncoder.encode(appKey, "UTF-8") + "&lang=" + URLEncoder.encode(lang, "UTF-8")).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "audio/L16; rate=" + config.sampleRate + "; channels=1");
			try (OutputStream out = c.getOutputStream()) {
				out.write(data);
			}
			if (c.getResponseCode() != 200)
				return "";
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			return "";
		}
	}
}
