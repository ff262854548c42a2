/*
 * Handler for the voice dialog. Every message, whatever its what value, goes to the base Handler's
 * default handling.
 */
package com.renrilia;

import android.os.Handler;
import android.os.Message;

class RecordMessageHandler extends Handler {
	final VoiceTalkDialog owner;

	RecordMessageHandler(VoiceTalkDialog owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		msg.getData();
		switch (msg.what) {
		default:
			super.handleMessage(msg);
			return;
		}
	}
}
