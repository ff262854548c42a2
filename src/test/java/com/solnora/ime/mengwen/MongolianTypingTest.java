package com.solnora.ime.mengwen;

import static org.junit.Assert.assertEquals;

import com.renrilia.UyghurKeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MongolianTypingTest extends ImeHost {
	@Test
	public void keyOf27KeyKeyboardCommitsItsLetter() {
		ime.handleKeyEvent(new KeyCodeMap(-268435404));
		layout();
		assertEquals(0, UyghurKeyboardView.keyboardMode);
		tapKey('e');
		assertEquals("\u1821", text());
	}
}
