package com.renrilia.hwr;

import android.view.View;

import com.renrilia.prefs.PrefStore;

/**
 * Toggles the split mode between line and overlap, stored under hwr_recog_config, then reloads
 * the config so the button text follows.
 */
class OverlapModeListener implements View.OnClickListener {

    final HwrRecognizer recognizer;

    OverlapModeListener(HwrRecognizer recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    public void onClick(View view) {
        // Null when the key was never stored, so the first click switches to line mode.
        String strConfig = PrefStore.getString(recognizer.context, "hwr_recog_config");
        // reloadConfig shows an empty config as overlap mode (the default) and a stored one as
        // line mode.
        if (strConfig == null || strConfig.length() <= 0) {
            // Any non-empty stored config counts as line mode, so a toggle replaces the whole
            // config.
            strConfig = "recogRange=gbk+alnum,splitMode=line";
        } else {
            strConfig = "";
        }
        PrefStore.putString(recognizer.context, "hwr_recog_config", strConfig);
        // The open session goes with the engine that reloadConfig releases.
        recognizer.resetWriteView();
        recognizer.reloadConfig(false);
    }
}
