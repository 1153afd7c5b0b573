package de.talritor.host;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stands in for the device's EGL: under Robolectric EGL cannot load, so the question whether the
 * device offers OpenGL ES 2.0 is answered yes here. Everything else of AndroidGraphics runs as it
 * is, except the wait of a finishing activity for the GL thread (see destroy).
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
