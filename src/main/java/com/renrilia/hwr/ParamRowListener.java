package com.renrilia.hwr;

import android.view.View;

/**
 * Opens the choice dialog of its param when its settings row is clicked.
 */
class ParamRowListener implements View.OnClickListener {

    final HwrManager manager;
    private final int paramId;

    /**
     * settingItemId is the param, 6 or 7, passed to showParamDialog unchanged.
     */
    ParamRowListener(HwrManager manager, int settingItemId) {
        this.manager = manager;
        paramId = settingItemId;
    }

    @Override
    public void onClick(View view) {
        manager.showParamDialog(paramId);
    }
}
