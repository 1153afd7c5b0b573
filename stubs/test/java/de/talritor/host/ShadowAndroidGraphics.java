package de.talritor.host;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stands in for the device's EGL: under Robolectric EGL cannot load, so the question whether the
 * device offers OpenGL ES 2.0 is answered yes here. Everything else of AndroidGraphics runs as it
 * is, except the waits of a pausing activity for the GL thread (see pause and destroy).
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

	@RealObject
	private AndroidGraphics graphics;

	@Implementation
	protected boolean checkGL20 () {
		return true;
	}

	/**
	 * On a device the GL thread carries out the pause while the activity waits for it to start;
	 * here it runs at once, so the game has paused (and saved) when the activity's pause returns.
	 */
	@Implementation
	protected void pause () {
		if (!(Boolean)ReflectionHelpers.getField(graphics, "running")) return;
		ReflectionHelpers.setField(graphics, "running", false);
		ReflectionHelpers.setField(graphics, "pause", true);
		graphics.onDrawFrame(null);
	}

	/**
	 * When a finishing activity pauses, AndroidGraphics waits until the GL thread's next frame has
	 * disposed the game. No frames are drawn while the activity leaves, so that frame is drawn here.
	 */
	@Implementation
	protected void destroy () {
		ReflectionHelpers.setField(graphics, "running", false);
		ReflectionHelpers.setField(graphics, "destroy", true);
		graphics.onDrawFrame(null);
	}
}
