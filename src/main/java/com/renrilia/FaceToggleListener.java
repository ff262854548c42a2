/*
 * Switches the visible face grid between the first and second pages held in ModeIndicator's static
 * fields. It hides the page being left, records the other page as current, shows it and sets the
 * button background to match.
 */
package com.renrilia;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.solnora.ime.mengwen.R;

class FaceToggleListener implements OnClickListener {
    private final Button button;

    FaceToggleListener( Button button) {
        this.button = button;
    }
    @Override
    public void onClick(View v) {
        // Returns early until the face grids have been created.
        if ( ModeIndicator.firstFaceGrid == null) return;
        // currentFaceGrid为当前表情窗口，firstFaceGrid、secondFaceGrid为表情第1页、第2页; click button to toggle two face pages;
        if ( ModeIndicator.secondFaceGrid == ModeIndicator.currentFaceGrid ) {
            ModeIndicator.secondFaceGrid.setVisibility( View.GONE);
            ModeIndicator.currentFaceGrid = ModeIndicator.firstFaceGrid;
            button.setBackgroundResource( R.drawable.wface1);
        }
        else {
            // Any state other than showing the second page, including a null current grid,
            // switches to the second page.
            ModeIndicator.firstFaceGrid.setVisibility( View.GONE);
            ModeIndicator.currentFaceGrid = ModeIndicator.secondFaceGrid;
            button.setBackgroundResource( R.drawable.wface2);
        }

        ModeIndicator.currentFaceGrid.setVisibility( View.VISIBLE);
    }
}
