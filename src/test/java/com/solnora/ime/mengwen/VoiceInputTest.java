/*
 * Tests voice input end to end against a local HTTP recognition server. Before each test, a PCM
 * file is written to the app's files, and the preferences point the recogniser at that file and at
 * the server's URL; the server stops after each test. record taps the mic, checks the countdown,
 * and waits for the level icon to show its loudest and then its quietest frame before it presses a
 * dialog button. waitFor mixes real sleeps with looper idling because recording and recognition
 * finish off the main thread.
 */
package com.solnora.ime.mengwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrilia.VoiceTalkDialog;
import com.sun.net.httpserver.HttpServer;
import com.voice.recognizer.VoiceRecognizer;
import com.voice.server.AsrStandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VoiceInputTest extends ImeHost {
	private HttpServer server;
	private Dialog dialog;

	@Before
	public void startServer() throws Exception {
		// Statics outlive a Robolectric test but its WindowManagerGlobal does not: a fresh dialog per test.
		VoiceTalkDialog.handler = null;
		// Port 0 lets the system choose a free port, which is read back below to build the URL.
		server = AsrStandInServer.start(0);
		// 16 kHz PCM: a 1 s tone, then 10 s of silence.
		byte[] pcm = new byte[16000 * 2 * 11];
		for (int i = 0; i < 16000; i++) {
			// An amplitude of 8000 fits in a short. Each sample is stored low byte first.
			short s = (short) (8000 * Math.sin(i * 0.3));
			pcm[2 * i] = (byte) s;
			pcm[2 * i + 1] = (byte) (s >> 8);
		}
		File audio = new File(activity.getFilesDir(), "tone.pcm");
		try (FileOutputStream out = new FileOutputStream(audio)) {
			out.write(pcm);
		}
		PreferenceManager.getDefaultSharedPreferences(ime).edit()
				.putString("asr_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/voice/api/asr")
				.putString("voice_audio_source", audio.getPath()).commit();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void waitFor(BooleanSupplier done) throws InterruptedException {
		// The loop runs at most 200 rounds of a 50 ms sleep plus 200 ms of looper time, about 10 s
		// of real time, before the final assert fails.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		}
		assertTrue(done.getAsBoolean());
	}

	private int level() {
		// The level is read as the drawable resource that the talk_log image was last set from.
		return shadowOf(((ImageView) dialog.findViewById(R.id.talk_log)).getDrawable()).getCreatedFromResId();
	}

	/** Taps the mic, checks the countdown, waits for the tone and its end, then taps a dialog button. */
	private void record(int button) throws InterruptedException {
		click(R.id.asr_mic);
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView seconds = (TextView) dialog.findViewById(R.id.talk_tv);
		// The label reads as a number followed by " S". At least 29 seconds must be left, and one
		// idled second must lower the count by exactly one.
		int left = Integer.parseInt(seconds.getText().toString().replace(" S", ""));
		assertTrue(left >= 29);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals((left - 1) + " S", seconds.getText().toString());
		waitFor(() -> level() == R.drawable.record_animate_11);
		waitFor(() -> level() == R.drawable.record_animate_01);
		dialog.findViewById(button).performClick();
	}

	@Test
	public void recordingIsRecognisedAndCommitted() throws Exception {
		record(R.id.id_btn_left);
		waitFor(() -> !text().isEmpty());
		// The default keyboard's result commits one character. After the switch to a Mongolian
		// keyboard, the next result is appended after it.
		assertEquals("五", text());
		// A Mongolian keyboard asks for mw.
		ime.handleKeyEvent(new KeyCodeMap(-268435404));
		layout();
		record(R.id.id_btn_left);
		waitFor(() -> text().length() > 1);
		assertEquals("五\u1832\u1820\u182a\u1824\u1828", text());
	}

	@Test
	public void droppedRecordingCommitsNothing() throws Exception {
		// The right button drops the recording. Once recording has stopped, the sleeps and idles
		// give any late reply time to arrive, and nothing may be committed.
		record(R.id.id_btn_right);
		waitFor(() -> !VoiceRecognizer.getInstance().recording);
		Thread.sleep(200);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("", text());
	}
}
