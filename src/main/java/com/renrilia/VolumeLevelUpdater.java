/*
 * Maps a recorder volume level to a frame index and shows that frame on the dialog's image.
 */
package com.renrilia;

class VolumeLevelUpdater implements Runnable {
	private final int level;
	final AudioLevelListener owner;

	VolumeLevelUpdater(AudioLevelListener owner, int level) {
		this.owner = owner;
		this.level = level;
	}

	public void run() {
		// Levels 30 to 39 give frame 0 and 75 gives 4; levels below 30 clamp to 0, and 110 or more
		// clamp to 8.
		int iconIndex = (level - 30) / 10;
		iconIndex = iconIndex > 8 ? 8 : iconIndex;
		iconIndex = iconIndex < 0 ? 0 : iconIndex;
		owner.owner.logImage.setImageResource(owner.owner.animationFrames[iconIndex]);
	}
}
