package com.renrilia.hwr;

import android.graphics.Color;

import com.solnora.ime.mengwen.R;
import com.renrilia.HwrSettingsHolder;

/**
 * The choices of the handwriting params: 6 stroke width, 7 stroke colour, 8 pen time (indexed by
 * the pen-time seek bar's progress).
 */
class HwrSettingTable {
    /** The seek bar's largest progress: 10 * (18 * 5 + 10) = 1000 ms. */
    static final int PEN_TIME_MAX = 18;

    /**
     * Null for a param without a choice dialog.
     */
    static String[] getParamLabels(HwrSettingsHolder settings, int param) {
        switch (param) {
            case 6:
                return settings.context.getResources().getStringArray(R.array.hwr_width_labels);
            case 7:
                return settings.context.getResources().getStringArray(R.array.hwr_colour_labels);
            default:
                return null;
        }
    }

    /**
     * Widths in pixels, colours as decimal ARGB ints, pen times in ms.
     */
    static String[] getParamValues(HwrSettingsHolder settings, int param) {
        switch (param) {
            case 6:
                // Stored index 1, the default, gives 8 px.
                return new String[] {"4", "8", "12"};
            case 7:
                // ARGB ints with alpha ff are negative, and parseInt reads them back: Color.BLACK
                // is -16777216.
                return new String[] {String.valueOf(Color.BLACK), String.valueOf(Color.BLUE), String.valueOf(0xffcc0000)};
            case 8:
                // Same mapping as PenTimeSeekListener: progress p gives 10 * (5p + 10) ms.
                String[] vals = new String[PEN_TIME_MAX + 1];
                for (int p = 0; p <= PEN_TIME_MAX; p++) {
                    vals[p] = String.valueOf(10 * (p * 5 + 10));
                }
                return vals;
            default:
                return null;
        }
    }

    /**
     * The value of the stored choice of param 6, 7 or 8.
     */
    static int getValue(HwrSettingsHolder settings, int param) {
        // Param 8 has no labels but has values. Any other param besides 6 and 7 gets null here and
        // throws.
        return Integer.parseInt(getParamValues(settings, param)[settings.getChoice(param)]);
    }
}
