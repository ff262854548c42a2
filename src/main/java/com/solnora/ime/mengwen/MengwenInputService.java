/*
 * Runs an input method whose work is handed to optional collaborators kept in fields: view
 * factories, a candidate provider, a session handler and a state tracker, each skipped while null.
 * onCreate and onStartInputView initialise these collaborators. Each time the input view starts,
 * the default shared preferences are passed to every collaborator that is present. Key events are
 * wrapped in KeyCodeMap and offered to handleKeyEvent. The result of the key-down decides how the
 * matching key-up is routed. The application context is kept in a static field so other code can
 * reach it through getAppContext without a service instance.
 */
package com.solnora.ime.mengwen;

import android.content.Context;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import com.renrilia.ImeViewController;
import com.renrilia.SettingsDatabase;

public class MengwenInputService extends InputMethodService {

    /**
     * Set in both attachBaseContext and onCreate, so it is filled even when the service is
     * constructed without onCreate running.
     */
    private static Context appContext;
    /**
     * Result of the last onKeyDown decision; onKeyUp reads it so a key's up event is routed the
     * same way as its down event.
     */
    private boolean keyConsumed;
    public CandidatesViewFactory candidatesViewFactory = null;
    public InputViewFactory inputViewFactory = null;
    public String label = null;

    protected CandidateProvider converter = null;
    protected SessionHandler sessionHandler = null;
    protected StateTracker stateTracker = null;
    protected InputConnection currentConnection = null;
    /**
     * With no input view factory, hiding the candidates while this is true hides the whole window
     * (see setCandidatesViewShown).
     */
    protected boolean candidatesAlwaysVisible = true;
    /**
     * Becomes false only in onStartInputView when a connection exists; hideWindow sets it back to
     * true.
     */
    protected boolean inputViewHidden = true;
    private SettingsDatabase settings = null;

    public static Context getAppContext() {
        return appContext;
    }

    public SettingsDatabase getSettings() {
        return settings;
    }

    // Returns the entry before or after currentOption in sequence, wrapping around; null if not found
    protected String getAdjacentOption(String currentOption, String[] sequence, boolean previous) {
        String ret = null;
        for (int i = 0; i < sequence.length; i++) {
            if (currentOption.equals(sequence[i])) {
                if (previous) {
                    if (--i < 0) {
                        i = sequence.length - 1;
                    }
                } else {
                    if (++i == sequence.length) {
                        i = 0;
                    }
                }
                ret = sequence[i];
                break;
            }
        }
        return ret;
    }


    /**
     * The base version consumes no key, so onKeyDown and onKeyUp fall through to the framework
     * handlers.
     */
    public boolean handleKeyEvent(KeyCodeMap ev) {
        return false;
    }

    /**
     * Called from onDestroy after the framework teardown; only the converter holds something to
     * close here.
     */
    protected void releaseResources() {
        if (converter != null) {
            converter.close();
        }
    }

    @Override
    public void hideWindow() {
        super.hideWindow();
        inputViewHidden = true;
        hideStatusIcon();
    }

    @Override
    public void onComputeInsets(InputMethodService.Insets outInsets) {
        super.onComputeInsets(outInsets);
        // Making the content inset equal to the visible inset lays the application out against the
        // visible top edge of the input window.
        outInsets.contentTopInsets = outInsets.visibleTopInsets;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // A service made by the control panel (no onCreate) still serves the user dictionary tools.
        MengwenInputService.appContext = base.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MengwenInputService.appContext = this.getApplicationContext();

        settings = new SettingsDatabase(appContext);
        PreferenceManager.getDefaultSharedPreferences(this);

        // Each collaborator step is skipped for any field still null when onCreate runs.
        if (converter != null) {
            converter.init();
        }
        if (stateTracker != null) {
            stateTracker.reset();
        }
    }

    @Override
    public View onCreateCandidatesView() {
        View candidatesView;
        if (candidatesViewFactory != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            // The candidates view is sized from the default display's full width and height, and
            // setMode(0) is applied right after creation.
            candidatesView = candidatesViewFactory.createView(this, wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
            candidatesViewFactory.setMode(0);
        } else {
            candidatesView = super.onCreateCandidatesView();
        }
        return candidatesView;
    }

    @Override
    public View onCreateInputView() {
        PreferenceManager.getDefaultSharedPreferences(this);

        View inputView;
        if (inputViewFactory != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            inputView = inputViewFactory.createInputView(this, wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
        } else {
            inputView = super.onCreateInputView();
        }

        return inputView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key falls to the framework only when the handler declines it; otherwise true is
        // returned.
        keyConsumed = handleKeyEvent(new KeyCodeMap(event));
        if (!keyConsumed) {
            return super.onKeyDown(keyCode, event);
        }
        return keyConsumed;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // No fresh decision is made for the up event. If the down was consumed, the handler also
        // gets the up event, but its return value is ignored and true is returned.
        boolean consumed = keyConsumed;
        if (!consumed) {
            consumed = super.onKeyUp(keyCode, event);
        } else {
            handleKeyEvent(new KeyCodeMap(event));
        }
        return consumed;
    }

    @Override
    public void onStartInput(EditorInfo editorInfo, boolean restarting) {
        super.onStartInput(editorInfo, restarting);
        // The connection is refreshed and the tracker is reset on each new input, so state does
        // not carry over between fields.
        currentConnection = getCurrentInputConnection();

        if (stateTracker != null) {
            stateTracker.reset();
        }
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        super.onStartInputView(editorInfo, restarting);

        currentConnection = getCurrentInputConnection();
        if (currentConnection != null) {
            // The input view is treated as shown only when there is a connection, and only then is
            // converter started.
            inputViewHidden = false;
            if (converter != null) {
                converter.init();
            }
        } else {
            inputViewHidden = true;
        }

        // Preferences are reread every time the input view starts, so changed settings take effect
        // on the next field without recreating the service.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (candidatesViewFactory != null) {
            candidatesViewFactory.loadPreferences(prefs);
        }
        if (inputViewFactory != null) {
            inputViewFactory.applyInputSettings(prefs, editorInfo);
        }
        if (sessionHandler != null) {
            sessionHandler.loadPreferences(prefs);
        }
        if (converter != null) {
            converter.setPreferences(prefs);
        }

        ImeViewController.updateToolbarIcons(-1);
    }

    @Override
    public void requestHideSelf(int flags) {
        super.requestHideSelf(flags);
        // Without an input view factory, hideWindow is also called directly, which marks the input
        // view hidden and removes the status icon.
        if (inputViewFactory == null) {
            hideWindow();
        }
    }

    @Override
    public void setCandidatesViewShown(boolean shown) {
        // The framework is always told true, so the candidates area stays shown. A false request
        // hides the whole window only when candidatesAlwaysVisible is set and no input view
        // factory exists; otherwise it does nothing.
        super.setCandidatesViewShown(true);
        if (shown) {
            showWindow(true);
        } else if (candidatesAlwaysVisible && inputViewFactory == null) {
            hideWindow();
        }
    }
}
