/*
 * Runs the launcher flow as on a fresh install, using native graphics on a 540x960 mdpi screen. It
 * starts with WelcomeActivity, then opens the screen that welcome starts as GuideActivity. It
 * saves a PNG of each screen under target/screens.
 */
package org.pelsaria.beautydetec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the host's part. Runs the app from its launcher, WelcomeActivity, as on a
 * fresh install, against the stand-in server, and saves what each screen shows under
 * target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Main-looper time is advanced by hand: 1.6 s for the welcome snapshot, then 0.4 s more,
		// after which welcome has started its next activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		snap(welcome, "1-welcome");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		// Runs the guide's posted setup work before its snapshot.
		shadowOf(Looper.getMainLooper()).idle();
		snap(guide, "2-guide");
	}

	/**
	 * Draws the activity's whole window into a bitmap and writes it as name.png, printing the full
	 * path.
	 */
	static void snap(Activity activity, String name) throws Exception {
		// The screen is 540x960 (the qualifiers above), so the window is drawn as laid out.
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File dir = new File("target/screens");
		// mkdirs returns false when the folder already exists, and the result is not needed.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + new File(dir, name + ".png").getAbsolutePath());
	}
}
