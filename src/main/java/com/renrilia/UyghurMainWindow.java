/*
 * Setup screen of the keyboard. It shows a warning only on displays whose sides are both under
 * 1280 pixels and wires two buttons to OpenImeSettingsListener and LaunchWindowListener. A static
 * helper opens the system input method picker, or shows a toast when the manager is unavailable.
 */
package com.renrilia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solnora.ime.mengwen.R;

public class UyghurMainWindow extends Activity {

	public static void showInputMethodPicker( Context context) {
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// When getSystemService gives no manager, a long toast with the not_possible_im_picker
		// string is shown instead of the picker.
		if (inputMethodManager == null ) {
			Toast.makeText( context, R.string.not_possible_im_picker, Toast.LENGTH_LONG).show();
			return;
		}
		inputMethodManager.showInputMethodPicker();
	}

	@Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		setContentView( R.layout.uyghur_main_window);
		final TextView warningText = (TextView)this.findViewById( R.id.useonlybigscreen_id);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The warning is hidden if either side reaches 1280 pixels: a 1080 by 1920 display hides
		// it, and an 800 by 1200 display shows it.
		if(metrics.widthPixels < 1280 && metrics.heightPixels < 1280) {
			warningText.setVisibility(View.VISIBLE);
		}
		else{
			warningText.setVisibility(View.GONE);
		}
		final Button activationButton = (Button)this.findViewById( R.id.uyghur_activate_btn_id);
		activationButton.setOnClickListener( new OpenImeSettingsListener( this));
		final Button selectionButton = (Button)this.findViewById( R.id.uyghur_select_btn_id);
		final Context appContext = this.getApplicationContext();
		// The listener receives both this activity and the application context.
		selectionButton.setOnClickListener( new LaunchWindowListener( this, appContext));
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
