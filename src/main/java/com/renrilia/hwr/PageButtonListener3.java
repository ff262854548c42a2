/*
 * Click handler that shows page 3 of the HwrManager it was built with, through showPage.
 */
package com.renrilia.hwr;

import android.view.View;

class PageButtonListener3 implements View.OnClickListener {

    final HwrManager manager;

    PageButtonListener3(HwrManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        manager.showPage(3);
    }
}
