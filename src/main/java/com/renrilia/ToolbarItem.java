package com.renrilia;

public enum ToolbarItem {
	Settings(0), 
	Keyboards(1), //open different keyboard layouts
	Handwriting(2), //open handwriting panel
	AsrMic(3),  //voice recognize
	English(4), 
	
	Cursor(5), 
	Symbols(6), 
	Smiley(7), 
	HideKeyboard(8), 
	
	Number(9);
	
	/**
	 * Equals declaration order, 0 to 9, and is read through getIndex.
	 */
	private int index;

	private ToolbarItem(int index) {
		this.index = index;
	}

	public final int getIndex() {
		return index;
	}
}
