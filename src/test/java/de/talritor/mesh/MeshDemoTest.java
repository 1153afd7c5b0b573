/*
 * Runs MeshDemo in a real window and reads the frame buffer on the first frame and again after
 * more than a second. It then counts pixels near the two checker colours and pixels that changed
 * between the two reads.
 */
package de.talritor.mesh;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.Pixmap;

import org.junit.Test;

/**
 * Job 12 through the LWJGL3 backend, as MeshDemo's main opens it (needs a display: xvfb-run).
 * Lwjgl3Application (1.11.0) returns after Gdx.app.exit() without calling System.exit.
 */
public class MeshDemoTest {

	@Test
	public void demoDrawsItsMeshesWithTheTestTextureWhileItsCameraMoves() {
		// An array, because the anonymous subclass can only hand results out through a final
		// local.
		final Pixmap[] frames = new Pixmap[2];
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.disableAudio(true);
		config.setForegroundFPS(60);
		new Lwjgl3Application(new MeshDemo() {
			private float time;

			@Override
			public void render() {
				// super.render runs first, so the read below sees this frame's drawing.
				super.render();
				time += Gdx.graphics.getDeltaTime();
				int width = Gdx.graphics.getBackBufferWidth(), height = Gdx.graphics.getBackBufferHeight();
				if (frames[0] == null) {
					frames[0] = Pixmap.createFromFrameBuffer(0, 0, width, height);
				} else if (time > 1) { // the camera has moved back by a quarter unit
					frames[1] = Pixmap.createFromFrameBuffer(0, 0, width, height);
					Gdx.app.exit();
				}
			}
		}, config);

		int pixels = frames[1].getWidth() * frames[1].getHeight(), red = 0, blue = 0, changed = 0;
		for (int y = 0; y < frames[1].getHeight(); y++) {
			for (int x = 0; x < frames[1].getWidth(); x++) {
				int rgba = frames[1].getPixel(x, y);
				// getPixel gives RGBA8888, and the unsigned shift keeps red positive when its top
				// bit is set: a pixel 0xdc3c3cff gives r 220.
				int r = rgba >>> 24, g = rgba >> 16 & 0xff, b = rgba >> 8 & 0xff;
				// test.png's checker: red 220, 60, 60 and blue 60, 90, 220
				red += r > 200 && g < 80 && b < 80 ? 1 : 0;
				blue += b > 200 && r < 80 && g < 110 ? 1 : 0;
				changed += rgba != frames[0].getPixel(x, y) ? 1 : 0;
			}
		}
		System.out.println("MeshDemo: red " + red + ", blue " + blue + ", changed " + changed + " of " + pixels);
		// Each colour must cover over a fifth of the pixels, and over a hundredth must have
		// changed; a 640 x 480 back buffer needs more than 61440 and more than 3072.
		assertTrue("red drawn", red > pixels / 5);
		assertTrue("blue drawn", blue > pixels / 5);
		assertTrue("the view moved", changed > pixels / 100);
	}
}
