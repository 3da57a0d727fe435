/*
 * Builds the package's launch intent from the manifest, creates that activity and makes it
 * visible, then draws the window's decor view into an ARGB bitmap and writes it out as PNG; NATIVE
 * graphics mode makes the canvas draw real pixels.
 */
package com.ixlavan.securecall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host: opens the manifest's launcher activity and saves a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ixlavan.securecall");
		// visible() attaches the window so the decor view gets laid out with a real size, which
		// the bitmap below needs.
		View screen = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent()
				.getClassName()), intent).setup().visible().get().getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, and FileOutputStream fails if its target
		// folder is missing.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/start.png");
	}
}
