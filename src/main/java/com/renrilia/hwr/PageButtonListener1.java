/*
 * Click handler that shows page 1 of the HwrManager it was built with, through showPage.
 */
package com.renrilia.hwr;

import android.view.View;

class PageButtonListener1 implements View.OnClickListener {

    final HwrManager manager;

    PageButtonListener1(HwrManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        manager.showPage(1);
    }
}
