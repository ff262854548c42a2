/*
 * Countdown for the voice dialog. Each tick stores the remaining milliseconds in the dialog, shows
 * whole seconds left in its text view and logs the value; finishing only logs.
 */
package com.renrilia;

import android.os.CountDownTimer;
import android.util.Log;

class RecordCountDownTimer extends CountDownTimer {
	final VoiceTalkDialog owner;

	public RecordCountDownTimer(VoiceTalkDialog owner, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onFinish() {
		Log.i("计时log", ">>>>>>>>>>>>>>>>>计时完毕<<<<<<<<<<<<<<<<");

	}

	@Override
	public void onTick(long millisUntilFinished) {
		owner.millisLeft = millisUntilFinished;
		// Integer division truncates, so 4999 ms shows as "4 S".
		int time = ((int) (millisUntilFinished)) / 1000;
		owner.talkText.setText(new StringBuilder(String.valueOf(time)).append(
				" S").toString());
		Log.i("计时log", ">>>>>>>>>>>>>>>>>" + millisUntilFinished + "<<<<<<<<<<<<<<<<");

	}
}
