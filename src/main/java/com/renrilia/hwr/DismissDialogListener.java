/*
 * Dialog button handler that only closes the dialog; the stored manager and the button index play
 * no part.
 */
package com.renrilia.hwr;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final HwrManager manager;

    DismissDialogListener(HwrManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
