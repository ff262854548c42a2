/*
 * Dialog choice handler for one handwriting setting, chosen by paramId. It shows the chosen label,
 * saves the chosen index as an int preference under the setting's key, and closes the dialog. For
 * ids 6, 7 and 8 it also copies the matching value onto the live stroke view, initialising the
 * recognizer on the handwriting panel first if needed, then refreshes the settings.
 */
package com.renrilia.hwr;

import android.content.DialogInterface;
import android.util.Log;
import android.view.ViewGroup;

import com.solnora.ime.mengwen.OpenWnnZHCN;
import com.renrilia.ImeViewController;
import com.renrilia.MainMenuItem;
import com.renrilia.prefs.PrefStore;

class ParamChoiceListener implements DialogInterface.OnClickListener {

    final HwrManager manager;
    private final int paramId;

    ParamChoiceListener(HwrManager manager, int settingItemId) {
        this.manager = manager;
        paramId = settingItemId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] choices = HwrSettingTable.getParamLabels(manager.settings, paramId);
        String key = manager.getSettingKey(paramId);
        // which indexes both the label array and the value array from HwrSettingTable, so the two
        // must line up.
        manager.getValueView(paramId).setText(choices[which]);
        PrefStore.putInt(manager.context, key, which);
        dialog.dismiss();
        if (paramId == 6 || paramId == 7 || paramId == 8) {
            String[] vals = HwrSettingTable.getParamValues(manager.settings, paramId);
            if (vals != null) {
                Log.i("HwrSettingActivity", (new StringBuilder("getParamValues: ")).append(vals[which]).toString());
            }
            // init is rerun only when the recognizer is not bound to the handwriting panel, so
            // strokeView exists before it is written.
            if (HwrRecognizer.panelView != ImeViewController.getPanel(MainMenuItem.HandWriting)) {
                HwrRecognizer instance = HwrRecognizer.getInstance();
                OpenWnnZHCN.getInstance();
                instance.init(OpenWnnZHCN.getAppContext(), (ViewGroup) ImeViewController.getPanel(MainMenuItem.HandWriting));
            }
            // A parse failure, or a null vals array, is caught and ignored; the preference has
            // already been saved by then.
            try {
                if (paramId == 6)
                    HwrRecognizer.getInstance().strokeView.strokeWidth = Integer.parseInt(vals[which]);
                else if (paramId == 7)
                    HwrRecognizer.getInstance().strokeView.strokeColor = Integer.parseInt(vals[which]);
                else
                    HwrRecognizer.getInstance().strokeView.penTimeMs = Integer.parseInt(vals[which]);
            } catch (Exception e) {
            }
            manager.refreshSettings();
        }
    }
}
