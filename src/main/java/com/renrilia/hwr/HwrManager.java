package com.renrilia.hwr;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solnora.ime.mengwen.R;
import com.renrilia.HwrSettingsHolder;

/**
 * Singleton for the handwriting settings view: four pages, rows of params 6 (stroke width) and 7
 * (stroke colour) that open single-choice dialogs, and the pen-time seek bar (param 8).
 */
public class HwrManager {
    private static HwrManager instance = null;
    /** The settings view once init has run. */
    public static View panelView = null;
    private static final int[] PAGES = {R.id.hwr_setting_page0, R.id.hwr_setting_page1, R.id.hwr_setting_page2,
            R.id.hwr_setting_page3};
    Context context;
    View rootView;
    HwrSettingsHolder settings;
    private AlertDialog dialog = null;

    public static HwrManager getInstance() {
        if (instance == null) {
            instance = new HwrManager();
        }

        return instance;
    }

    /**
     * Inflates the settings view into container and binds it.
     */
    public void init(Context context, ViewGroup container) {
        this.context = context;
        settings = new HwrSettingsHolder(context);
        // attachToRoot is false and addView follows, so rootView is the inflated view with the
        // container's layout params.
        rootView = LayoutInflater.from(context).inflate(R.layout.hwr_settings, container, false);
        container.addView(rootView);
        // Set only once the view is in the container.
        panelView = rootView;

        rootView.findViewById(R.id.hwr_setting_tab0).setOnClickListener(new PageButtonListener0(this));
        rootView.findViewById(R.id.hwr_setting_tab1).setOnClickListener(new PageButtonListener1(this));
        rootView.findViewById(R.id.hwr_setting_tab2).setOnClickListener(new PageButtonListener2(this));
        rootView.findViewById(R.id.hwr_setting_tab3).setOnClickListener(new PageButtonListener3(this));
        rootView.findViewById(R.id.hwr_setting_row6).setOnClickListener(new ParamRowListener(this, 6));
        rootView.findViewById(R.id.hwr_setting_row7).setOnClickListener(new ParamRowListener(this, 7));
        SeekBar seekBar = (SeekBar) rootView.findViewById(R.id.hwr_setting_pentime);
        // The max equals the last index of the pen-time values, so every progress maps to one
        // value.
        seekBar.setMax(HwrSettingTable.PEN_TIME_MAX);
        seekBar.setOnSeekBarChangeListener(new PenTimeSeekListener(this));
        // Moving to the stored progress fills the pen-time text through the listener.
        seekBar.setProgress(settings.getChoice(8));
        // Runs after the lookups above because it fills rootView's value views.
        refreshSettings();
        // Page 0 is shown; showPage hides the other three.
        showPage(0);
    }

    /**
     * Closes an open choice dialog; the caller hides the view.
     */
    public void stop() {
        // Set to null after dismiss, so a second stop does nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void showPage(int page) {
        for (int i = 0; i < PAGES.length; i++) {
            // A page outside 0-3 hides all four.
            rootView.findViewById(PAGES[i]).setVisibility(i == page ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The preference key of a param.
     */
    public String getSettingKey(int param) {
        return settings.getKey(param);
    }

    public TextView getValueView(int param) {
        return (TextView) rootView.findViewById(param == 6 ? R.id.hwr_setting_value6
                : param == 7 ? R.id.hwr_setting_value7 : R.id.hwr_setting_pentimetext);
    }

    /**
     * Shows the stored choices of params 6 and 7 and passes all three to the live stroke view.
     */
    public void refreshSettings() {
        for (int param = 6; param <= 7; param++) {
            // Only params 6 and 7 are shown here: param 8 has no labels, and its text comes
            // through the seek bar listener.
            getValueView(param).setText(HwrSettingTable.getParamLabels(settings, param)[settings.getChoice(param)]);
        }
        // Before the recognizer exists, the board reads the settings in its own constructor.
        if (HwrRecognizer.instance != null && HwrRecognizer.instance.strokeView != null) {
            HwrRecognizer.instance.strokeView.loadSettings(settings);
        }
    }

    /**
     * The single-choice dialog of param 6 or 7, attached to the input view's window.
     */
    void showParamDialog(int param) {
        // Each call replaces dialog, so stop dismisses only the latest one.
        dialog = new AlertDialog.Builder(context)
                .setTitle(param == 6 ? R.string.hwr_setting_width : R.string.hwr_setting_colour)
                .setSingleChoiceItems(HwrSettingTable.getParamLabels(settings, param), settings.getChoice(param),
                        new ParamChoiceListener(this, param))
                .setNegativeButton(android.R.string.cancel, new DismissDialogListener(this)).create();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // An input method has no activity window. The input view's window token lets the dialog
        // show over it.
        lp.token = rootView.getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        dialogWindow.setAttributes(lp);
        // Keeps the dialog from pulling the input method onto itself.
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The window attributes must be set before show.
        dialog.show();
    }
}
