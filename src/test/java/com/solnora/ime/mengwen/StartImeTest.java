/*
 * Starts the input method on a 1280 by 800 dp mdpi screen with native graphics. It checks that the
 * settings icon has a drawable and that the Mongolian keyboard has a height, then saves the input
 * view as a PNG. It also starts the launcher activity, checks that its activate button exists, and
 * saves its content view in the same way.
 */
package com.solnora.ime.mengwen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.renrilia.UyghurMainWindow;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start command: the IME on an editor with the 27-key keyboard, and the launcher, drawn to target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
public class StartImeTest extends ImeHost {
	@Test
	public void inputViewShowsToolbarAndMongolianKeyboard() throws Exception {
		// The keyboards button shows the keyboard view, the event then picks the keyboard, and
		// layout gives the view its height.
		click(R.id.keyboards);
		ime.handleKeyEvent(new KeyCodeMap(-268435404));
		layout();
		assertNotNull(((ImageView) inputView.findViewById(R.id.settings)).getDrawable());
		assertTrue(keyboardView().getHeight() > 0);
		draw(inputView, "ime.png");
	}

	@Test
	public void launcherWindowStarts() throws Exception {
		UyghurMainWindow window = Robolectric.buildActivity(UyghurMainWindow.class).setup().get();
		View content = window.findViewById(android.R.id.content);
		assertNotNull(window.findViewById(R.id.uyghur_activate_btn_id));
		draw(content, "launcher.png");
	}

	private static void draw(View view, String name) throws Exception {
		// The bitmap takes the view's laid-out size, so a zero width or height makes createBitmap
		// throw. The target directory must already exist for the file to open.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
