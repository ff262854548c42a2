/*
 * Click handler that shows page 2 of the HwrManager it was built with, through showPage.
 */
package com.renrilia.hwr;

import android.view.View;

class PageButtonListener2 implements View.OnClickListener {

    final HwrManager manager;

    PageButtonListener2(HwrManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        manager.showPage(2);
    }
}
