/*
 * Starts the main screen as the launcher would and checks its toolbar title, its four buttons and
 * the visible ad banner. It then draws the whole window into a bitmap and writes it as a PNG. The
 * class runs under native graphics mode, so the drawing produces real pixels.
 */
package com.ixranix.horoscopepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	/** The app's start: the launcher's intent, then a picture of the main screen in target/. */
	@Test
	public void mainScreenStartsWithTitleButtonsAndBanner() throws Exception {
		// The intent has the launcher's action and category and is pinned to the app's package,
		// matching how the home screen starts the app.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.ixranix.horoscopepro");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

		Toolbar toolbar = activity.findViewById(R.id.toolbar);
		assertEquals("Horóscopo", toolbar.getTitle().toString());
		LinearLayout buttons = activity.findViewById(R.id.llBotones);
		assertEquals(4, buttons.getChildCount());
		assertEquals("Horóscopo", ((Button) buttons.getChildAt(0)).getText().toString());
		assertEquals("Usuarios", ((Button) buttons.getChildAt(3)).getText().toString());
		AdView banner = activity.findViewById(R.id.adView);
		assertNotNull(banner);
		assertEquals(View.VISIBLE, banner.getVisibility());

		// The decor view's size after setup gives the bitmap size. ARGB_8888 keeps full color, and
		// PNG is lossless, so the quality argument of 100 has no effect.
		View window = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The path is relative to the working directory, so target/ must already exist or the
		// stream throws. Try-with-resources closes the file even if compress fails.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			assertTrue(picture.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
	}
}
