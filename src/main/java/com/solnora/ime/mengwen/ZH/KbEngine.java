package com.solnora.ime.mengwen.ZH;

import android.content.Context;

import com.sinovoice.hcicloudsdk.api.kb.HciCloudKb;

/**
 * Lazily created singleton around the HCI cloud keyboard (KB) capability.
 */
public class KbEngine {
	/**
	 * Created on the first getInstance call, then reused.
	 */
	private static KbEngine instance = null;

	private KbEngine() {
	}

	public static KbEngine getInstance() {
		if (instance == null) {
			instance = new KbEngine();
		}
		return instance;
	}

	/**
	 * The HCI system must be initialised first. Returns the SDK's code, 0 on success.
	 */
	public int init(Context context) {
		// Resources live in the app's lib folder, as for the HWR engine.
		String dataPath = context.getFilesDir().getAbsolutePath().replace("files", "lib");
		// Requests only the kb.local.pinyin capability; the caller must check the returned code.
		return HciCloudKb.hciKbInit("dataPath=" + dataPath + ",initCapKeys=kb.local.pinyin");
	}
}
