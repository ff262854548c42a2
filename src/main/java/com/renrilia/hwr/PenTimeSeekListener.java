/*
 * Seek bar listener for the pen-time setting, setting id 8. Each change raises the progress to at
 * least 1 and makes sure the recognizer is bound to the handwriting panel. It then sets the stroke
 * view's penTimeMs, saves the progress as a preference, refreshes the settings, and rewrites the
 * pen-time label in seconds.
 */
package com.renrilia.hwr;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solnora.ime.mengwen.OpenWnnZHCN;
import com.solnora.ime.mengwen.R;
import com.renrilia.ImeViewController;
import com.renrilia.MainMenuItem;
import com.renrilia.prefs.PrefStore;

class PenTimeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final HwrManager manager;

    PenTimeSeekListener(HwrManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean user) {
        Log.d("HwrSettingActivity", "seekid:" + seekBar.getId() + ", progess" + progress);
        String[] vals = HwrSettingTable.getParamValues(manager.settings, 8);
        if (vals != null) {
            // This logs the raw progress, before it is raised to the minimum.
            Log.i("HwrSettingActivity", (new StringBuilder("getParamValues: ")).append(progress).toString());
        }
        // Zero is raised to 1, so the shortest pen time is 15 centiseconds.
        progress = progress >= 1 ? progress : 1;
        if (HwrRecognizer.panelView != ImeViewController.getPanel(MainMenuItem.HandWriting)) {
            HwrRecognizer instance = com.renrilia.hwr.HwrRecognizer.getInstance();
            OpenWnnZHCN.getInstance();
            instance.init(OpenWnnZHCN.getAppContext(), (ViewGroup) ImeViewController.getPanel(MainMenuItem.HandWriting));
        }
        try {
            // The time in ms is ten times the centisecond value: progress 1 gives 1*5+10 = 15 cs,
            // which is 150 ms.
            com.renrilia.hwr.HwrRecognizer.getInstance().strokeView.penTimeMs = 10 * ((progress * 5) + 10);
        } catch (Exception e) {
        }
        String key = manager.getSettingKey(8);
        // The clamped progress is stored, not the millisecond value.
        PrefStore.putInt(manager.context, key, progress);
        manager.refreshSettings();
        TextView penTimeTxt = (TextView) manager.rootView.findViewById(R.id.hwr_setting_pentimetext);
        // The label splits centiseconds into whole seconds and remainder, so 15 is shown as "0.15"
        // followed by the seconds string.
        final int penTimeCentiSec = (progress * 5) + 10;
        penTimeTxt
                .setText(new StringBuilder(String.valueOf(manager.rootView.getResources().getString(R.string.hwr_setting_pentime)))
                        .append(" : ").append(String.valueOf(penTimeCentiSec / 100)).append(".").append(String.valueOf(penTimeCentiSec % 100))
                        .append(manager.rootView.getResources().getString(R.string.hwr_setting_second)).toString());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
    }
}
